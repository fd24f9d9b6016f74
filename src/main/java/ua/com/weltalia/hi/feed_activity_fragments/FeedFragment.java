/*
 * Tabbed container for two feed pages. A ViewPager backed by PagesAdapter holds the own-news and
 * friends-news fragments with their titles, and the tab strip follows the pager.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.feed_category_fragments.FriendsFeedFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.feed_category_fragments.MyFeedFragment_;

/**
 * The start screen: the user's own news and the friends' news, one tab each. Each page loads its
 * feed itself.
 */
@EFragment(R.layout.fragment_feed)
public class FeedFragment extends Fragment {

    @ViewById(R.id.feed_view_pager)
    ViewPager viewPager;

    @ViewById(R.id.pager_tabs)
    PagerSlidingTabStrip tabs;

    @AfterViews
    void init() {
        // The child fragment manager makes the pages belong to this fragment, so they go with it
        // when it is replaced.
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager(),
                new Fragment[]{new MyFeedFragment_(), new FriendsFeedFragment_()},
                new String[]{getString(R.string.my_news), getString(R.string.friends_news)}));
        // Linked after setAdapter, because the strip takes its titles from the pager's adapter.
        tabs.setViewPager(viewPager);
    }
}
