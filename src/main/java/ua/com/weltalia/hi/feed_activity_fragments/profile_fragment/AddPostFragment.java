/*
 * Lets the user compose a wall post from text plus an optional photo and video, then sends it as
 * an EventBus Message. The photo and video toggles open picker screens through FeedActivity, and
 * the chosen ids come back as EventBus events that store the id and check the toggle. The fragment
 * listens on the bus only between onResume and onPause. Pressing the add button bundles the text
 * and ids with the fragment's arguments, posts the Message and closes the screen.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.VideoListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment.MainGalleryFragment;
import ua.com.weltalia.hi.feed_activity_fragments.video_adapters.VideosAdapter;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.profile.AddPostProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

@EFragment(R.layout.fragment_add_post)
public class AddPostFragment extends Fragment {
    @ViewById(R.id.new_post_message_edittext)
    EditText postMessage;
    @ViewById(R.id.new_post_photo_button)
    ToggleButton photoButton;
    @ViewById(R.id.new_post_video_button)
    ToggleButton videoButton;
    @ViewById(R.id.add_post_button)
    Button addPost;
    @Pref
    SharedPrefs_ sharedPrefs;

    /**
     * -1 means no video is chosen; it is sent as an empty string and counts as missing in the
     * empty-post check.
     */
    private long videoId = -1;
    private long photoId = -1;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause; pick results and the add response reach this fragment
        // only while it is registered.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoButton.isChecked()) {
                    // The click has already toggled the button on, so it is unset at once and
                    // shows checked only after a video is actually picked in
                    // onEvent(VideosAdapter.ViewHolder).
                    videoButton.setChecked(false);

                    VideoListFragment_ videoListFragment = new VideoListFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", UserType.USER);
                    // Arguments for the video list; a picked video comes back through
                    // onEvent(VideosAdapter.ViewHolder) below.
                    bundle.putBoolean("pick_video", true);
                    videoListFragment.setArguments(bundle);

                    ((FeedActivity) getActivity()).add(videoListFragment);
                } else {
                    // Unchecking the toggle drops the chosen video.
                    videoId = -1;
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoButton.isChecked()) {
                    photoButton.setChecked(false);

                    MainGalleryFragment mainGalleryFragment = new MainGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("call_for_post", true);
                    // owner_id is the signed-in user's id from shared preferences, so the gallery
                    // opened is the user's own.
                    bundle.putLong("owner_id", sharedPrefs.getUserId().get());
                    mainGalleryFragment.setArguments(bundle);
                    ((FeedActivity) getActivity()).add(mainGalleryFragment);
                } else {
                    photoId = -1;
                }
            }
        });

        addPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postMessageString = postMessage.getText().toString();
                // An unset id becomes an empty string, e.g. photoId 42 gives "42" and -1 gives "".
                String photo_id = photoId == -1 ? "" : String.valueOf(photoId);
                String video_id = videoId == -1 ? "" : String.valueOf(videoId);

                // A post needs text, a photo or a video; with none of them only a toast is shown
                // and nothing is sent.
                if (postMessageString.isEmpty() && photoId == -1 && videoId == -1) {
                    Toast.makeText(getActivity(), R.string.cant_add_empty_post, Toast.LENGTH_SHORT).show();
                } else {
                    Message message = Message.obtain();
                    // The receiver tells messages apart by what; 64 is the value this post request
                    // uses.
                    message.what = 64;

                    Bundle bundle = new Bundle();
                    // The own id is the default owner; the caller's arguments go in next, so an
                    // owner_id among them wins, and the keys set below override the rest.
                    bundle.putLong("owner_id", sharedPrefs.getUserId().get());
                    bundle.putAll(getArguments());
                    bundle.putString("text", postMessageString);
                    bundle.putString("photo_id", photo_id);
                    bundle.putString("video_id", video_id);

                    message.setData(bundle);
                    EventBus.getDefault().post(message);

                    // Leaves the compose screen right after posting, without waiting for a
                    // response.
                    getActivity().onBackPressed();
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also steps back when an add-post response is delivered while this fragment is registered.
     */
    public void onEventMainThread(AddPostProtocol.AddPostResponse response) {
        getActivity().onBackPressed();
    }

    public void onEvent(VideosAdapter.ViewHolder viewHolder) {
        // The picked video's id is kept for the next add. setChecked does not fire the click
        // listener, so checking the toggle here opens no picker.
        videoId = viewHolder.videoId;
        videoButton.setChecked(true);
    }

    public void onEvent(ImageObject imageObject) {
        // The image id arrives as a string and is parsed to a long; a non-numeric id throws
        // NumberFormatException.
        photoId = Long.parseLong(imageObject.getId());
        photoButton.setChecked(true);
    }

}
