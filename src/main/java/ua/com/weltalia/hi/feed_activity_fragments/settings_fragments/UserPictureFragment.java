/*
 * Lets the user pick a picture from the gallery or the camera, preview it, mark avatar and
 * background crop zones, and upload all three files. Three path fields are shared state.
 * onActivityResult sets the original path and clears both zone paths, and the crop fragment's
 * sticky HashMap event fills one zone at a time. Save starts a FileTransfer only when all three
 * paths are non-empty. On success the original path is stored in preferences, and init loads that
 * path into the preview the next time the views are set up. The order is therefore pick, then crop
 * both zones, then save.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.network.FileTransfer;

@EFragment(R.layout.fragment_user_picture)
public class UserPictureFragment extends Fragment {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery result from a camera result.
     */
    public static final int GET_FROM_GALLERY = 1810;
    public static final int GET_FROM_CAMERA = 1993;

    @ViewById(R.id.avatar_preview_imageview)
    ImageView avatarPreview;
    @ViewById(R.id.crop_avatar_button)
    Button cropAvatar;
    @ViewById(R.id.crop_background_button)
    Button cropBackground;
    @ViewById(R.id.upload_avatar_button)
    Button uploadAvatar;

    @ViewById(R.id.avatar_save_button)
    Button saveAvatar;

    @Pref
    SharedPrefs_ sharedPrefs;

    /**
     * Preview target for Picasso; it is tagged onto the preview view so that it stays referenced
     * while the load runs.
     */
    private Target target;
    private String pathToOriginal;
    private String pathToAvatarZone;
    private String pathToBackgroundZone;
    /**
     * Set by startCamera before the camera starts and read when the camera result returns, because
     * the photo is written to this file URI.
     */
    private Uri selectedImageUri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {

        // The dialog offers two sources: the positive button picks from the gallery and the
        // negative button starts the camera.
        uploadAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.choose_source)
                        .setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, GET_FROM_GALLERY);
                            }
                        })
                        .setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startCamera();
                            }
                        })
                        .create().show();
            }
        });

        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                setPreviewScaledBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };
        avatarPreview.setTag(target); // keeps a strong reference so the target is not garbage collected

        // Shows the last uploaded original, read from preferences. A failed load only reaches the
        // empty onBitmapFailed, so the preview stays as it was.
        Picasso.with(getActivity())
                .load(new File(sharedPrefs.getOriginalAvatar().get()))
                .into(target);

        cropAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCropperWithType("avatar");
            }
        });

        cropBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCropperWithType("bg");
            }
        });

        saveAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three paths must be non-null and non-empty. With no crops done, or with a
                // new picture picked after cropping, nothing is sent.
                if (checkForSelection(pathToOriginal, pathToAvatarZone, pathToBackgroundZone)) {
                    new FileTransfer(new FileTransfer.OnCompleteFileTransferListener() {
                        @Override
                        public void onStartTransfer() {

                        }

                        @Override
                        public void onCompleteTransfer(String server_response) {
                            // The path is saved only on success, so a failed transfer keeps the
                            // previous avatar for the preview shown by init.
                            sharedPrefs.getOriginalAvatar().put(pathToOriginal);
                            Toast.makeText(getActivity(), server_response, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onErrorTransfer(String error) {
                        }
                    }, pathToOriginal, pathToAvatarZone, pathToBackgroundZone, sharedPrefs.getToken().get());
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("CHECK", requestCode + " " + resultCode + " " + data);
        // Cancelled or failed results skip everything below, so the current picture and both crop
        // zones stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bm = null;
            switch (requestCode) {
                case GET_FROM_GALLERY:
                    try {
                        // A gallery result with no data leaves bm null, yet the zones below are
                        // still reset.
                        if (data != null) {
                            bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                            pathToOriginal = getRealPathFromURI(data.getData(), getActivity());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_FROM_CAMERA:
                    try {
                        if (selectedImageUri != null) {
                            bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                            pathToOriginal = getRealPathFromURI(selectedImageUri, getActivity());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Any OK result resets both zones and removes their check marks, so crops of an
            // earlier picture are never uploaded with a new original.
            pathToAvatarZone = "";
            pathToBackgroundZone = "";
            cropAvatar.setCompoundDrawables(null, null, null, null);
            cropBackground.setCompoundDrawables(null, null, null, null);
            Log.e("LOOK", bm + "");
            if (bm != null) {
                setPreviewScaledBitmap(bm);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The keys match the type strings passed to the cropper. If a map holds both keys, only
     * "avatar" is applied. The sticky map is removed once taken, so a later resume does not
     * bring back a crop of an earlier picture.
     */
    public void onEventMainThread(HashMap<String, String> stringHashMap) {
        EventBus.getDefault().removeStickyEvent(stringHashMap);
        if (stringHashMap.containsKey("avatar")) {
            pathToAvatarZone = stringHashMap.get("avatar");
            cropAvatar.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.check_mark),
                    null);
        } else if (stringHashMap.containsKey("bg")) {
            pathToBackgroundZone = stringHashMap.get("bg");
            cropBackground.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.check_mark),
                    null);
        }
    }

    private void setPreviewScaledBitmap(Bitmap bitmap) {
        // Only landscape bitmaps are changed: each side is divided by three and the result is
        // turned 90 degrees. Example: 3000x2000 scales to 1000x666 and shows as 666x1000. Portrait
        // and square bitmaps are shown unchanged.
        if ((bitmap.getWidth() > bitmap.getHeight())) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, true);
            avatarPreview.setImageBitmap(Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true));
            // The rotated copy is already on the view, so the intermediate scaled bitmap can be
            // recycled.
            scaledBitmap.recycle();
        } else {
            avatarPreview.setImageBitmap(bitmap);
        }
    }

    private void callCropperWithType(String type) {
        // Without a picked picture the button does nothing. The type string is returned as the key
        // of the HashMap event handled above.
        if (pathToOriginal != null && !pathToOriginal.isEmpty()) {
            ImageCropFragment_ imageCropFragment = new ImageCropFragment_();
            Bundle b = new Bundle();
            b.putString("type", type);
            b.putString("original", pathToOriginal);
            imageCropFragment.setArguments(b);
            ((FeedActivity) getActivity()).add(imageCropFragment);
        }
    }

    public void startCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Name pattern is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_.jpg". External storage
        // is used when it is mounted, otherwise the app cache directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File photo;

        String imageFileName = "JPEG_" + timeStamp + "_";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            photo = new File(Environment.getExternalStorageDirectory(),
                    imageFileName + ".jpg");
        } else {
            photo = new File(getActivity().getCacheDir(), imageFileName + ".jpg");
        }

        // The same file URI goes to the camera and to selectedImageUri, so the result handler
        // reads the file the camera wrote.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        selectedImageUri = Uri.fromFile(photo);
        startActivityForResult(intent, GET_FROM_CAMERA);
    }

    /**
     * The file path is taken from the DATA column of the first row of the query result; it is null
     * when the result has no row or no such column.
     */
    public static String getRealPathFromURI(Uri contentURI, Context context) {
        Cursor cursor = context.getContentResolver().query(contentURI, null,
                null, null, null);
        if (cursor == null) { // no provider row to read; fall back to the URI's own path
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // The count check covers an empty result, where moveToFirst finds no row and reading a
            // column is not possible.
            String result = cursor.getCount() > 0 && idx != -1 ? cursor.getString(idx) : null;
            cursor.close();
            return result;
        }
    }


    /**
     * Returns false at the first null or empty string and true only when every argument passes;
     * called with no arguments it returns true.
     */
    private boolean checkForSelection(String... str) {
        boolean result = false;
        for (String string : str) {
            if (string == null || string.isEmpty()) {
                return result;
            }
        }
        result = true;
        return result;
    }

}
