/*
 * Checks the friends screens end to end against a live test server. Users and friend requests are
 * made through the inherited request helper, and the feed is driven through its drawer and tabs.
 * Each step then checks both what the screen shows and what the server reports. The ask, list and
 * shown helpers are shared by both tests: ask sends a request, list reads a list back from the
 * server, and shown waits for a RecyclerView to settle at a given row count.
 */
package ua.com.weltalia.hi.feed_activity_fragments.friends_fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.AddFriendProtocol.AddFriendResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.DeleteFriendProtocol.DeleteFriendResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends FeedTest {

    private void ask(LogInResponse from, LogInResponse to) throws Exception {
        // Sends request code 17 from one user naming the other; when both users do this, as the
        // first test does, they end up in each other's friends list.
        request(from, 17, AddFriendResponse.class, "id_friend", to.id_user);
    }

    /** The names in one of the owner's lists, as the server has them now. */
    private List<String> list(LogInResponse owner, FriendsContent content, Class<? extends FriendsResponseWrapper> reply) throws Exception {
        // The reply class must match the list asked for: FRIENDS is read with
        // UserFriendsResponseWrapper and FOLLOWERS with FollowersResponseWrapper.
        FriendsResponseWrapper wrapper = request(owner, 19, reply, "content", content, "type", UserType.USER, "owner_id", owner.id_user);
        // Only first names are kept, sorted, so the result can be compared with List.of regardless
        // of server order. For example, Dan and Eve come back as [Dan] or [Eve], never as full
        // names.
        return Arrays.stream(wrapper.getResponse().content).map(u -> u.name).sorted().toList();
    }

    private RecyclerView shown(int id, int rows) throws Exception {
        // The child count is the number of laid-out rows, so asking for 0 waits until the list has
        // emptied, not just until it exists.
        waitFor(() -> view(id) != null && ((RecyclerView) view(id)).getChildCount() == rows);
        return (RecyclerView) view(id);
    }

    @Test
    public void friendsListOpensAProfileAndRemovesAFriend() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Friend");
        LogInResponse ann = newUser(anEmail(), "Ann", "Owner");
        // Both users ask each other, which makes them friends; a single ask leaves only a request,
        // as the second test shows.
        ask(bob, ann);
        ask(ann, bob);

        // F37: the drawer's friends row lists Bob, with the delete icon of the user's own list.
        feed();
        openRow(2);
        RecyclerView friends = shown(R.id.user_friends_recycler_view, 1);
        assertEquals("Bob Friend", text(friends.getChildAt(0), R.id.user_name_textview));
        assertTrue(friends.getChildAt(0).findViewById(R.id.delete_friend_from_list_imageview).isShown());

        // F39: the row opens Bob's profile.
        friends.getChildAt(0).performClick();
        // The profile screen shows its name inside the list view, so the wait checks that view for
        // Bob's full name.
        waitFor(() -> view(R.id.user_name) != null && text(view(R.id.list), R.id.user_name).equals("Bob Friend"));

        // F38: back in the list, the confirmed delete drops the row and the friendship.
        feed.onBackPressed();
        // Going back rebuilds the list. The row is found again before its delete icon is tapped,
        // and the tap only opens a confirmation dialog.
        shown(R.id.user_friends_recycler_view, 1).getChildAt(0).findViewById(R.id.delete_friend_from_list_imageview).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(R.id.user_friends_recycler_view, 0);
        // The row vanishing on screen is not enough; the server must also drop Bob from Ann's
        // friends.
        waitFor(() -> list(ann, FriendsContent.FRIENDS, UserFriendsResponseWrapper.class).isEmpty());
    }

    @Test
    public void followersAndRequestsTabsAcceptAndDecline() throws Exception {
        LogInResponse carl = newUser(anEmail(), "Carl", "Follower");
        LogInResponse dan = newUser(anEmail(), "Dan", "Asker");
        LogInResponse eve = newUser(anEmail(), "Eve", "Asker");
        LogInResponse ann = newUser(anEmail(), "Ann", "Owner");
        ask(carl, ann);
        // Request code 18 from Ann against Carl's pending request turns Carl into a follower
        // rather than a friend, which the followers tab then shows.
        request(ann, 18, DeleteFriendResponse.class, "to_delete_id", carl.id_user);
        ask(dan, ann);
        ask(eve, ann);

        feed();
        openRow(2);
        ViewPager pager = (ViewPager) view(R.id.feed_view_pager);
        // Tab 1 of the pager holds followers and tab 2 holds requests.
        pager.setCurrentItem(1);
        waitFor(() -> rows(R.id.followers_recycler_view, R.id.user_name_textview).equals(List.of("Carl Follower")));

        // Dan is accepted (17), Eve declined (18): both leave the requests tab.
        pager.setCurrentItem(2);
        RecyclerView requests = shown(R.id.friends_requests_recycler_view, 2);
        // Row order on screen is not fixed, so Dan's row is found by name.
        int dans = rows(R.id.friends_requests_recycler_view, R.id.user_name_textview).indexOf("Dan Asker");
        requests.getChildAt(dans).findViewById(R.id.add_to_friends_btn).performClick();
        // Once Dan's row is gone only Eve's remains, at index 0.
        shown(R.id.friends_requests_recycler_view, 1).getChildAt(0).findViewById(R.id.add_to_subscribers_btn).performClick();
        shown(R.id.friends_requests_recycler_view, 0);
        // Worked result: Dan is accepted into friends, giving [Dan]; Eve is declined and joins
        // Carl, giving followers [Carl, Eve].
        waitFor(() -> list(ann, FriendsContent.FRIENDS, UserFriendsResponseWrapper.class).equals(List.of("Dan"))
                && list(ann, FriendsContent.FOLLOWERS, FollowersResponseWrapper.class).equals(List.of("Carl", "Eve")));
    }
}
