/*
 * init builds two child pages from this fragment's arguments, hands them to a PagesAdapter on the
 * child fragment manager, then attaches the tab strip.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.albums_list_fragment.AlbumsListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment.MainGalleryFragment;

/**
 * The albums and all the photos of the "owner_id" argument (a long), one tab each.
 */
@EFragment(R.layout.fragment_photos)
public class PhotosFragment extends Fragment {

    @ViewById(R.id.feed_view_pager)
    ViewPager viewPager;

    @ViewById(R.id.pager_tabs)
    PagerSlidingTabStrip tabs;

    @AfterViews
    void init() {
        AlbumsListFragment_ albums = new AlbumsListFragment_();
        // The albums page gets a copy of all arguments and reads "owner_id" from it as a long.
        albums.setArguments(new Bundle(getArguments()));
        Bundle photosArgs = new Bundle();
        // The gallery page gets only the owner, under MainGalleryFragment.USER_ID, so no other
        // argument reaches it.
        photosArgs.putLong(MainGalleryFragment.USER_ID, getArguments().getLong("owner_id"));
        MainGalleryFragment photos = new MainGalleryFragment();
        photos.setArguments(photosArgs);

        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager(),
                new Fragment[]{albums, photos},
                new String[]{getString(R.string.albums), getString(R.string.photos)}));
        tabs.setViewPager(viewPager);
    }
}
