/*
 * Gives a ViewPager one MatchFragment per entry of titleIds, with each tab title read from the
 * string resource at the same index. As a state pager adapter, it may destroy pages that are off
 * screen and rebuild them later through getItem.
 */
package company.chat.coquettish.android.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import company.chat.coquettish.android.view.activity.MyApplication;
import company.chat.coquettish.android.view.fragment.MatchFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public Integer[] titleIds;

    public MainPagerAdapter(FragmentManager fm, Integer[] titleIds) {
        super(fm);
        this.titleIds = titleIds;
    }

    @Override
    public int getCount() {
        // A null title array gives zero pages.
        return titleIds == null ? 0 : titleIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the page index alone; the title ids are not passed
        // to it.
        return MatchFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MyApplication.getInstance().getResources().getString(titleIds[position]);
    }
}
