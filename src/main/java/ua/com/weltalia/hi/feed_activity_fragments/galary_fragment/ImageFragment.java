/*
 * Shows one gallery image as a pager page. The adapter builds it through newInstance with the
 * ImageObject in hand, and onCreate falls back to the Gson copy in the arguments when the fragment
 * was recreated without it. onCreateView then loads the preview URL with Picasso, scaled to the
 * view, and onDestroy cancels any load still pending for that view.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class ImageFragment extends Fragment {

    private static final String TAG = "IMAGE_FRAGMENT";
    private Context context;
    private ImageView imageView;
    private ImageObject imageObject;


    /**
     * Pages are created here; the image also goes into the arguments, which the fragment manager
     * keeps for a page that it recreates through the no-arg constructor.
     */
    static ImageFragment newInstance(Context context, ImageObject imageObject) {
        final ImageFragment imageFragment = new ImageFragment();
        imageFragment.context = context;
        imageFragment.imageObject = imageObject;
        Bundle arguments = new Bundle();
        arguments.putString("image", new Gson().toJson(imageObject));
        imageFragment.setArguments(arguments);
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageObject == null) { // recreated after a rotation or a process restore
            // The context set by newInstance is lost with the old instance, so the host activity
            // is used for Picasso instead.
            context = getActivity();
            imageObject = new Gson().fromJson(getArguments().getString("image"), ImageObject.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView) layoutView.findViewById(R.id.currentImageView);
        Picasso picasso = Picasso.with(context);
        // fit() waits until the view is measured and resizes the image to its bounds, and
        // centerInside keeps the whole image visible with its aspect ratio.
        picasso.load(imageObject.getPreview()).fit().centerInside().into(imageView);

        return layoutView;
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a download that finishes late from being delivered to this
        // fragment's view.
        Picasso.with(context).cancelRequest(imageView);
        super.onDestroy();
    }
}
