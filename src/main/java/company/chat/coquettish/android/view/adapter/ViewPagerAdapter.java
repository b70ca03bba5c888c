/*
 * Shows a list of prebuilt views as pager pages. instantiateItem adds the view for a position to
 * the pager and returns that same view as the page key, and destroyItem removes it.
 * isViewFromObject then matches by identity, which works because the key is the view itself.
 */
package company.chat.coquettish.android.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    //数据源
    private ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }


    //销毁Item
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    //获得size
    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }


    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }
}
