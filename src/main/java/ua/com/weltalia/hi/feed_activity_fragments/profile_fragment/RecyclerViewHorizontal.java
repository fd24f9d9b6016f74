/*
 * All three constructors chain into the last one, so the layout manager is set however the view is
 * created.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lays its items out in one horizontal row.
 */
public class RecyclerViewHorizontal extends RecyclerView {

    public RecyclerViewHorizontal(Context context) {
        this(context, null);
    }

    public RecyclerViewHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // It is set on every path, including the two-argument one used by XML inflation. The false
        // keeps items in normal order, with the first item at the start.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
