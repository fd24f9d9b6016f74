/*
 * Binds the university page's fields through PlaceFragment and looks up universities in the picked
 * city; save sends the typed texts and then skips.
 */
package ua.com.weltalia.hi.first_run_fragments;

import android.widget.AutoCompleteTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetUniversitiesProtocol;

/**
 * The last page of the first run: the user's university. Saving or skipping leaves the first run
 * the way the back key does.
 */
@EFragment(R.layout.fragment_university)
public class UniversityFragment extends PlaceFragment {

    @ViewById(R.id.countryAutoCompleteTextView)
    AutoCompleteTextView countryView;
    @ViewById(R.id.cityAutoCompleteTextView)
    AutoCompleteTextView cityView;
    @ViewById(R.id.universityAutoCompleteTextView)
    AutoCompleteTextView universityView;

    @AfterViews
    void init() {
        bind(countryView, cityView, universityView);
    }

    @Override
    protected void requestPlaces(String name, long cityId) {
        listener.tryRequestUniversities(name, cityId);
    }

    public void onEventMainThread(GetUniversitiesProtocol.GetUniversitiesResponse response) {
        // Fills the university field's list; country and city replies go through PlaceFragment.
        show(place, response.content);
    }

    @Click(R.id.save_button)
    void save() {
        // Arguments go as place, country and city text, the same order as the school page's save;
        // no picked id is sent.
        listener.sendUniversityDataToServer(place.getText().toString(), country.getText().toString(), city.getText().toString());
        skip();
    }

    @Click(R.id.skipButton)
    void skip() {
        // Leaves the exit to the activity's own back handling rather than choosing a next fragment
        // here.
        getActivity().onBackPressed();
    }
}
