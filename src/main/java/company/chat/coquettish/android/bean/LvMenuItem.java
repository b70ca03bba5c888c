package company.chat.coquettish.android.bean;

/**
 * A drawer row: type 0 is an icon row, 1 a button and 2 a spacer.
 */
public class LvMenuItem {

    public int type;
    public int icon;
    public String name;

    public LvMenuItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
        this.type = 0;
    }

    public LvMenuItem(String name) {
        this.name = name;
        this.type = 1;
    }

    public LvMenuItem() {
        this.type = 2;
    }
}
