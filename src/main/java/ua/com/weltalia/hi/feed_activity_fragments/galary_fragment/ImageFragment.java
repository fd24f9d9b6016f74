package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class ImageFragment extends Fragment {

    private static final String TAG = "IMAGE_FRAGMENT";
    private Context context;
    private ImageView imageView;
    private ImageObject imageObject;


    /**
     * This is the only place these fields are set, so pages must be created through newInstance.
     */
    static ImageFragment newInstance(Context context, ImageObject imageObject) {
        final ImageFragment imageFragment = new ImageFragment();
        imageFragment.context = context;
        imageFragment.imageObject = imageObject;
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView) layoutView.findViewById(R.id.currentImageView);
        Picasso picasso = Picasso.with(context);
        // fit() waits until imageView has been measured, then scales the preview down;
        // centerInside keeps the whole image visible without cropping.
        picasso.load(imageObject.getPreview()).fit().centerInside().into(imageView);

        return layoutView;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so Picasso does not write into this view after the fragment is
        // gone.
        Picasso.with(context).cancelRequest(imageView);
        super.onDestroy();
    }
}
