/*
 * Loads the image whose path is passed under the ORIGINAL argument into a crop view and lets the
 * user crop it. The crop shape is locked to 2:10 for the "bg" type and to a square for every other
 * type. The rotate buttons are hidden. Accept writes the crop as a JPEG at quality 100 to a new
 * file in the cache directory, posts a sticky map from type to file path, and navigates back.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;

@EFragment(R.layout.fragment_crop_rotate_image)
public class ImageCropFragment extends Fragment {

    /**
     * BG and AVATAR are values of the "type" argument; ORIGINAL is the argument key holding the
     * source image path.
     */
    public static final String BG = "bg";
    public static final String AVATAR = "avatar";
    public static final String ORIGINAL = "original";

    @ViewById(R.id.crop_image_view)
    CropImageView cropImageView;
    @ViewById(R.id.rotateLeft)
    Button rotateLeft;
    @ViewById(R.id.rotateRight)
    Button rotateRight;
    @ViewById(R.id.accept)
    Button accept;

    @AfterViews
    void init(){

        // The crop ratio is locked only when arguments were supplied.
        if (getArguments() != null){
            cropImageView.setFixedAspectRatio(true);
            // Any type other than "bg", "avatar" included, gets the 10:10 square.
            if (getArguments().getString("type").equals(BG)){
                cropImageView.setAspectRatio(2,10);
            } else {
                cropImageView.setAspectRatio(10,10);
            }
        }

        rotateLeft.setVisibility(View.GONE);
        rotateRight.setVisibility(View.GONE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 decodes with full colour and alpha at four bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap myBitmap = BitmapFactory.decodeFile(getArguments().getString(ORIGINAL), options);
        cropImageView.setImageBitmap(myBitmap);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File outputDir = getActivity().getCacheDir();
                File outputFile;
                try {
                    // With the "IMG_" prefix the name stays above the three-character minimum, and
                    // the null suffix makes the file end in ".tmp"; e.g. "IMG_bg123.tmp".
                    outputFile = File.createTempFile("IMG_" + getArguments().getString("type"), null, outputDir);
                    outputFile.delete();
                    outputFile.createNewFile();
                    FileOutputStream fos  = new FileOutputStream(outputFile);
                    // The finally block closes the stream even when compressing or flushing
                    // throws.
                    try {
                        cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    // maps the image type to the cropped file path
                    HashMap<String, String> croppedPaths = new HashMap<String, String>();
                    croppedPaths.put(getArguments().getString("type"), outputFile.getAbsolutePath());
                    // postSticky keeps the map on the bus after delivery, so a subscriber that
                    // registers after the back navigation still receives it.
                    EventBus.getDefault().postSticky(croppedPaths);
                    getActivity().onBackPressed();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        });
    }
}
