/*
 * Callbacks that first-run fragments use to swap fragments, request countries, cities,
 * universities or schools, and send the chosen university or school with its country and city.
 */
package ua.com.weltalia.hi.first_run_fragments;

import android.app.Fragment;

public interface FirstRunFragmentListener {

    void changeFragment(Fragment fragment);

    void tryRequestCountries(String query);

    void tryRequestCities(String country, long id);

    void tryRequestUniversities(String city, long countryId);

    void sendUniversityDataToServer(String university, String country, String city);

    void tryRequestSchools(String city, long countryId);

    void sendSchoolDataToServer(String school, String country, String city);

}
