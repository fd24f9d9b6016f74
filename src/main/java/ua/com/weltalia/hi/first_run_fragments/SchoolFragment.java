/*
 * Binds the school page's three fields through PlaceFragment and looks up schools by the picked
 * city id; save sends the typed texts before moving on.
 */
package ua.com.weltalia.hi.first_run_fragments;

import android.widget.AutoCompleteTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetSchoolsProtocol;

/**
 * The first page of the first run: the user's school, saved or skipped, then the university page.
 */
@EFragment(R.layout.fragment_school)
public class SchoolFragment extends PlaceFragment {

    @ViewById(R.id.countryAutoCompleteTextView)
    AutoCompleteTextView countryView;
    @ViewById(R.id.cityAutoCompleteTextView)
    AutoCompleteTextView cityView;
    @ViewById(R.id.schoolAutoCompleteTextView)
    AutoCompleteTextView schoolView;

    @AfterViews
    void init() {
        bind(countryView, cityView, schoolView);
    }

    @Override
    protected void requestPlaces(String name, long cityId) {
        listener.tryRequestSchools(name, cityId);
    }

    public void onEventMainThread(GetSchoolsProtocol.GetSchoolsResponse response) {
        // Fills the school field's list; the country and city replies are handled in
        // PlaceFragment.
        show(place, response.content);
    }

    @Click(R.id.save_button)
    void save() {
        // Sends the texts as typed, place first, then country and city, and not the picked ids;
        // the page then moves on the way skip does.
        listener.sendSchoolDataToServer(place.getText().toString(), country.getText().toString(), city.getText().toString());
        skip();
    }

    @Click(R.id.skipButton)
    void skip() {
        // UniversityFragment_ is the subclass that AndroidAnnotations generates, which builds the
        // views.
        listener.changeFragment(new UniversityFragment_());
    }
}
