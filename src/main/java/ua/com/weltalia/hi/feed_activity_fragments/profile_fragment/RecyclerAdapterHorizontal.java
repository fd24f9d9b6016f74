/*
 * Feeds a horizontal strip of gallery thumbnails: each cell is a square ImageView sized to the
 * list's measured height and filled by Picasso from the image's preview URL. A tap records its
 * position as selected and tells the optional OnItemSelectedListener. It then posts a sticky
 * ImagePreviewInfo holding every image and the tapped position, and shows the adapter's one
 * ImagePreviewFragment through FeedActivity.replace. Images are only appended through add;
 * getSelected and removeCurrent act on the last tapped position.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class RecyclerAdapterHorizontal extends RecyclerView.Adapter<RecyclerAdapterHorizontal.Holder> {

    private String TAG = "RECYCLER_ADAPTER_HORIZONTAL";
    private final Context context;
    private final List<ImageObject> galleryImages;
    private boolean autoClick = false;
    /**
     * -1 means no cell has been tapped yet.
     */
    private int selectedItem = -1;

    /**
     * context must be a FeedActivity, because a tap casts it to show the preview.
     */
    public RecyclerAdapterHorizontal(Context context) {
        this.context = context;
        galleryImages = new ArrayList<>();
        imagePreviewFragment = new ImagePreviewFragment();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(5, 0, 5, 0);
        // Both sides equal the RecyclerView's measured height, so cells are square, with 5 px
        // padding left and right.
        view.setLayoutParams(new ViewGroup.LayoutParams(viewGroup.getMeasuredHeight(), viewGroup.getMeasuredHeight()));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ImageObject imageObject = galleryImages.get(position);
        Picasso.with(context).load(imageObject.getPreview()).into(holder.imageView);
        // A new listener per bind captures this position and image, so a recycled holder acts on
        // the cell it now shows.
        holder.setInnerOnClickListener(new Holder.InnerOnClickListener() {
            @Override
            public void click() {
                if (onItemSelectedListener != null) onItemSelectedListener.selected(imageObject);
                selectedItem = position;

                // The whole list is copied so the preview event carries every image plus the start
                // index; it is posted sticky before the fragment is shown, so it stays available
                // after the post.
                ImageObject [] images = galleryImages.toArray(new ImageObject[galleryImages.size()]);
                ImagePreviewInfo imagePreviewInfo = new ImagePreviewInfo(images, position);
                EventBus.getDefault().postSticky(imagePreviewInfo);
                ((FeedActivity) context).replace(imagePreviewFragment);
                Log.e(TAG, "position " + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryImages.size();
    }

    /**
     * Appends and redraws the whole strip; duplicates are kept.
     */
    public void add(ArrayList<ImageObject> selectedImages) {
        this.galleryImages.addAll(selectedImages);
        notifyDataSetChanged();
    }


    private Fragment imagePreviewFragment;


    /**
     * Forwards the image's click to the listener set by the latest bind; a click before any bind
     * does nothing.
     */
    public static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;

        public void setInnerOnClickListener(InnerOnClickListener innerOnClickListener) {
            this.innerOnClickListener = innerOnClickListener;
        }

        private InnerOnClickListener innerOnClickListener;


        private interface InnerOnClickListener {
            void click();
        }

        public Holder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (innerOnClickListener != null) innerOnClickListener.click();
        }
    }


    private OnItemSelectedListener onItemSelectedListener;


    public interface OnItemSelectedListener {
        void selected(ImageObject imageObject);
    }


    public RecyclerAdapterHorizontal setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        return this;
    }

    public ImageObject getSelected() {
        // Returns null until a cell has been tapped.
        return selectedItem < 0 ? null : galleryImages.get(selectedItem);
    }

    public List<ImageObject> getItems() {
        return galleryImages;
    }

    /**
     * Drops the selected image and moves the selection back one: with index 2 selected, index 2 is
     * removed and 1 becomes selected; removing index 0 leaves -1, nothing selected.
     */
    public void removeCurrent() {
        if (selectedItem >= 0) {
            galleryImages.remove(selectedItem);
            notifyDataSetChanged();
            selectedItem--;
        }
    }
}
