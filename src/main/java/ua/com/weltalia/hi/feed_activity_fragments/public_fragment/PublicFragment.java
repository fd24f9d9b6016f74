/*
 * Shows one public's page: a header with avatar, title, a join or leave button, media counters and
 * a photo gallery, above a wall of posts in a ListView. All data moves over the default EventBus.
 * makeRequest posts a request Message built from the fragment's arguments, and the
 * GetPublicResponse handler fills the header, decides from public_type, role and each section's
 * permission what is shown or clickable, then hands the posts to fillData. Older posts arrive as
 * GetUserWallResponse and are appended, while add and delete responses reload or trim the wall.
 * timelineNew and timelineOld are the shared cursors for newer and older posts, and events are
 * received only between onStart and onStop.
 */
package ua.com.weltalia.hi.feed_activity_fragments.public_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.AddPostFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.RecyclerAdapterHorizontal;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.RecyclerViewHorizontal;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.WallAdapter;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsContent;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.profile.AddPostProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.DeletePostProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.GetUserWallProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.Role;
import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicProtocol;
import ua.com.weltalia.hi.network.json_protocol.publics.PublicPermissions;

/**
 * AndroidAnnotations generates the PublicFragment_ subclass from this class, and that subclass is
 * what PublicListAdapter instantiates.
 */
@EFragment(R.layout.fragment_public)
public class PublicFragment extends Fragment implements View.OnClickListener {

    public static final String GRAFFITI_URL = "graffiti_url";
    public static String TAG = "PROFILE_FRAGMENT";

    @Pref
    SharedPrefs_ preferences;
    /**
     * Set from the wall permission by the page response handler and passed to WallAdapter by
     * fillData; it becomes true only for VIEW_ONLY.
     */
    public boolean isReadonly;
    TextView publicNameLabel;
    ImageView publicAvatar;
    RecyclerViewHorizontal publicGalleryRecView;

    Button joinGroupButton;

    LinearLayout showSubscribersLayoutButton;
    LinearLayout showVideosLayoutButton;
    LinearLayout showAudiosLayoutButton;
    LinearLayout showPhotosLayoutButton;
    TextView publicSubscribersCounter;
    TextView publicVideosCounter;
    TextView publicAudiosCounter;
    TextView publicPhotosCounter;
    LinearLayout addPostContainer;

    View rootView;

    /**
     * Sent as "timeline" by makeRequest. It is null for the first load, then the refresh listener
     * sets it to the latest response's timeline_for_new_posts.
     */
    String timelineNew = null;
    /**
     * Cursor for loading older posts; fillData passes it to a new EndlessScrollListener, and both
     * response handlers update it.
     */
    String timelineOld = null;
    /**
     * Read from the "public_id" argument in onCreate; it goes into join and leave requests and is
     * the owner id for the sub-pages opened in onClick.
     */
    Long publicId;

    ListView publicPageListView;
    WallAdapter wallAdapter;

    /**
     * Turned on for ADMIN and OWNER by the page response handler before fillData passes it to
     * WallAdapter. The shown code never turns it back off.
     */
    public boolean isDeletable = false;

    View headerView;
    EndlessScrollListener endlessScrollListener;
    SwipeRefreshLayout swipeRefreshLayout;

