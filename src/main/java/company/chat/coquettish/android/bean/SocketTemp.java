/*
 * Holds a user id and status as strings, set once in the constructor.
 */
package company.chat.coquettish.android.bean;

public class SocketTemp {

    private String userid;

    private String status;

    public SocketTemp(String userid, String status) {
        this.userid = userid;
        this.status = status;
    }
}
