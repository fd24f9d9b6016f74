/*
 * Supplies the gallery ViewPager with one ImageFragment per ImageObject, in array order. The array
 * given to the constructor fixes both the page count and what each page shows, and getItem indexes
 * it directly, so positions run from 0 to length minus one.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private final static String TAG = "GALLERY_PAGER_ADAPTER";

    private final Context context;
    private ImageObject[] imageObjects = null;

    public GalleryPagerAdapter(FragmentManager fm,
                               Context context,
                               ImageObject[] imageObjects) {
        super(fm);
        this.context = context;
        this.imageObjects = imageObjects;
        Log.e(TAG, "GalleryPagerAdapter constructor finished");
    }

    @Override
    public Fragment getItem(int position) {
        Log.e(TAG, "getItem " + position);
        return ImageFragment.newInstance(context, imageObjects[position]);
    }

    @Override
    public int getCount() {
        return imageObjects.length;
    }

    /**
     * Left empty, so the base class never brings back its saved page fragments or their states;
     * pages are built again from the array.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
