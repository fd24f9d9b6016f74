/*
 * The cell measures like an ImageView, then replaces its height with its width.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment;

import android.content.Context;
import android.widget.ImageView;

/**
 * Grid cell as tall as it is wide.
 */
public class SquareCellItem extends ImageView {

    public SquareCellItem(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super sets the width first, and that value becomes the height too, so a 240-pixel column
        // gives a 240 by 240 cell.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
