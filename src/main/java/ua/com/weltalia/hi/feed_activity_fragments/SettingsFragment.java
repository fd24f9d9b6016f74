/*
 * init fills the pager with four child pages and attaches the tab strip, which draws icons instead
 * of titles. This fragment serves as the SettingsFragmentListener of its children. Both requests
 * become Messages posted on the default EventBus: what 13 asks for the profile, and what 25,
 * carrying the parameters, saves it. It listens to the bus only between onResume and onPause, and
 * shows a toast when a save response arrives.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.ChangePasswordFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.SettingsFragmentListener;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.UserDetailsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.UserEducationPlacesFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.UserPictureFragment_;
import ua.com.weltalia.hi.network.json_protocol.settings.SetSettingProtocol;
import ua.com.weltalia.hi.network.json_protocol.settings.SettingsParams;

/**
 * Settings in four tabs with icons: profile details, password, picture, education places. It
 * loads and sends the profile details for the details page.
 */
@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends Fragment implements SettingsFragmentListener {

    @ViewById(R.id.feed_view_pager)
    ViewPager viewPager;

    @ViewById(R.id.pager_tabs)
    PagerSlidingTabStrip tabs;

    @AfterViews
    void init() {
        viewPager.setAdapter(new IconPagesAdapter(getChildFragmentManager(),
                new Fragment[]{new UserDetailsFragment_(), new ChangePasswordFragment_(),
                        new UserPictureFragment_(), new UserEducationPlacesFragment_()}));
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestProfileDataFromServer() {
        Message message = Message.obtain();
        message.what = 13;
        EventBus.getDefault().post(message);
    }

    @Override
    public void sendProfileDataToServer(SettingsParams settingsParams) {
        Bundle data = new Bundle();
        // The parameters travel as a Parcelable under SetSettingProtocol.PROFILE in the Message
        // data.
        data.putParcelable(SetSettingProtocol.PROFILE, settingsParams);
        Message message = Message.obtain();
        message.setData(data);
        message.what = 25;
        EventBus.getDefault().post(message);
    }

    public void onEventMainThread(SetSettingProtocol.SetSettingsResponse response) {
        // Removing the sticky copy keeps a later sticky subscriber from receiving this old
        // response again.
        EventBus.getDefault().removeStickyEvent(response);
        Toast.makeText(getActivity(), R.string.changesSaved, Toast.LENGTH_SHORT).show();
    }

    private static class IconPagesAdapter extends PagesAdapter implements PagerSlidingTabStrip.IconTabProvider {
        private static final int[] ICONS = {R.drawable.settings_profile_icon, R.drawable.settings_password_icon,
                R.drawable.settings_picture_icon, R.drawable.settings_education_icon};

        IconPagesAdapter(FragmentManager fragmentManager, Fragment[] pages) {
            // An array of nulls, one slot per page, keeps getPageTitle in range while the strip
            // takes icons through IconTabProvider.
            super(fragmentManager, pages, new String[pages.length]);
        }

        @Override
        public int getPageIconResId(int position) {
            // ICONS is indexed by page position and holds four entries, so a fifth page would
            // throw ArrayIndexOutOfBoundsException.
            return ICONS[position];
        }
    }
}
