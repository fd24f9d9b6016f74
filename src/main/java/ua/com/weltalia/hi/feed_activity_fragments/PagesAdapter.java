/*
 * Two parallel arrays given by the caller answer the FragmentPagerAdapter queries by position.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of a screen with tabs, each titled. The pager asks for a page only when its
 * FragmentManager does not hold it yet, so pages kept from an earlier view are reused.
 */
public class PagesAdapter extends FragmentPagerAdapter {

    /**
     * The arrays are kept as given. titles must be at least as long as pages, because getCount
     * looks only at pages.
     */
    private Fragment[] pages;
    private String[] titles;

    public PagesAdapter(FragmentManager fragmentManager, Fragment[] pages, String[] titles) {
        super(fragmentManager);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
