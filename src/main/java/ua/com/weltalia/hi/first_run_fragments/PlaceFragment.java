/*
 * Wires three AutoCompleteTextViews so that each edit asks for matches and each reply fills the
 * matching drop-down. bind must run once the views exist. It stores the views for show and for the
 * subclasses, and it records the picked country and city ids that narrow the next two look-ups.
 * Replies arrive through EventBus, on the main thread, only between onResume and onPause.
 */
package ua.com.weltalia.hi.first_run_fragments;

import android.app.Activity;
import android.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.first_run_fragments.adapters.AutocompleteAdapter;
import ua.com.weltalia.hi.first_run_fragments.adapters.Content;
import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetCitiesProtocol;
import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetCountriesProtocol;

/**
 * Country, city and place (school or university) fields that look up what is typed: cities in the
 * chosen country, places in the chosen city. Subclasses give the layout and the place's look-up.
 */
public abstract class PlaceFragment extends Fragment {

    /**
     * Set in onAttach; the activity must implement FirstRunFragmentListener, or the cast throws
     * ClassCastException.
     */
    protected FirstRunFragmentListener listener;
    protected AutoCompleteTextView country, city, place;
    /**
     * Both stay 0 until an item is picked, so a city look-up before a country pick sends 0; typing
     * after a pick keeps the last picked id.
     */
    protected long countryId, cityId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (FirstRunFragmentListener) activity;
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

    protected abstract void requestPlaces(String name, long cityId);

    void bind(AutoCompleteTextView country, AutoCompleteTextView city, AutoCompleteTextView place) {
        this.country = country;
        this.city = city;
        this.place = place;
        country.addTextChangedListener(new Lookup(country) {
            @Override
            void request(String name) {
                listener.tryRequestCountries(name);
            }
        });
        city.addTextChangedListener(new Lookup(city) {
            @Override
            void request(String name) {
                listener.tryRequestCities(name, countryId);
            }
        });
        place.addTextChangedListener(new Lookup(place) {
            @Override
            void request(String name) {
                requestPlaces(name, cityId);
            }
        });
        // The adapters' item ids are the entities' ids.
        country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countryId = id;
            }
        });
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityId = id;
            }
        });
    }

    void show(AutoCompleteTextView view, Content content) {
        // Each reply gets a fresh adapter that replaces the old list rather than filtering it.
        view.setAdapter(new AutocompleteAdapter(getActivity(), content.array));
        // A popup needs a window, so the list opens only for a focused field of an attached view;
        // a reply for any other field just swaps its adapter.
        if (view.hasFocus() && view.getWindowToken() != null) view.showDropDown();
    }

    public void onEventMainThread(GetCountriesProtocol.GetCountriesResponse response) {
        show(country, response.content);
    }

    public void onEventMainThread(GetCitiesProtocol.GetCitiesResponse response) {
        show(city, response.content);
    }

    /**
     * Asks for matches of what the user types; a choice picked from the list asks nothing.
     */
    private abstract static class Lookup implements TextWatcher {
        private final AutoCompleteTextView view;

        Lookup(AutoCompleteTextView view) {
            this.view = view;
        }

        abstract void request(String name);

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field asks nothing. isPerformingCompletion is true while a picked item is
            // written into the field, so picking one starts no new look-up. Typing "Ky" asks for
            // "Ky".
            if (s.length() > 0 && !view.isPerformingCompletion()) request(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
