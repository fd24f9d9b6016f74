/*
 * After the views are bound, init fills in the owner and builds one UserFriendsFragment_ from this
 * fragment's arguments. It then decides how many tabs the pager gets. The stored user id in the
 * preferences is both the default owner and the test for the three-tab layout. The pager gets its
 * adapter before the tab strip is attached, because the strip reads its pages and titles from that
 * adapter.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.FollowersFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.FriendsRequestsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.UserFriendsFragment_;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsContent;

/**
 * Friends of a user, or subscribers of a public, as the "content", "type" and "owner_id" arguments
 * say; without "owner_id" the list is the logged-in user's. The user's own friends come with two
 * more tabs: followers and friend requests.
 */
@EFragment(R.layout.fragment_friends)
public class FriendsFragment extends Fragment {

    @ViewById(R.id.feed_view_pager)
    ViewPager viewPager;

    @ViewById(R.id.pager_tabs)
    PagerSlidingTabStrip tabs;

    @Pref
    SharedPrefs_ prefs;

    @AfterViews
    void init() {
        // The default is written back into this fragment's own arguments, so the check below sees
        // the same owner as the child.
        if (!getArguments().containsKey("owner_id")) {
            getArguments().putLong("owner_id", prefs.getUserId().get());
        }
        UserFriendsFragment_ friends = new UserFriendsFragment_();
        // The child gets a copy, so its arguments stay separate from this fragment's bundle.
        friends.setArguments(new Bundle(getArguments()));

        PagesAdapter pages;
        // Enum constants compare by identity. Three tabs appear only when friends are listed for
        // the logged-in user, e.g. content FRIENDS with owner 42 while the stored id is also 42.
        if (getArguments().getSerializable("content") == FriendsContent.FRIENDS
                && getArguments().getLong("owner_id") == prefs.getUserId().get()) {
            pages = new PagesAdapter(getChildFragmentManager(),
                    new Fragment[]{friends, new FollowersFragment_(), new FriendsRequestsFragment_()},
                    new String[]{getString(R.string.friends), getString(R.string.subscribers),
                            getString(R.string.requests)});
        } else {
            pages = new PagesAdapter(getChildFragmentManager(), new Fragment[]{friends},
                    new String[]{getString(getArguments().getSerializable("content") == FriendsContent.SUBSCRIBERS
                            ? R.string.subscribers : R.string.friends)});
        }
        viewPager.setAdapter(pages);
        tabs.setViewPager(viewPager);
    }
}
