/*
 * Hosts the signed-in part of the app: a navigation drawer beside one fragment container into
 * which content fragments are swapped. onCreate builds a map of reusable fragments keyed by FragID
 * and shows the profile, friends or feed fragment, and init wires the drawer list to that map.
 * Other parts of the app reach the activity through the EventBus: it registers in onResume and
 * unregisters in onPause. Handlers on the bus switch fragments, refresh the drawer's avatar,
 * background and counters, hide the progress dialog, or log out. Every fragment change goes
 * through replace or add, and both push a back-stack entry named after the fragment's class.
 */
package ua.com.weltalia.hi.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameno.activity_service_communication.ActivityServiceCommunicationFragmentActivity;
import com.brameno.activity_service_communication.Protocol;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.NavDrawerItem;
import ua.com.weltalia.hi.NavDrawerListAdapter;
import ua.com.weltalia.hi.NetworkRequestProgressDialog;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.feed_activity_fragments.AudioListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.FeedFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.FriendsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.PhotosFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.SettingsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.VideoListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments.DialogsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.public_fragment.PublicFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.public_fragment.PublicsListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.video_adapters.VideoCallbacks;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.GetAvatarAndBackgroundProtocol;
import ua.com.weltalia.hi.network.json_protocol.GetCountersProtocol;
import ua.com.weltalia.hi.network.json_protocol.LogoutProtocol;
import ua.com.weltalia.hi.network.json_protocol.MessageCode;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsContent;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_feed)
public class FeedActivity extends ActivityServiceCommunicationFragmentActivity implements
        VideoCallbacks,DrawerLayout.DrawerListener {
    private static final String TAG = "FeedActivity";

    public static final String OPEN_PUBLIC = "open_public";
    public static final String OPEN_PROFILE = "open_profile";
    public static final String OPEN_FRIENDS = "open_friends";

    public static final String BADGES = "badges";

    @ViewById(R.id.search)
    EditText search;

    @ViewById(R.id.drawer_layout)
    DrawerLayout drawer;

    @ViewById(R.id.list_slidermenu)
    ListView drawerList;

    @ViewById(R.id.avatar)
    ImageView avatar;

    @ViewById(R.id.background)
    ImageView background;

    @ViewById(R.id.name)
    TextView name;

    @Pref
    public SharedPrefs_ preferences;

    /**
     * Reusable fragments keyed by the FragID constants; the drawer click listener uses the clicked
     * list position directly as a key here.
     */
    public SparseArray<android.support.v4.app.Fragment> fragments = new SparseArray<>();

    private NetworkRequestProgressDialog progressDialog;
    private android.support.v4.app.FragmentManager fragmentManager;
    private ActionBar actionBar;
    private NavDrawerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before the content view is set, and the annotation-generated activity sets
        // the layout only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Thin.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Names the service class that the inherited service-communication base binds to.
        mServiceClass = MainService_.class;

        progressDialog = new NetworkRequestProgressDialog(this);

        // The map is filled once for each activity instance, and every fragment gets its arguments
        // before it is ever added.
        if (fragments.size() == 0) {

           /*
            Fill up not changeable content fragment
           */
            FriendsFragment_ bothFriends = new FriendsFragment_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("content", FriendsContent.FRIENDS);
            bundle.putSerializable("type", UserType.USER);
            bothFriends.setArguments(bundle);

            Bundle photoArg = new Bundle();
            // The photos, audio and profile fragments are tied to the signed-in user's id from
            // preferences.
            photoArg.putLong("owner_id", preferences.getUserId().get());
            PhotosFragment_ photosFragment = new PhotosFragment_();
            photosFragment.setArguments(photoArg);

            AudioListFragment_ audioListFragment = new AudioListFragment_();
            Bundle audioListData = new Bundle();
            audioListData.putLong("user_id", preferences.getUserId().get());
            audioListData.putSerializable("type", UserType.USER);
            audioListFragment.setArguments(audioListData);

            VideoListFragment_ videoListFragment = new VideoListFragment_();
            Bundle vidBundle = new Bundle();
            vidBundle.putSerializable("type", UserType.USER);
            videoListFragment.setArguments(vidBundle);

            fragments.put(FragID.FRAG_FEED_ID, new FeedFragment_());
            fragments.put(FragID.FRAG_DIALOGS_ID, new DialogsFragment_());
            fragments.put(FragID.FRAG_FRIENDS_ID, bothFriends);
            fragments.put(FragID.FRAG_PUBLICS_ID, new PublicsListFragment_());
            fragments.put(FragID.FRAG_PHOTOS_ID, photosFragment);
            fragments.put(FragID.FRAG_VIDEOLIST_ID, videoListFragment);
            fragments.put(FragID.FRAG_AUDIOS_ID, audioListFragment);
            fragments.put(FragID.FRAG_SETTINGS_ID, new SettingsFragment_());
            fragments.put(FragID.FRAG_PROFILE_ID, ProfileFragment_.builder().arg("user_id", preferences.getUserId().get()).build());
        }

        fragmentManager = getSupportFragmentManager();

        // Set when an intent extra has already chosen the first fragment, so that the feed is not
        // also pushed on top of it.
        boolean handled = false;

        // OPEN_PROFILE wins if both extras are present; on restore the FragmentManager has
        // already brought back what they opened.
        if(getIntent().getExtras()!=null && savedInstanceState == null) {
            if (getIntent().getExtras().containsKey(OPEN_PROFILE)) {
                replace(fragments.get(FragID.FRAG_PROFILE_ID));
                handled = true;
            } else if (getIntent().getExtras().containsKey(OPEN_FRIENDS)) {
                replace(fragments.get(FragID.FRAG_FRIENDS_ID));
                handled = true;
            }
        }

        // On a fresh start with no matching extra, the feed becomes the first fragment. That also
        // puts it on the back stack, which onBackPressed relies on.
        if (!handled && savedInstanceState == null) {
            replace(fragments.get(FragID.FRAG_FEED_ID));
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font configured in onCreate
        // to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        actionBar = getActionBar();
        if (actionBar != null) {
            // Shows the menu icon as the logo in place of the title, and makes it clickable so
            // that taps reach onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setLogo(R.drawable.menu_icon);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    // return whether action bar visible or not
    public boolean getActionBarVisibility() {
        // actionBar is only assigned in onStart, so this call is valid only after onStart has run.
        return actionBar.isShowing();
    }

    /**
     * Swaps the container's content and records the step under the class name, for example "class
     * ...FeedFragment_". popBackStackImmediate calls elsewhere use that same name to find earlier
     * entries of the same fragment type. A null fragment is ignored.
     */
    public void replace(android.support.v4.app.Fragment fragment) {
        if (fragment != null) {
            Log.v(TAG, "Try to add fragment " + fragment.toString() + "with state: " + fragment.isAdded());

            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_holder, fragment)
                    .addToBackStack(fragment.getClass().toString())
                    .commit();
        }
    }

    /**
     * Unlike replace, this stacks the fragment over the current one and commits even if the state
     * was already saved, so the commit can be lost if the activity is later restored.
     */
    public void add(android.support.v4.app.Fragment fragment){
        if (fragment != null) {
            Log.v(TAG, "Try to add fragment " + fragment.toString() + "with state: " + fragment.isAdded());

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_holder, fragment)
                    .addToBackStack(fragment.getClass().toString())
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer closes only when home is tapped while it is open; every other case, including
        // home while it is closed, opens it. The method always reports the item as handled.
        if(item.getItemId() == android.R.id.home && drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else
            drawer.openDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only the service-connected signal from the base class is logged; all other service
        // replies are ignored here.
        switch (msg.what) {
            case Protocol.ON_SERVICE_CONNECTED:
                Log.v(TAG, "Service connected");
                break;
            default:
                break;
        }
    }

    /**
     * Loads both drawer images by URL with Picasso. The avatar shows a placeholder until the load
     * succeeds and then scales up from its centre over 200 ms.
     */
    public void updateDrawer(String avatarLink, String backgroundLink) {
        Log.e(TAG, "updateDrawer " + avatarLink + " " + backgroundLink);
        Picasso.with(this)
                .load(avatarLink)
                .placeholder(R.drawable.default_avatar)
                .into(avatar, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The pivot values are absolute pixels, so a 120 px square avatar grows
                        // from the point (60, 60).
                        ScaleAnimation scale = new ScaleAnimation(
                                0f, 1f,
                                0f, 1f,
                                avatar.getWidth() / 2,
                                avatar.getHeight() / 2);
                        scale.setDuration(200);

                        avatar.startAnimation(scale);
                    }

                    @Override
                    public void onError() {

                    }
                });

        // A custom Target is used so that the bitmap can be layered under a tint rather than
        // simply set into the view.
        Target bgTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("BG", bitmap+"");
                ShapeDrawable shape = new ShapeDrawable();
                shape.getPaint().setColor(getResources().getColor(R.color.black_70_opacity));

                // LayerDrawable draws index 0 first, so the black_70_opacity shape is painted over
                // the bitmap.
                Drawable[] layers = new Drawable[2];
                layers[0] = new BitmapDrawable(getResources(), bitmap);
                layers[1] = shape;

                LayerDrawable layerDrawable = new LayerDrawable(layers);
                background.setBackgroundDrawable(layerDrawable);

                ScaleAnimation scale = new ScaleAnimation(
                        0f, 1f,
                        0f, 1f,
                        background.getWidth() / 2,
                        background.getHeight() / 2);
                scale.setDuration(200);
                background.startAnimation(scale);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.e(TAG, "onBitmapFailed BACKGROUND");
                // On failure the background falls back to plain black.
                background.setBackgroundColor(getResources().getColor(android.R.color.black));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Picasso keeps only a weak reference to a Target, so storing it as the view's tag keeps
        // it reachable until the load finishes.
        background.setTag(bgTarget);
        Picasso.with(this)
                .load(backgroundLink)
                .into(bgTarget);
    }

    /**
     * Keys for the fragments map. Values 0 to 7 match drawer list positions, and position 8 is
     * handled separately by the click listener.
     */
    public class FragID {
        public static final int FRAG_FEED_ID = 0;
        public static final int FRAG_DIALOGS_ID = 1;
        public static final int FRAG_FRIENDS_ID = 2;
        public static final int FRAG_PUBLICS_ID = 3;
        public static final int FRAG_PHOTOS_ID = 4;
        public static final int FRAG_VIDEOLIST_ID = 5;
        public static final int FRAG_AUDIOS_ID = 6;
        public static final int FRAG_SETTINGS_ID = 7;
        /**
         * The profile key lies outside the drawer's positions, so a drawer tap never selects it;
         * it is reached through the avatar, intent extras or bus bundles.
         */
        public static final int FRAG_PROFILE_ID = 10;
    }

    @AfterViews
    void init(){

        name.setText(preferences.getName().get()+" "+preferences.getSurname().get());


        String[] navMenuTitles = getResources().getStringArray(R.array.drawer_items);
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.drawer_icons);

        ArrayList<NavDrawerItem> navDrawerItems;
        navDrawerItems = new ArrayList<NavDrawerItem>();

        // Items at index 1 and 2 are built with the extra arguments false and "", and all others
        // with a title and icon only; getResourceId returns -1 when an icon entry is missing.
        for (int i = 0; i < navMenuTitles.length; i++) {
            if (i == 1)
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1), false, ""));
            else
            if (i == 2)
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1), false, ""));
            else
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
        }

        // A TypedArray must be recycled once its resource ids have been read.
        navMenuIcons.recycle();

        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new SlideMenuClickListener());
        // Registers this activity so that onDrawerOpened can post its bus message.
        drawer.setDrawerListener(this);
    }

    @Click(R.id.search)
    void searchClick(){
        // The new activity starts at once, and closing the drawer is posted to run 250 ms later on
        // the UI thread.
        SearchActivity_.intent(this).start();

        drawer.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.closeDrawer(Gravity.START);
            }
        }, 250);
    }

    @Override
    public void loadVideos(String token, long owner_id) {
        Log.v(TAG, "FeedActivity.loadVideos()");
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putLong("owner_id", owner_id);
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 21;
        sendMessage(message);
    }

    /**
     * Schedules the drawer to close, then either posts code 55 on the bus for position 8 or
     * switches to the mapped fragment.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            drawer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer.closeDrawer(Gravity.START);
                }
            }, 250);

            if(position == 8){
                Message message = Message.obtain();
                message.what = 55;
                EventBus.getDefault().post(message);
            }else
            if (!fragments.get(position).isVisible()){
                fragmentManager.popBackStackImmediate(fragments.get(position).getClass().toString(),android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replace(fragments.get(position));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts code 62 on the bus when the activity is destroyed.
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        Message message = Message.obtain();
        message.what = 62;
        EventBus.getDefault().post(message);
    }

    @Override
    public void startPlayback(String token, long video_id) {
        Log.v(TAG, "FeedActivity.startPlayback()");
        VideoPlayerActivity_.intent(this)
                .extra("token", token)
                .extra("id", video_id)
                .start();
    }

    /**
     * The show and hide helpers check isShowing first, so repeated calls do nothing.
     */
    public boolean isProgressDialogVisible() {
        return progressDialog.isShowing();
    }

    public void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Each time the drawer finishes opening, code 81 is posted on the bus.
        Message message = Message.obtain();
        message.what = 81;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Click(R.id.avatar)
    public void avatarOnClick(){
        Log.e(TAG, "avatarOnClick(): "+fragments.get(FragID.FRAG_PROFILE_ID).toString());
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", preferences.getUserId().get());

        ProfileFragment_ profile = new ProfileFragment_();
        profile.setArguments(bundle);
        fragmentManager.popBackStackImmediate(profile.getClass().toString(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replace(profile);

        drawer.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.closeDrawer(Gravity.START);
            }
        }, 250);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
        Message message = Message.obtain();
        message.what = 56;
        EventBus.getDefault().post(message);
    }

    /**
     * Runs on the posting thread. Removing the sticky response first keeps a later registration
     * from logging out again; the preferences, including the login flag, are then cleared and the
     * activity finishes.
     */
    public void onEvent(LogoutProtocol.LogoutResponse response){
        EventBus.getDefault().removeStickyEvent(LogoutProtocol.LogoutResponse.class);
        LoginActivity_.intent(this).start();
        preferences.clear();
        finish();
    }

    /**
     * Any MessageCode on the bus hides the progress dialog, whatever its value.
     */
    public void onEventMainThread(MessageCode code){
        hideProgressDialog();
    }

    /**
     * Checks keys in a fixed order: public_id opens a public page, user_id together with token
     * opens another profile, then OPEN_FRIENDS, then OPEN_PROFILE. A bundle with both public_id
     * and user_id therefore opens the public page.
     */
    public void onEventMainThread(Bundle bundle){
        if(bundle.containsKey("public_id")){
            PublicFragment_ publicFragment = new PublicFragment_();
            publicFragment.setArguments(bundle);
            replace(publicFragment);
        }else
        if(bundle.containsKey("user_id")&&bundle.containsKey("token")) {
            ProfileFragment_ profile = new ProfileFragment_();
            profile.setArguments(bundle);
            replace(profile);
        }else if(bundle.containsKey(OPEN_FRIENDS)){
            if(!fragments.get(FragID.FRAG_FRIENDS_ID).isVisible())
                replace(fragments.get(FragID.FRAG_FRIENDS_ID));
        }else if(bundle.containsKey(OPEN_PROFILE)){
            if(!fragments.get(FragID.FRAG_PROFILE_ID).isVisible())
                replace(fragments.get(FragID.FRAG_PROFILE_ID));
        }

        // The sticky Bundle is removed even when no key matched, so it is not replayed on the next
        // resume.
        EventBus.getDefault().removeStickyEvent(Bundle.class);
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so bus events are handled
        // only while the activity is in the foreground.
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        drawer.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.closeDrawer(Gravity.START);
            }
        }, 250);


        if(fragmentManager.getBackStackEntryCount() == 0)
            finish();
    }

    /**
     * The drawer images are refreshed on the main thread, and the sticky response is dropped so it
     * is not applied again on resume.
     */
    public void onEventMainThread(GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundResponse res){
        updateDrawer(res.avatar, res.background);
        EventBus.getDefault().removeStickyEvent(GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundResponse.class);
    }

    public void onEventMainThread(GetCountersProtocol.GetCountersResponse res){
        adapter.setFriendsCounter(res.friends);
        adapter.setMessagesCounter(res.messages);
        // Removing by instance deletes the sticky event only if a newer counters response has not
        // replaced it.
        EventBus.getDefault().removeStickyEvent(res);
    }
}
