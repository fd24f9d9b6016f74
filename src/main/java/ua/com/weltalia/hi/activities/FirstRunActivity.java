/*
 * Holds the first-run pages in one container and passes their requests on. Each fragment listener
 * method packs a Bundle, puts it in a Message with a request code and posts it on the default
 * EventBus. The MainService_ binding comes from the base class, and its messages are only logged.
 * onBackPressed saves false to the hints preference, starts the feed and finishes.
 */
package ua.com.weltalia.hi.activities;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.brameno.activity_service_communication.ActivityServiceCommunicationActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.first_run_fragments.FirstRunFragmentListener;
import ua.com.weltalia.hi.first_run_fragments.SchoolFragment_;
import ua.com.weltalia.hi.network.MainService_;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shown after the first login: asks for the user's school, then university, with look-ups as they
 * type. Leaving it, by the last page or the back key, ends the first run and opens the feed.
 */
@EActivity(R.layout.activity_holder_only)
public class FirstRunActivity extends ActivityServiceCommunicationActivity implements FirstRunFragmentListener {
    private static final String TAG = "FirstRunActivity";

    @Pref
    SharedPrefs_ sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before onPostCreate, which is where the base class binds.
        mServiceClass = MainService_.class;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @AfterViews
    void init() {
        // A recreated activity gets its page back from the fragment manager.
        if (getFragmentManager().findFragmentById(R.id.fragment_holder) == null) {
            changeFragment(new SchoolFragment_());
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        Log.v(TAG, "Service message " + msg.what);
    }

    @Override
    public void onBackPressed() {
        // apply writes the preference asynchronously, so the feed starts without waiting for it.
        sharedPrefs.edit().getHints().put(false).apply();
        FeedActivity_.intent(this).start();
        // finish removes this screen, so back from the feed does not return to the first run.
        finish();
    }

    @Override
    public void changeFragment(Fragment fragment) {
        // replace drops the page already in the holder. No back-stack entry is added, so the back
        // key always reaches onBackPressed rather than an earlier page.
        getFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();
    }

    @Override
    public void tryRequestCountries(String query) {
        // Countries have no parent, so the id is 0.
        post(2, query, 0);
    }

    @Override
    public void tryRequestCities(String country, long id) {
        post(3, country, id);
    }

    @Override
    public void tryRequestUniversities(String city, long countryId) {
        // Takes the same arguments as the school look-up and differs only in code: 5 here, 4
        // there.
        post(5, city, countryId);
    }

    @Override
    public void tryRequestSchools(String city, long countryId) {
        post(4, city, countryId);
    }

    /**
     * The country and the city are given by name.
     */
    @Override
    public void sendUniversityDataToServer(String university, String country, String city) {
        sendInstitution(78, university, country, city);
    }

    @Override
    public void sendSchoolDataToServer(String school, String country, String city) {
        sendInstitution(79, school, country, city);
    }

    /**
     * A look-up of the names that hold name; id is the country (for cities) or city (for places).
     */
    private void post(int what, String name, long id) {
        Bundle data = new Bundle();
        data.putString("name", name);
        // The id is narrowed to int, so a value beyond the int range keeps only its low 32 bits.
        data.putInt("id", (int) id);
        send(what, data);
    }

    private void sendInstitution(int what, String name, String country, String city) {
        Bundle data = new Bundle();
        // The key "school_name" is used for universities too. Only the code tells the two apart.
        data.putString("school_name", name);
        data.putString("country_name", country);
        data.putString("city_name", city);
        send(what, data);
    }

    private void send(int what, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        // Posted on the bus rather than sent through the bound service. Whatever subscribes to
        // Message on the bus handles it.
        EventBus.getDefault().post(msg);
    }
}
