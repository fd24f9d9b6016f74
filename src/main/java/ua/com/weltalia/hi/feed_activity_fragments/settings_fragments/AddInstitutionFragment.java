/*
 * Collects a country, a city and a place name for a new education place, with a radio group
 * choosing university or school. Changing the radio selection updates the name field's hint and
 * the isUniversity flag. Save packs the three texts into a Bundle, posts them in a Message on the
 * EventBus with what 78 or 79 according to the flag, and closes the form. Leaving the view shows
 * the action bar again.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;

@EFragment(R.layout.fragment_user_education_places_add)
public class AddInstitutionFragment extends Fragment {

    @ViewById(R.id.country_edittext)
    EditText country;
    @ViewById(R.id.university_edittext)
    EditText university;
    @ViewById(R.id.city_edittext)
    EditText city;
    @ViewById(R.id.save_button)
    Button save;

    @ViewById(R.id.radioType)
    RadioGroup institutionType;

    /**
     * Stays true until the school radio is checked, so saving without touching the group sends 78.
     */
    boolean isUniversity = true;

    @AfterViews
    void setClickers(){
        institutionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked radio button.
                onToggleChange(i);
            }
        });
    }

    @Click(R.id.save_button)
    void onSaveClick(View v){
        Bundle bundle = new Bundle();
        bundle.putString("country_name", country.getText().toString());
        // The name field is stored under "school_name" for both kinds; only the what code tells a
        // university from a school.
        bundle.putString("school_name", university.getText().toString());
        bundle.putString("city_name", city.getText().toString());

        // 78: add university, 79: add school
        Message m = Message.obtain();
        if (isUniversity){
            m.what = 78;
        } else {
            m.what = 79;
        }
        m.setData(bundle);
        EventBus.getDefault().post(m);
        // The form closes right after posting and does not wait for any answer.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the form gives back the action bar that the education places hid for it.
        getActivity().getActionBar().show();
    }

    void onToggleChange(int checkedId) {
        // Any other id, such as the -1 RadioGroup reports when its check is cleared, leaves the
        // hint and flag as they were.
        switch (checkedId){
            case R.id.radioUni:
                university.setHint(R.string.university);
                isUniversity = true;
                break;
            case R.id.radioSchool:
                university.setHint(R.string.school);
                isUniversity = false;
                break;
        }
    }
}
