/*
 * Full-screen photo viewer. It waits for a sticky ImagePreviewInfo on EventBus, builds a
 * GalleryPagerAdapter over its images on the child fragment manager and opens the pager at the
 * given position. The like and comment counters under the pager follow the selected page. Tapping
 * likes posts an EventBus Message asking for a like on the current photo, and the PutLikeResponse
 * that comes back adjusts that count. Tapping comments hands the current image to a
 * CommentsFragment shown through FeedActivity. Events reach this screen only between onResume and
 * onPause.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.comments_fragment.CommentsFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ImagePreviewInfo;
import ua.com.weltalia.hi.network.json_protocol.PutLikeProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class ImagePreviewFragment extends Fragment
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Sent as the "type" of a like request to mark the target as a photo.
     */
    public static final String TYPE = "photo";
    static String TAG = "IMAGE_PREVIEW_FRAGMENT";

    public ViewPager viewPager;
    public LinearLayout buttonsLayout;
    private FeedActivity feedActivity;
    private Context context;

    private TextView likesCountView, commentsCountView;
    private LinearLayout commentsLayout, likesLayout;

    private FragmentManager fragmentManager;
    private GalleryPagerAdapter galleryPagerAdapter;
    private ImageObject[] imageObjects;

    /**
     * Created once in onCreate and reused each time comments are opened; showComments sets its
     * arguments again before adding it.
     */
    private CommentsFragment commentsFragment;

    public ImagePreviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The cast requires the host to be a FeedActivity; showComments uses it to add the
        // comments screen.
        feedActivity = (FeedActivity) getActivity();
        commentsFragment = new CommentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_image_preview, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        buttonsLayout = (LinearLayout) rootView.findViewById(R.id.imagePrevButtonsLayout);

        likesCountView = (TextView) rootView.findViewById(R.id.imageLikeCounterView);
        commentsCountView = (TextView) rootView.findViewById(R.id.imageCommentsView);

        likesLayout = (LinearLayout) rootView.findViewById(R.id.likesLayout);
        commentsLayout = (LinearLayout) rootView.findViewById(R.id.commentsLayout);

        likesLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        assert getActivity().getActionBar() != null;
        getActivity().getActionBar().setDisplayShowCustomEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentManager = getChildFragmentManager();
        // fragmentManager must be set before this call, because EventBus delivers a pending sticky
        // ImagePreviewInfo to onEvent inside registerSticky, and onEvent hands fragmentManager to
        // the adapter.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the like and comment buttons visible again on leaving. Unregistering afterwards
        // stops like responses and new preview info from reaching this screen while it is paused.
        buttonsLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        viewPager = null;
        galleryPagerAdapter = null;
        super.onDestroyView();
    }

    /**
     * Runs for each ImagePreviewInfo received. It needs viewPager and the count views, which
     * onCreateView has inflated before onResume registers the subscriber.
     */
    public void onEvent(ImagePreviewInfo imagePreviewInfo) {
        imageObjects = imagePreviewInfo.getImageObjects();
        galleryPagerAdapter = new GalleryPagerAdapter(fragmentManager, context, imageObjects);
        viewPager.setAdapter(galleryPagerAdapter);
        // Keeps two pages alive on each side of the current one; at position 3 of 10, pages 1 to 5
        // stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(imagePreviewInfo.getCurrentImagePosition());
        viewPager.setOnPageChangeListener(this);

        // The listener is attached only after setCurrentItem, so the first page's counts are
        // written here by hand. A position outside the array throws
        // ArrayIndexOutOfBoundsException.
        commentsCountView.setText("" + imageObjects[imagePreviewInfo.getCurrentImagePosition()]
                .getComments_count());
        likesCountView.setText("" + imageObjects[imagePreviewInfo.getCurrentImagePosition()]
                .getLikes_count());

        Log.e(TAG, "setCurrentItem: " + imagePreviewInfo.getCurrentImagePosition());

        // Removing the consumed event keeps a later onResume from rebuilding the adapter and
        // jumping back to the original position.
        EventBus.getDefault().removeStickyEvent(ImagePreviewInfo.class);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "onPageSelected " + position);
        likesCountView.setText(Integer.toString(imageObjects[position].getLikes_count()));
        commentsCountView.setText(Integer.toString(imageObjects[position].getComments_count()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    void showComments() {
        int imagePosition = viewPager.getCurrentItem();
        // Posted sticky so CommentsFragment can still receive the image when it registers after
        // being added. A copy: this screen stays registered under it and counts the same like.
        EventBus.getDefault().postSticky(new Gson().fromJson(new Gson().toJson(imageObjects[imagePosition]), ImageObject.class));
        // CommentsFragment also gets the image id as a string argument, alongside the sticky copy.
        Bundle bundle = new Bundle();
        bundle.putString("id", imageObjects[imagePosition].getId());
        Log.v("ID", imageObjects[imagePosition].getId());
        commentsFragment.setArguments(bundle);
        feedActivity.add(commentsFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.likesLayout: {
                Log.e(TAG, "Like clicked");
                likeClick();
                break;
            }
            case R.id.commentsLayout: {
                Log.e(TAG, "Comments clicked");
                showComments();
                break;
            }
        }
    }


    void likeClick() {
        int imagePosition = viewPager.getCurrentItem();

        ImageObject currentImageObject = imageObjects[imagePosition];

        // The id must be a decimal integer string, or parseInt throws NumberFormatException and
        // nothing is posted. An id of -1 skips the request.
        int id = Integer.parseInt(currentImageObject.getId());
        if (id != -1)
        {
            Log.e(TAG, "Like clicked!");

            // message code 26: put a like on the current photo
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putString("type", TYPE);
            message.what = 26;
            message.setData(bundle);
            EventBus.getDefault().post(message);
        }
    }



    /**
     * Delivered on the main thread, so the counter view can be updated here. The change is applied
     * to the image at the pager's current position.
     */
    public void onEventMainThread(PutLikeProtocol.PutLikeResponse response) {
        int imagePosition = viewPager.getCurrentItem();
        ImageObject currentImageObject = imageObjects[imagePosition];

        // Only "up" or "down", in any letter case, changes the count, and only by one; any other
        // direction just rewrites the current value. A null direction throws.
        if (response.direction.equalsIgnoreCase("up"))
            currentImageObject.setLikes_count(currentImageObject.getLikes_count() + 1);
        else if (response.direction.equalsIgnoreCase("down"))
            currentImageObject.setLikes_count(currentImageObject.getLikes_count() - 1);

        likesCountView.setText(String.valueOf(currentImageObject.getLikes_count()));
        // Clears the response if it is held as a sticky event, so a later registration does not
        // apply it a second time.
        EventBus.getDefault().removeStickyEvent(response);
    }
}
