/*
 * Feeds a grid of square photo thumbnails from a fixed ImageObject array and loads each preview
 * with Picasso. In normal mode a tap posts the whole array and the tapped position as a sticky
 * ImagePreviewInfo, then has FeedActivity add an ImagePreviewFragment. With clickOverride set, a
 * tap instead posts the tapped ImageObject on the bus and performs a back press.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ImagePreviewInfo;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class MainGalleryAdapter extends BaseAdapter {
    // Adapter LOG tag holder
    private static final String TAG = "MAIN_GALLERY_ADAPTER";

    // Array of image objects shown in the grid
    ImageObject[] imageObjects;
    // Current activity reference
    Activity contextActivity;
    // When set, a click posts the picked image and goes back instead of opening the preview
    boolean clickOverride;

    public MainGalleryAdapter(Activity ctx, ImageObject[] objs, boolean clickOverride) {
        imageObjects = objs;
        contextActivity = ctx;
        this.clickOverride = clickOverride;
        Log.e(TAG, "" + imageObjects.length);
    }

    @Override
    public int getCount() {
        return imageObjects.length;
    }

    @Override
    public ImageObject getItem(int position) {
        return imageObjects[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Log.e(TAG, "getView" + position);
        // A new listener is set on every getView call, so a recycled cell always opens the
        // position it shows now, not the one it was first created for.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        };

        // New cells load with no placeholder. Recycled cells show photo_placeholder while loading,
        // which replaces the previous image. Picasso also cancels any earlier request into the
        // same ImageView, so a late load cannot land in a reused cell.
        if (view == null) {
            view = new SquareCellItem(contextActivity);
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso picasso = Picasso.with(contextActivity);
            picasso.load(imageObjects[position].getPreview()).placeholder(null).into((SquareCellItem) view);
            view.setOnClickListener(onClickListener);
        } else {
            Picasso picasso = Picasso.with(contextActivity);
            picasso.load(imageObjects[position].getPreview()).placeholder(R.drawable.photo_placeholder).into((ImageView) view);
            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    public void click(int position) {
        if (!clickOverride) {
            ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
            ImagePreviewInfo imagePreviewInfo = new ImagePreviewInfo(imageObjects, position);
            // Posted sticky, so a subscriber that registers after the fragment is added still
            // receives it.
            EventBus.getDefault().postSticky(imagePreviewInfo);
            ((FeedActivity) contextActivity).add(imagePreviewFragment);
            Log.e(TAG, "position " + position);
        } else {
            EventBus.getDefault().post(imageObjects[position]);
            contextActivity.onBackPressed();
        }
    }
}
