/*
 * Shows one user's profile as a list. A header with the name, avatar, message and friend buttons,
 * a photo gallery and section links sits above the user's wall of posts. Requests go out as
 * android Message objects on the default EventBus: first from onAttach, then on pull-to-refresh or
 * after a friend or post change. Replies come back through the onEventMainThread handlers, which
 * are registered between onResume and onPause. A profile reply rebuilds the header and wall
 * adapter and sets timelineOld, the cursor the endless scroll listener uses for older pages; each
 * page reply appends posts and moves that cursor on.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.EndlessScrollListener;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.AudioListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.FriendsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.PhotosFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.VideoListFragment_;
import ua.com.weltalia.hi.network.json_protocol.friends.AddFriendProtocol;
import ua.com.weltalia.hi.network.json_protocol.friends.DeleteFriendProtocol;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsContent;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.profile.AddPostProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.DeletePostProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.GetProfileProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.GetUserWallProtocol;

@EFragment
public class ProfileFragment extends Fragment implements View.OnClickListener{
    public static final String GRAFFITI_URL = "graffiti_url";
    public static String TAG = "PROFILE_FRAGMENT";

    /**
     * Inflated once and kept for the fragment's life, so coming back to it reuses the same header,
     * list and adapter instead of rebuilding them.
     */
    View rootView;
    ListView profilePageListView;
    WallAdapter wallAdapter;

    EndlessScrollListener endlessScrollListener;
    /**
     * Read from the "user_id" argument; given to the endless scroll listener and to each screen
     * opened from the header links.
     */
    Long userId;

    /**
     * Cursor for posts newer than those shown; stays null until the first pull-to-refresh, and
     * makeRequest sends it as "timeline".
     */
    String timelineNew = null;
    /**
     * Cursor for older posts, taken from profile and wall-page replies and handed to the endless
     * scroll listener.
     */
    String timelineOld = null;

    /**
     * Holds the logged-in user's id, avatar and background, which are compared with replies to
     * tell the user's own profile apart.
     */
    @Pref
    SharedPrefs_ preferences;

    // Header view elements;
    View headerView;
    TextView userNameLabel;
    ImageView userAvatar;
    RecyclerViewHorizontal galleryRecView;

    Button writeMessageButton;
    Button addDelFriendButton;

    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout addPost;
    LinearLayout showFriendsLayoutButton;
    LinearLayout showVideosLayoutButton;
    LinearLayout showAudiosLayoutButton;
    LinearLayout showPhotosLayoutButton;
    FeedActivity feedActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedActivity = (FeedActivity) getActivity();
        // Arguments must be set before the fragment is added; Bundle.getLong gives 0 when
        // "user_id" is absent.
        userId = getArguments().getLong("user_id");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first request goes out on attach, before onCreate and before any view exists; its
        // reply is only handled once onResume registers.
        makeRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "OnCreateView");
        // Only the first call inflates and runs init; later calls, such as when the fragment's
        // view is recreated, return the cached view.
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
            profilePageListView = (ListView) rootView.findViewById(R.id.list);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.profile_swipe_refresh_layout);

            init();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        assert getActivity().getActionBar() != null;

        // Turns off the action bar's custom view while the profile is showing.
        getActivity().getActionBar().setDisplayShowCustomEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also delivers at once the latest sticky event of each handled type, so a
        // reply posted as sticky while the fragment was paused or not yet resumed is still
        // applied.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Builds the request from the fragment's argument bundle plus "timeline" set to timelineNew,
     * and posts it with what 24; on first load timelineNew is null, so the request carries a null
     * cursor.
     */
    public void makeRequest() {
        Message message = Message.obtain();
        Bundle data = getArguments();
        data.putString("timeline", timelineNew);
        message.setData(data);
        message.what = 24;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are not delivered here; sticky ones wait for the next
        // registerSticky.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs once per inflated view tree. The header view is inflated once and added as a
     * non-selectable item only when the list has no header, so repeated calls never stack headers.
     * This fragment becomes the click listener for the four section links and the add-post
     * container; the message and friend buttons get their behaviour later from the profile reply.
     */
    void init() {
        if(headerView == null){
            headerView = View.inflate(getActivity(), R.layout.profile_header_layout, null);
        }
        if (profilePageListView.getHeaderViewsCount() == 0)
            profilePageListView.addHeaderView(headerView, null, false);
        userNameLabel = (TextView) headerView.findViewById(R.id.user_name);
        userAvatar = (ImageView) headerView.findViewById(R.id.user_avatar);
        galleryRecView = (RecyclerViewHorizontal) headerView.findViewById(R.id.galleryHorizontalRecView);
        writeMessageButton = (Button) headerView.findViewById(R.id.button_write);
        addDelFriendButton = (Button) headerView.findViewById(R.id.button_add);
        addPost = (LinearLayout) headerView.findViewById(R.id.add_post_container);

        showFriendsLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_friends_layout_button);
        showVideosLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_videos_layout_button);
        showAudiosLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_audios_layout_button);
        showPhotosLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_photos_layout_button);

        showFriendsLayoutButton.setOnClickListener(this);
        showPhotosLayoutButton.setOnClickListener(this);
        showVideosLayoutButton.setOnClickListener(this);
        showAudiosLayoutButton.setOnClickListener(this);
        addPost.setOnClickListener(this);

    }

    /**
     * Applies a profile reply, which can arrive many times: on first load, on refresh, and after
     * friend or post changes. It clears the refresh spinner, updates the cursor and header, sets
     * role-specific buttons and the wall, then the gallery, the drawer and a fresh scroll
     * listener. The scroll listener comes last because it is built from the timelineOld set at the
     * top.
     */
    public void onEventMainThread(final GetProfileProtocol.GetProfileResponse response) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        // The first response, and any that brings a fresh first page of old posts, sets the cursor
        // for older posts. After that, only wall-page responses advance it, so a refresh (new
        // posts only) does not reset paging.
        if (timelineOld == null || response.old_posts != null)
            timelineOld = response.timeline_for_old_posts;

        // The default avatar shows until Picasso has loaded the reply's avatar.
        Picasso.with(getActivity()).load(response.avatar).placeholder(R.drawable.default_avatar).into(userAvatar);

        userNameLabel.setText(response.name + " " + response.surname);

        // Replaced on every reply so a pull uses the newest-posts cursor from the latest reply;
        // the cursor is copied into timelineNew before makeRequest reads it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ProfileFragment.this.timelineNew = response.timeline_for_new_posts;
                makeRequest();
            }
        });

        // The role picks the header buttons and how the wall is built. The own profile hides both
        // buttons and passes true to WallAdapter, a friend gets a remove button behind a
        // confirmation dialog, and a passerby gets an add button. The adapter is replaced only
        // when the reply has old_posts; otherwise the existing one is kept.
        switch (response.role) {
            case I:
                writeMessageButton.setVisibility(View.GONE);
                addDelFriendButton.setVisibility(View.GONE);

                if (response.old_posts != null)
                    wallAdapter = new WallAdapter(response.old_posts, getActivity(), true);

                break;
            case FRIEND:
                addDelFriendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disabled_bg));
                addDelFriendButton.setText(response.name + getString(R.string.your_friend));
                addDelFriendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button sends the removal, with the profile id under
                        // "to_delete_id"; cancel just closes the dialog. The DeleteFriendResponse
                        // handler then reloads the profile.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.remove_friend)
                                .setMessage(R.string.remove_friend_confirm)
                                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Message message = Message.obtain();
                                        Bundle data = new Bundle();
                                        message.what = 18;
                                        data.putLong("to_delete_id", response.id);

                                        message.setData(data);
                                        EventBus.getDefault().post(message);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .create().show();
                    }
                });
                if (response.old_posts != null)
                    wallAdapter = new WallAdapter(response.old_posts, getActivity(), false);
                break;
            case PASSERBY:
                writeMessageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disabled_bg));
                addDelFriendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_button));
                addDelFriendButton.setText(R.string.add_user);
                // Sends the profile id under "id_friend" right away, with no confirmation; the
                // AddFriendResponse handler then reloads the profile so the header is rebuilt from
                // the new reply.
                addDelFriendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(TAG, "Add to friends clicked");
                        Bundle data = new Bundle();
                        data.putLong("id_friend", response.id);

                        Message message = Message.obtain();
                        message.what = 17;
                        message.setData(data);

                        EventBus.getDefault().post(message);
                    }
                });
                if (response.old_posts != null)
                    wallAdapter = new WallAdapter(response.old_posts, getActivity(), false);
                break;
            // Any other role leaves the buttons and the adapter as they were.
            default:
                break;
        }
        // New posts go in at index 0 so they appear above the older ones, on every role's wall.
        if (response.new_posts != null && wallAdapter != null) {
            wallAdapter.getPosts().addAll(0, new ArrayList<>(Arrays.asList(response.new_posts)));
        }

        // Set on every reply, which also redraws the posts added above, so no separate
        // notifyDataSetChanged is needed.
        profilePageListView.setAdapter(wallAdapter);

        // A new gallery adapter is made each time; an empty gallery leaves the view as it was.
        RecyclerAdapterHorizontal recyclerAdapterHorizontal = new RecyclerAdapterHorizontal(getActivity());
        if (response.gallery.length > 0) {
            recyclerAdapterHorizontal.add(new ArrayList<>(Arrays.asList(response.gallery)));
            galleryRecView.setVisibility(View.VISIBLE);
            galleryRecView.setAdapter(recyclerAdapterHorizontal);
        }
        
        // The drawer is updated only for the logged-in user's own profile, only while this
        // fragment is still attached 250 ms later, and only when the avatar or background differs
        // from the stored one.
        if(response.id == preferences.getUserId().get()) {
            // Created on the main thread, so the delayed run also happens on it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isAdded() && (!preferences.getAvatar().equals(response.avatar) || !preferences.getBackground().equals(response.background))) {
                        ((FeedActivity) getActivity()).updateDrawer(response.avatar, response.background);
                    }
                }
            }, 250);
        }

        // Replaced on each reply, starting from the current timelineOld; later page replies move
        // its cursor through setTimelineOld instead of replacing it.
        endlessScrollListener = new EndlessScrollListener(2, timelineOld, userId);
        profilePageListView.setOnScrollListener(endlessScrollListener);

        // Removing the sticky event keeps the next registerSticky in onResume from applying the
        // same reply again; every handler below does the same.
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * A friend was added, so the profile is reloaded; the role, and with it the friend button,
     * comes from the new reply.
     */
    public void onEventMainThread(AddFriendProtocol.AddFriendResponse response) {
        makeRequest();
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Same for a removed friend: the reload rebuilds the header for the new role.
     */
    public void onEventMainThread(DeleteFriendProtocol.DeleteFriendResponse response) {
        makeRequest();
        EventBus.getDefault().removeStickyEvent(response);
    }

    public void onEventMainThread(DeletePostProtocol.DeletePostResponse response) {
        // postPosition comes from the reply; this relies on wallAdapter having been built by an
        // earlier profile reply.
        wallAdapter.removePost(response.postPosition);
        EventBus.getDefault().removeStickyEvent(response);
    }


    /**
     * Handles a page of older posts asked for by the endless scroll listener. The cursor is moved
     * both here and in the listener so the next page starts after this one. Posts go at index
     * getCount, the end: with 20 shown and 10 arriving, they fill positions 20 to 29.
     */
    public void onEventMainThread(GetUserWallProtocol.GetUserWallResponse response) {
        timelineOld = response.timeline;
        endlessScrollListener.setTimelineOld(timelineOld);

        if(response.posts != null) {
            wallAdapter.getPosts().addAll(wallAdapter.getCount(), new ArrayList<>(Arrays.asList(response.posts)));
            wallAdapter.notifyDataSetChanged();
        }

        EventBus.getDefault().removeStickyEvent(response);
    }

    public void onEventMainThread(AddPostProtocol.AddPostResponse response) {
        // Reloads with the current timelineNew and shows the spinner by hand; the profile handler
        // turns it off when the reply comes.
        makeRequest();
        swipeRefreshLayout.setRefreshing(true);
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Override
    public void onClick(View v) {

        // Shared owner_id bundle, used as is for photos and, for another user's profile, merged
        // into the friends bundle.
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putLong("owner_id", userId);

        switch (v.getId()) {
            case R.id.show_friends_layout_button:
                FriendsFragment_ friendsFragment = new FriendsFragment_();
                Bundle friendsBundle = new Bundle();
                // For the logged-in user's own profile the owner id is left out, so the friends
                // screen gets only content and type.
                if(!(userId == preferences.getUserId().get()))
                    friendsBundle.putAll(argumentsBundle);

                friendsBundle.putSerializable("content", FriendsContent.FRIENDS);
                friendsBundle.putSerializable("type", UserType.USER);
                friendsFragment.setArguments(friendsBundle);
                feedActivity.replace(friendsFragment);
                break;

            case R.id.show_videos_layout_button:
                VideoListFragment_ videoListFragment = new VideoListFragment_();
                Bundle videosBundle = new Bundle();
                videosBundle.putLong("owner_id", userId);
                videosBundle.putSerializable("type", UserType.USER);
                videoListFragment.setArguments(videosBundle);
                feedActivity.replace(videoListFragment);
                break;

            case R.id.show_audios_layout_button:
                AudioListFragment_ audioListFragment = new AudioListFragment_();
                Bundle audiosBundle = new Bundle();
                // The audio list takes the id under "user_id", where the other screens use
                // "owner_id".
                audiosBundle.putLong("user_id", userId);
                audiosBundle.putSerializable("type", UserType.USER);
                audioListFragment.setArguments(audiosBundle);
                feedActivity.replace(audioListFragment);
                break;

            case R.id.show_photos_layout_button:
                PhotosFragment_ photosFragment = new PhotosFragment_();
                photosFragment.setArguments(argumentsBundle);
                feedActivity.replace(photosFragment);
                break;

            case R.id.add_post_container:
                AddPostFragment_ addPostFragment = new AddPostFragment_();
                Bundle data = new Bundle();
                // Opens the add-post screen with the "add-user-post" key and this profile's id;
                // the AddPostResponse handler above then reloads this profile.
                data.putString("key", "add-user-post");
                data.putLong("owner_id", userId);
                addPostFragment.setArguments(data);
                feedActivity.replace(addPostFragment);
        }
    }
}
