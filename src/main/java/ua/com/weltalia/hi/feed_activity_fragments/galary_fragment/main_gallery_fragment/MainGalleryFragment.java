/*
 * Shows a grid of photos for either a user (owner_id argument) or an album ("id" argument). For an
 * album it also puts a custom action bar with the album title, a rename dialog and an add-photo
 * button. Requests go out as EventBus Messages with numeric what codes. The onEventMainThread
 * handlers receive the responses and build a MainGalleryAdapter for the grid. Bus registration
 * follows onResume and onPause, so every resume sends its request again. The sticky AlbumInfo
 * event supplies the album id used for renaming, and the call_for_post argument switches the grid
 * into pick mode.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.ImagePickerFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.albums_list_fragment.AlbumInfo;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.UserPictureFragment;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.EditAlbumProtocol;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetAlbumPhotosProtocol;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetPhotosProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class MainGalleryFragment extends Fragment {

    /**
     * Read from the arguments as a long but sent to the network as a String in requestPhotos.
     */
    public static final String USER_ID = "owner_id";
    /**
     * Only the key's presence counts. When it is present, the action bar is hidden and a tap
     * returns the picked image instead of opening the preview.
     */
    public static final String CALL_FOR_POST = "call_for_post";
    public static final String ALBUM_ID = "album_id";

    /**
     * Key under which callPickerWithType passes the picture source to the picker.
     */
    public static final String ACTION = "action";

    // Fragment LOG tag holder
    private static final String TAG = "MAIN_GALLERY_FRAGMENT";

    private FeedActivity feedActivity;
    private View rootView;
    private GridView galleryGridView;

    // Action Bar Fields
    private TextView albumName;
    private ImageView albumSettings;
    private ImageView addPhoto;

    // Picked album info, received as sticky event
    private AlbumInfo albumInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedActivity = (FeedActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused whenever the fragment's view is created again,
        // so the grid and its adapter are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_gallery, container, false);
            galleryGridView = (GridView) rootView.findViewById(R.id.galleryGridView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky delivers pending sticky events, such as AlbumInfo or a sticky response,
        // as soon as the fragment registers.
        EventBus.getDefault().registerSticky(this);
        // Another screen may have hidden the action bar, so it is shown on each resume before the
        // pick-mode check below can hide it again.
        if (getActivity().getActionBar() != null && !getActivity().getActionBar().isShowing())
            getActivity().getActionBar().show();

        // Requesting the owner's photos or the album photos, depending on fragment arguments
        if (getArguments() != null && getArguments().containsKey(USER_ID)) {
            requestPhotos(String.valueOf(getArguments().getLong(USER_ID)));
            if (getArguments().containsKey(CALL_FOR_POST) && getActivity().getActionBar() != null && getActivity().getActionBar().isShowing())
                getActivity().getActionBar().hide();
        } else {
            ActionBar actionBar = getActivity().getActionBar();
            // The album branch needs both an action bar and an "id" argument; without them nothing
            // is requested and the grid stays empty.
            if (actionBar != null && getArguments() != null && getArguments().containsKey("id")) {
                actionBar.setDisplayShowCustomEnabled(true);
                View v = LayoutInflater.from(feedActivity).inflate(R.layout.album_action_bar_layout, null);
                actionBar.setCustomView(v);
                // These views are kept in fields because the album response handler fills them in;
                // that handler relies on this branch having run first.
                albumName = (TextView) v.findViewById(R.id.album_name_action_bar_textview);
                albumSettings = (ImageView) v.findViewById(R.id.album_action_settings);
                addPhoto = (ImageView) v.findViewById(R.id.album_action_add_photo);
                Message message = Message.obtain();
                // Code 63 asks for the album's photos using this fragment's arguments. The
                // progress dialog stays up until the GetAlbumPhotosResponse handler hides it.
                message.what = 63;
                message.setData(getArguments());
                EventBus.getDefault().post(message);
                ((FeedActivity) getActivity()).showProgressDialog();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on every pause. A response that arrives while the fragment is paused reaches
        // it later only if the response was posted sticky.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the owner id under code 31; the GetPhotosResponse handler receives the reply.
     */
    public void requestPhotos(String owner_id) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, owner_id);
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 31;
        EventBus.getDefault().post(message);
    }

    public void onEventMainThread(GetPhotosProtocol.GetPhotosResponse message) {
        ImageObject[] objs = message.photos;
        MainGalleryAdapter imageObjectArrayAdapter;
        // Null arguments, or arguments without call_for_post, give normal mode; otherwise the
        // adapter runs in pick mode.
        if (getArguments() == null || !getArguments().containsKey(CALL_FOR_POST)) {
            imageObjectArrayAdapter = new MainGalleryAdapter(feedActivity, objs, false);
        } else {
            imageObjectArrayAdapter = new MainGalleryAdapter(feedActivity, objs, true);
        }
        galleryGridView.setAdapter(imageObjectArrayAdapter);
        // Removing the sticky response by class keeps the next resume from redelivering it and
        // rebuilding the adapter from old data.
        EventBus.getDefault().removeStickyEvent(GetPhotosProtocol.GetPhotosResponse.class);
    }

    public void onEventMainThread(GetAlbumPhotosProtocol.GetAlbumPhotosResponse message) {
        ImageObject[] objs = message.album.photos;
        MainGalleryAdapter imageObjectArrayAdapter;
        imageObjectArrayAdapter = new MainGalleryAdapter(feedActivity, objs, false);
        galleryGridView.setAdapter(imageObjectArrayAdapter);
        // The title view exists only if onResume took the album branch.
        albumName.setText(message.album.title);
        albumSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the rename dialog's content: an EditText filled with the current title,
                // centered with 20-pixel margins.
                RelativeLayout root = new RelativeLayout(feedActivity);
                final EditText newName = new EditText(feedActivity);
                newName.setText(albumName.getText());
                newName.setTextColor(getResources().getColor(android.R.color.black));
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 20, 20, 20);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                newName.setLayoutParams(layoutParams);
                root.addView(newName);
                new AlertDialog
                        .Builder(feedActivity)
                        .setTitle(R.string.rename_album)
                        .setView(root)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty name, or no AlbumInfo received yet, sends nothing.
                                // Otherwise code 41 carries the new name, a null cover_id and the
                                // album id.
                                if (newName.getText().length() > 0 &&
                                        albumInfo != null) {
                                    Message message = Message.obtain();
                                    message.what = 41;
                                    Bundle data = new Bundle();
                                    data.putString("name", newName.getText().toString());
                                    data.putString("cover_id", null);
                                    data.putString("id", albumInfo.getId());
                                    message.setData(data);
                                    EventBus.getDefault().post(message);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            }
        });

        // Each dialog button opens the picker with the matching source constant: gallery is the
        // positive button and camera the negative one.
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog
                        .Builder(feedActivity)
                        .setTitle(R.string.choose_source)
                        .setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callPickerWithType(UserPictureFragment.GET_FROM_GALLERY);
                            }
                        }).setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPickerWithType(UserPictureFragment.GET_FROM_CAMERA);
                    }
                }).create().show();
            }
        });
        // Removed so a later resume does not rebuild the grid from this response. The progress
        // dialog shown by onResume or by the edit handler is hidden here.
        EventBus.getDefault().removeStickyEvent(GetAlbumPhotosProtocol.GetAlbumPhotosResponse.class);
        ((FeedActivity) getActivity()).hideProgressDialog();
    }

    private void callPickerWithType(int source) {
        // Puts the source under "action", then copies all of this fragment's arguments, including
        // the album id, into the picker's bundle. Because putAll runs last, an "action" key
        // already in the arguments would override the source. The picker replaces this fragment
        // rather than being added over it.
        ImagePickerFragment_ imagePickerFragment = new ImagePickerFragment_();
        Bundle arguments = new Bundle();
        arguments.putInt(ACTION, source);
        arguments.putAll(getArguments());
        imagePickerFragment.setArguments(arguments);
        feedActivity.replace(imagePickerFragment);
    }

    /**
     * Only stores the album, whose id the rename dialog needs.
     */
    public void onEvent(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    /**
     * After a successful edit, requests the album again with code 63 so the title and photos
     * refresh. The progress dialog shows until the album handler hides it.
     */
    public void onEventMainThread(EditAlbumProtocol.EditAlbumResponse message) {
        Toast.makeText(getActivity(), R.string.changesSaved, Toast.LENGTH_SHORT).show();
        Message msg = Message.obtain();
        msg.what = 63;
        msg.setData(getArguments());
        EventBus.getDefault().post(msg);
        ((FeedActivity) getActivity()).showProgressDialog();
        EventBus.getDefault().removeStickyEvent(message);
    }

}