    FeedActivity feedActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a FeedActivity, because onClick opens every sub-page through
        // feedActivity.replace.
        feedActivity = (FeedActivity) getActivity();
        publicId = getArguments().getLong("public_id");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and before any view exists. makeRequest therefore reads
        // only the arguments, and timelineNew is still null for this first request.
        makeRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "OnCreateView");
        // Inflate the layout for this fragment

        if (rootView == null) {
            // The view is built only once and kept in rootView. When the fragment returns from the
            // back stack, the same list, header and adapter are reused instead of being rebuilt.
            super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_public, container, false);
            publicPageListView = (ListView) rootView.findViewById(R.id.pubic_list);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.public_swipe_refresh_layout);
            // init needs publicPageListView, which is assigned just above.
            init();
        }

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        assert getActivity().getActionBar() != null;
        getActivity().getActionBar().setDisplayShowCustomEnabled(false);
        // Registration happens every time the fragment starts and is undone in onStop; sticky, so
        // a response that came before the view (or while stopped) is delivered to it now.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Writes "timeline" into the fragment's own arguments bundle and sends that same bundle, so
     * the message also carries "public_id". Each call overwrites the previous timeline value, and
     * a null timelineNew is stored as null.
     */
    public void makeRequest() {
        Message message = Message.obtain();
        Bundle data = getArguments();
        data.putString("timeline", timelineNew);
        message.setData(data);
        // request for the public page
        message.what = 53;
        EventBus.getDefault().post(message);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Both null and count guards let init run against an existing list without inflating or adding
     * a second header. The header is added as non-selectable, and it goes in before fillData sets
     * any adapter.
     */
    void init() {

        if (headerView == null) {
            headerView = View.inflate(getActivity(), R.layout.public_header_layout, null);
        }

        if (publicPageListView.getHeaderViewsCount() == 0) {
            publicPageListView.addHeaderView(headerView, null, false);
        }

        Log.e("HEADER", headerView + "");
        Log.e("LIST", publicPageListView + "");

        publicNameLabel = (TextView) headerView.findViewById(R.id.public_name);
        publicAvatar = (ImageView) headerView.findViewById(R.id.public_avatar);
        publicGalleryRecView = (RecyclerViewHorizontal) headerView.findViewById(R.id.publicGalleryHorizontalRecView);
        joinGroupButton = (Button) headerView.findViewById(R.id.join_public_button);
        showSubscribersLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_public_subscribers_layout_button);
        showVideosLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_public_videos_layout_button);
        showAudiosLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_public_audios_layout_button);
        showPhotosLayoutButton = (LinearLayout) headerView.findViewById(R.id.show_public_photos_layout_button);
        publicSubscribersCounter = (TextView) headerView.findViewById(R.id.public_subscribers_counter);
        publicVideosCounter = (TextView) headerView.findViewById(R.id.public_videos_counter);
        publicAudiosCounter = (TextView) headerView.findViewById(R.id.public_audios_counter);
        publicPhotosCounter = (TextView) headerView.findViewById(R.id.public_photos_counter);
        addPostContainer = (LinearLayout) headerView.findViewById(R.id.public_add_post_container);

        showSubscribersLayoutButton.setOnClickListener(this);
        showVideosLayoutButton.setOnClickListener(this);
        showAudiosLayoutButton.setOnClickListener(this);
        showPhotosLayoutButton.setOnClickListener(this);
        // All four section buttons start with this listener. The page response handler can remove
        // it later when a permission denies access.
        addPostContainer.setOnClickListener(this);
    }

    /**
     * Runs on the main thread for the first load and for every refresh or reload. Each call sets
     * the header state and the button listeners again from the new response.
     */
    public void onEventMainThread(final GetPublicProtocol.GetPublicResponse response) {

        // Stops the spinner started by a pull-to-refresh or by the AddPostResponse handler.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // The first response, and any that brings a fresh first page of old posts, fixes the
        // starting point for loading older posts. Later refreshes (new posts only) keep it.
        if (timelineOld == null || response.old_posts != null)
            timelineOld = response.timeline_for_old_posts;
        Picasso.with(getActivity()).load(response.avatar).placeholder(R.drawable.default_avatar).into(publicAvatar);
        publicNameLabel.setText(response.title);

        // Visibility is first set by public_type, and the role switch below may override it. For
        // example, a PRIVATE public with role NO keeps the button hidden, because the NO case
        // never touches visibility.
        switch (response.public_type){
            case OPEN:
                joinGroupButton.setVisibility(View.VISIBLE);
                break;
            case CLOSED:
                joinGroupButton.setVisibility(View.VISIBLE);
                break;
            case PRIVATE:
                joinGroupButton.setVisibility(View.GONE);
                break;
        }

        switch (response.role){
            case NO:
                joinGroupButton.setText(getString(R.string.join_public));
                // Posts the join request and closes the page at once; the button's own text and
                // state are not updated here.
                joinGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = Message.obtain();
                        // join the public
                        message.what = 83;
                        Bundle bundle = new Bundle();
                        bundle.putLong("public_id", publicId);
                        message.setData(bundle);
                        EventBus.getDefault().post(message);
                        getActivity().onBackPressed();
                    }
                });
                break;
            case IGNORE:
                joinGroupButton.setVisibility(View.GONE);
                break;
            case PENDING:
                joinGroupButton.setVisibility(View.VISIBLE);
                joinGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = Message.obtain();
                        // join the public
                        message.what = 83;
                        Bundle bundle = new Bundle();
                        bundle.putLong("public_id", publicId);
                        message.setData(bundle);
                        EventBus.getDefault().post(message);
                        getActivity().onBackPressed();
                    }
                });
                break;
            case SUBSCRIBER:
                joinGroupButton.setVisibility(View.VISIBLE);
                // Member roles get the disabled background but stay clickable. A tap opens a
                // confirmation dialog, and only its positive button sends the leave request.
                joinGroupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disabled_bg));
                joinGroupButton.setText(R.string.you_are_subscriber);
                joinGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.remove_from_public)
                                .setMessage(R.string.remove_from_public_confirm)
                                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Message message = Message.obtain();
                                        // leave the public
                                        message.what = 84;
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("public_id", publicId);
                                        message.setData(bundle);
                                        EventBus.getDefault().post(message);
                                        getActivity().onBackPressed();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null).create().show();
                    }
                });
                break;
            case ADMIN:
                // Must be set here, before fillData below builds the WallAdapter with it.
                isDeletable = true;
                joinGroupButton.setVisibility(View.VISIBLE);
                joinGroupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disabled_bg));
                joinGroupButton.setText(R.string.you_are_admin);
                joinGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.remove_from_public)
                                .setMessage(R.string.remove_from_public_confirm)
                                .setPositiveButton(R.string.unsubscribe, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Message message = Message.obtain();
                                        // leave the public
                                        message.what = 84;
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("public_id", publicId);
                                        message.setData(bundle);
                                        EventBus.getDefault().post(message);
                                        getActivity().onBackPressed();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null).create().show();
                    }
                });
                break;
            case OWNER:
                isDeletable = true;
                joinGroupButton.setVisibility(View.VISIBLE);
                joinGroupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disabled_bg));
                joinGroupButton.setText(R.string.you_are_creator);
                joinGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.remove_from_public)
                                .setMessage(R.string.remove_from_public_confirm)
                                .setPositiveButton(R.string.unsubscribe, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Message message = Message.obtain();
                                        // leave the public
                                        message.what = 84;
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("public_id", publicId);
                                        message.setData(bundle);
                                        EventBus.getDefault().post(message);
                                        getActivity().onBackPressed();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null).create().show();
                    }
                });
                break;
        }

        // && binds tighter than ||, so only a CLOSED wall requires SUBSCRIBER, ADMIN or OWNER. For
        // example, VIEW_ONLY with role NO still gets pull-to-refresh.
        if (response.permissions.wall_permission == PublicPermissions.OPEN
                || response.permissions.wall_permission == PublicPermissions.VIEW_AND_COMMENT
                || response.permissions.wall_permission == PublicPermissions.VIEW_ONLY
                || response.permissions.wall_permission == PublicPermissions.CLOSED &&
                (response.role == Role.SUBSCRIBER || response.role == Role.ADMIN || response.role == Role.OWNER)) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The listener captures this response, and every new response installs a new
                    // listener. A refresh therefore asks only for posts newer than the latest
                    // timeline_for_new_posts.
                    timelineNew = response.timeline_for_new_posts;
                    makeRequest();
                }
            });


        }
        Log.e("PWALL", response.permissions.wall_permission + "");

        // For a CLOSED wall, a non-member gets no fillData call, so the list keeps whatever
        // adapter it had. isReadonly also keeps its earlier value, which is false unless set
        // before.
        switch (response.permissions.wall_permission) {
            case OPEN:
                isReadonly = false;
                fillData(response);
                break;
            case VIEW_ONLY:
                isReadonly = true;
                fillData(response);
                break;
            case VIEW_AND_COMMENT:
                isReadonly = false;
                fillData(response);
                break;
            case CLOSED:
                if (response.role == Role.SUBSCRIBER || response.role == Role.ADMIN || response.role == Role.OWNER) {
                    fillData(response);
                }
                break;
        }

        // The same precedence applies here: OPEN is enough, while CLOSED needs a member role.
        if (response.permissions.album_permission == PublicPermissions.OPEN
                || response.permissions.album_permission == PublicPermissions.CLOSED &&
                (response.role == Role.SUBSCRIBER || response.role == Role.OWNER || response.role == Role.ADMIN)) {
            final RecyclerAdapterHorizontal recyclerAdapterHorizontal = new RecyclerAdapterHorizontal(getActivity());
            // With an empty gallery, no adapter is set and the view keeps the visibility it
            // already had.
            if (response.gallery.length > 0) {
                recyclerAdapterHorizontal.add(new ArrayList<>(Arrays.asList(response.gallery)));
                publicGalleryRecView.setVisibility(View.VISIBLE);
                publicGalleryRecView.setAdapter(recyclerAdapterHorizontal);
            }
        } else {
            publicGalleryRecView.setVisibility(View.GONE);
            // Denied sections get a disabled background and lose their click handler, so onClick
            // is never reached for them.
            showPhotosLayoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_disabled_photo));
            showPhotosLayoutButton.setOnClickListener(null);
        }

        if (response.permissions.audio_permission == PublicPermissions.OPEN
                || response.permissions.audio_permission == PublicPermissions.CLOSED &&
                (response.role == Role.SUBSCRIBER || response.role == Role.OWNER || response.role == Role.ADMIN)) {
            // Sets again the handler that init attached, including after an earlier response
            // removed it.
            showAudiosLayoutButton.setOnClickListener(this);

        } else {
            showAudiosLayoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_disabled_photo));
            showAudiosLayoutButton.setOnClickListener(null);

        }

        if (response.permissions.video_permission == PublicPermissions.OPEN
                || response.permissions.video_permission == PublicPermissions.CLOSED &&
                (response.role == Role.SUBSCRIBER || response.role == Role.OWNER || response.role == Role.ADMIN)) {
            showVideosLayoutButton.setOnClickListener(this);

        } else {
            showVideosLayoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_disabled_photo));
            showVideosLayoutButton.setOnClickListener(null);

        }



        // Counters arrive as strings; setCounters hides any that are null or denied.
        setCounters(response.counters.subscribers, publicSubscribersCounter);
        setCounters(response.counters.audios, publicAudiosCounter);
        setCounters(response.counters.videos, publicVideosCounter);
        setCounters(response.counters.photos, publicPhotosCounter);

        // This is the listener fillData just created. If fillData has never run, it is null and
        // the list gets no scroll listener.
        publicPageListView.setOnScrollListener(endlessScrollListener);


        // Removing the sticky event keeps the next onStart from delivering this response again,
        // which would rerun fillData on old data.
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Appends one page of the public's older posts, which the EndlessScrollListener asked for.
     */
    public void onEventMainThread(GetUserWallProtocol.GetUserWallResponse response) {
        // The cursor is taken even when posts is null, and it is pushed into the listener so the
        // next scroll continues from it.
        timelineOld = response.timeline;
        endlessScrollListener.setTimelineOld(timelineOld);
        if (response.posts != null) {
            // Needs the WallAdapter that fillData created. The page is appended after the existing
            // posts.
            wallAdapter.getPosts().addAll(new ArrayList<>(Arrays.asList(response.posts)));
            wallAdapter.notifyDataSetChanged();
        }
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Builds or extends the wall from a page response. When old_posts is present, the adapter is
     * replaced with a new one. new_posts are then put at the top: with posts [A, B] and new_posts
     * [X, Y], the list becomes [X, Y, A, B]. A new EndlessScrollListener is created each time with
     * the timelineOld just set by the caller.
     */
    public void fillData(GetPublicProtocol.GetPublicResponse response){
        if (response.old_posts != null) {
            // A response with old_posts is treated as a full wall, so any earlier adapter and its
            // posts are dropped.
            wallAdapter = new WallAdapter(response.old_posts, getActivity(), isDeletable, isReadonly);
            publicPageListView.setAdapter(wallAdapter);
        }

        // new_posts are skipped when no adapter exists yet, which happens when the very first
        // response has no old_posts.
        if (response.new_posts != null && wallAdapter != null) {
            wallAdapter.getPosts().addAll(0, new ArrayList<>(Arrays.asList(response.new_posts)));
            wallAdapter.notifyDataSetChanged();
        }
        // loads older posts when scrolling down
        endlessScrollListener = new EndlessScrollListener(2, timelineOld,
                publicId);
    }

    /**
     * Hides the counter when the value is null or exactly "permission denied"; that comparison is
     * case-sensitive. Any other string is shown as is.
     */
    public void setCounters(String counter, TextView textView) {
        if (counter == null || counter.equals("permission denied")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(counter);
        }
    }

    /**
     * postPosition indexes the adapter's list, so this needs the adapter created by fillData.
     */
    public void onEventMainThread(DeletePostProtocol.DeletePostResponse response) {
        wallAdapter.removePost(response.postPosition);
        EventBus.getDefault().removeStickyEvent(response);
    }

    public void onEventMainThread(AddPostProtocol.AddPostResponse response) {
        // Reloads with the current timelineNew and shows the spinner, which the page response
        // handler hides.
        makeRequest();
        swipeRefreshLayout.setRefreshing(true);
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Override
    public void onClick(View v) {
        // argumentsBundle serves only the subscribers and photos pages. The other pages build
        // their own bundles, and the audio page receives the id under "user_id" rather than
        // "owner_id".
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putLong("owner_id", publicId);

        switch (v.getId()) {
            case R.id.public_add_post_container:
                AddPostFragment_ addPostFragment = new AddPostFragment_();
                Bundle data = new Bundle();
                data.putString("key", "add-public-post");
                data.putLong("owner_id", publicId);
                addPostFragment.setArguments(data);
                feedActivity.replace(addPostFragment);
                break;
            case R.id.show_public_subscribers_layout_button:
                FriendsFragment_ friendsFragment = new FriendsFragment_();
                argumentsBundle.putSerializable("content", FriendsContent.SUBSCRIBERS);
                argumentsBundle.putSerializable("type", UserType.PUBLIC);
                friendsFragment.setArguments(argumentsBundle);
                feedActivity.replace(friendsFragment);
                break;
            case R.id.show_public_videos_layout_button:
                VideoListFragment_ videoListFragment = new VideoListFragment_();
                Bundle videosBundle = new Bundle();
                videosBundle.putLong("owner_id", publicId);
                videosBundle.putSerializable("type", UserType.PUBLIC);
                videoListFragment.setArguments(videosBundle);
                feedActivity.replace(videoListFragment);
                break;
            case R.id.show_public_audios_layout_button:
                AudioListFragment_ audioListFragment = new AudioListFragment_();
                Bundle audiosBundle = new Bundle();
                audiosBundle.putLong("user_id", publicId);
                audiosBundle.putSerializable("type", UserType.PUBLIC);
                audioListFragment.setArguments(audiosBundle);
                feedActivity.replace(audioListFragment);
                break;
            case R.id.show_public_photos_layout_button:
                PhotosFragment_ photosFragment = new PhotosFragment_();
                photosFragment.setArguments(argumentsBundle);
                feedActivity.replace(photosFragment);
                break;
        }
    }
}
