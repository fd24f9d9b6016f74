/*
 * Search screen built on the FragmentActivity base. init fills a ViewPager with five search pages
 * and their titles, and links the tab strip to it. find turns the field's text into five Messages
 * with codes 6 to 10 and posts them all on the default EventBus, so every page gets results for
 * the same text. The base class binds to MainService_, and messages from it are only logged.
 */
package ua.com.weltalia.hi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.EditText;

import com.astuetz.PagerSlidingTabStrip;
import com.brameno.activity_service_communication.ActivityServiceCommunicationFragmentActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.PagesAdapter;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;
import ua.com.weltalia.hi.search_fragments.AllSearchFragment_;
import ua.com.weltalia.hi.search_fragments.AudioSearchFragment_;
import ua.com.weltalia.hi.search_fragments.PublicSearchFragment_;
import ua.com.weltalia.hi.search_fragments.UserSearchFragment_;
import ua.com.weltalia.hi.search_fragments.VideoSearchFragment_;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One search field in the action bar and a page per category. A search asks for every category at
 * once; each page picks up its (sticky) results when it resumes.
 */
@EActivity(R.layout.activity_search)
public class SearchActivity extends ActivityServiceCommunicationFragmentActivity {
    private static final String TAG = "SearchActivity";

    @ViewById(R.id.searchSlidingStrip)
    PagerSlidingTabStrip tabs;

    @ViewById(R.id.view_pager)
    ViewPager viewPager;

    // In the action bar, whose custom view SearchActivityTheme gives, so these are found too.
    @ViewById(R.id.search_field_edit_text)
    EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onPostCreate, which is where the base class binds.
        mServiceClass = MainService_.class;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @AfterViews
    void init() {
        // Fragments and titles are paired by index, so the two arrays must keep the same order and
        // length.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(),
                new Fragment[]{new AllSearchFragment_(), new UserSearchFragment_(), new PublicSearchFragment_(),
                        new VideoSearchFragment_(), new AudioSearchFragment_()},
                new String[]{getString(R.string.all), getString(R.string.friends), getString(R.string.publics),
                        getString(R.string.videos), getString(R.string.audios)}));
        // Every page stays alive, so results delivered to it are kept while another page shows.
        viewPager.setOffscreenPageLimit(4);
        // The strip is linked after the adapter is set, because it reads the page titles from it.
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void handleMessage(Message msg) {
        Log.v(TAG, "Service message " + msg.what);
    }

    /**
     * The codes 6-10 search all, people, publics, videos and audios: one for each page.
     */
    @Click(R.id.find_textview)
    void find() {
        // Example: searching "ann" posts five messages, each with its own Bundle holding "ann"
        // under FILTER.
        for (int what = 6; what <= 10; what++) {
            Bundle data = new Bundle();
            // The text is read again for each code, and an empty field sends an empty filter.
            data.putString(SearchProtocol.FILTER, searchField.getText().toString());
            Message msg = Message.obtain();
            msg.what = what;
            msg.setData(data);
            EventBus.getDefault().post(msg);
        }
    }

    @EditorAction(R.id.search_field_edit_text)
    void searchAction() {
        // Any editor action on the field runs the same search as the button.
        find();
    }
}
