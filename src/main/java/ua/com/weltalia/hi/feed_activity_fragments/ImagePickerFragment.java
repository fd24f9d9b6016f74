/*
 * The fragment has no layout of its own. onCreate launches either the camera or the gallery
 * picker, and onActivityResult turns the answer into a file path and hands it to FileTransfer with
 * the stored token. The camera path is chosen before launch and kept in the saved state, because
 * the result may come back to a re-created fragment. Every outcome, whether cancel, success or
 * upload error, ends in the activity's onBackPressed.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment.MainGalleryFragment;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.UserPictureFragment;
import ua.com.weltalia.hi.network.FileTransfer;

/**
 * Takes a picture from the gallery or the camera ("action" argument: 1810 or 1993) and uploads it
 * to the album of the "id" argument, then goes back to the album.
 */
@EFragment
public class ImagePickerFragment extends Fragment {

    @Pref
    SharedPrefs_ prefs;

    private String cameraPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation only the camera path is restored and nothing is launched again, so a
        // pending camera or gallery request is not started a second time.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
            return;
        }
        if (getArguments().getInt(MainGalleryFragment.ACTION) == UserPictureFragment.GET_FROM_CAMERA) {
            // The camera writes to external storage when mounted, as for the avatar.
            File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    ? Environment.getExternalStorageDirectory() : getActivity().getCacheDir();
            // The current time in milliseconds gives each shot its own file name.
            File photo = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            cameraPath = photo.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the image to this file, so onActivityResult takes the path
            // from cameraPath rather than from the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(intent, UserPictureFragment.GET_FROM_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, UserPictureFragment.GET_FROM_GALLERY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FeedActivity feedActivity = (FeedActivity) getActivity();
        // A cancelled pick, or a gallery result without an Intent, leaves the screen with no
        // upload. A camera result may carry null data, since its path is already known.
        if (resultCode != Activity.RESULT_OK || (requestCode == UserPictureFragment.GET_FROM_GALLERY && data == null)) {
            feedActivity.onBackPressed();
            return;
        }
        String path = requestCode == UserPictureFragment.GET_FROM_CAMERA ? cameraPath
                : UserPictureFragment.getRealPathFromURI(data.getData(), feedActivity);
        // The callbacks use the activity captured above: a progress dialog opens at the start and
        // closes on both completion and error.
        new FileTransfer(new FileTransfer.OnCompleteFileTransferListener() {
            @Override
            public void onStartTransfer() {
                feedActivity.showProgressDialog();
            }

            @Override
            public void onCompleteTransfer(String result) {
                feedActivity.hideProgressDialog();
                Toast.makeText(feedActivity, R.string.complete, Toast.LENGTH_SHORT).show();
                feedActivity.onBackPressed();
            }

            @Override
            public void onErrorTransfer(String errorMessage) {
                feedActivity.hideProgressDialog();
                feedActivity.onBackPressed();
            }
        }, path, prefs.getToken().get(), getArguments().getLong("id"));
    }
}
