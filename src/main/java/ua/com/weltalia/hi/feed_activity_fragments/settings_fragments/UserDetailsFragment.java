/*
 * On resume the page registers for sticky events and asks the parent fragment for the profile. The
 * GetSettingsResponse fills the fields and stores the filled form as JSON in loaded. Leaving the
 * page rebuilds the form from the fields, and sendIfChanged sends it only when its JSON differs
 * from the last loaded or sent copy. The birthday is kept as a yyyy-MM-dd string and edited
 * through a DatePickerDialog. The relationship status maps between radio ids and strings by index.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.settings.GetSettingProtocol;
import ua.com.weltalia.hi.network.json_protocol.settings.SettingsParams;

/**
 * The profile's details, loaded and sent through the parent SettingsFragmentListener. Changes are
 * sent when the page is left: another tab, another screen or the app in the background.
 */
@EFragment(R.layout.fragment_user_detailes)
public class UserDetailsFragment extends Fragment {

    /**
     * STATUS_IDS and STATUSES are parallel arrays: the radio id at an index stands for the string
     * at the same index, so both must keep the same order and length.
     */
    private static final int[] STATUS_IDS = {R.id.relationship_single_radio_button,
            R.id.relationshop_dating_radio_button, R.id.relationship_engaged_radio_button,
            R.id.relationship_married_radio_button, R.id.relationship_in_love_radio_button,
            R.id.relationship_complicated_radio_button, R.id.relationship_active_search_radio_button};
    private static final String[] STATUSES = {"single", "dating", "engaged", "married", "in_love",
            "complicated", "active_search"};

    @ViewById(R.id.name_details_edit_text)
    EditText name;
    @ViewById(R.id.surname_details_edit_text)
    EditText surname;
    @ViewById(R.id.female_radio_button)
    RadioButton female;
    @ViewById(R.id.male_radio_button)
    RadioButton male;
    @ViewById(R.id.birthday_button)
    Button birthdayButton;
    @ViewById(R.id.native_city_edit_text)
    EditText nativeCity;
    @ViewById(R.id.relationship_radio_group)
    RadioGroup relationship;

    private String birthday;
    /**
     * The form as loaded, in JSON; null until the settings arrive, so nothing is sent before.
     */
    private String loaded;

    /**
     * The parent fragment must implement SettingsFragmentListener, or this cast throws
     * ClassCastException.
     */
    private SettingsFragmentListener listener() {
        return (SettingsFragmentListener) getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
        // Registering before the request lets a sticky response, whether posted earlier or just
        // after, still arrive.
        listener().requestProfileDataFromServer();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        sendIfChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // FragmentPagerAdapter clears the hint when another tab is shown. isResumed limits sending
        // to a page that is running.
        if (!isVisibleToUser && isResumed()) {
            sendIfChanged();
        }
    }

    public void onEventMainThread(GetSettingProtocol.GetSettingsResponse response) {
        EventBus.getDefault().removeStickyEvent(response);
        SettingsParams profile = response.content.profile;
        if (profile == null) {
            return;
        }
        name.setText(profile.name);
        surname.setText(profile.surname);
        female.setChecked("female".equals(profile.sex));
        male.setChecked("male".equals(profile.sex));
        setBirthday(profile.birthday);
        nativeCity.setText(profile.native_city);
        // The check is cleared first, so an unknown or null status leaves no option checked.
        // "married" matches index 3 and checks the fourth button.
        relationship.clearCheck();
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i].equals(profile.family_status)) {
                relationship.check(STATUS_IDS[i]);
            }
        }
        // The baseline is captured after the fields are filled, so it matches exactly what form()
        // builds now, and an untouched page sends nothing.
        loaded = new Gson().toJson(form());
    }

    @Click(R.id.birthday_button)
    void birthdayClick() {
        int year = 1990, month = 0, day = 1;
        if (birthday != null) {
            String[] parts = birthday.split("-");
            // Without a birthday the picker starts at year 1990, month 0, day 1. A stored month
            // has 1 taken off, since DatePickerDialog counts months from 0, so 07 becomes 6.
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]) - 1;
            day = Integer.parseInt(parts[2]);
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Locale.US keeps ASCII digits. monthOfYear 6 becomes 07, which gives the same
                // yyyy-MM-dd shape that birthdayClick splits.
                setBirthday(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, year, month, day).show();
    }

    private void setBirthday(String date) {
        birthday = date;
        if (date != null) {
            birthdayButton.setText(date);
        } else {
            birthdayButton.setText(R.string.pickBirthDate);
        }
    }

    private SettingsParams form() {
        SettingsParams params = new SettingsParams();
        params.name = name.getText().toString();
        params.surname = surname.getText().toString();
        // If both buttons are checked, male wins; if neither is checked, sex is null.
        params.sex = male.isChecked() ? "male" : female.isChecked() ? "female" : null;
        params.birthday = birthday;
        params.native_city = nativeCity.getText().toString();
        for (int i = 0; i < STATUSES.length; i++) {
            if (relationship.getCheckedRadioButtonId() == STATUS_IDS[i]) {
                params.family_status = STATUSES[i];
            }
        }
        return params;
    }

    private void sendIfChanged() {
        SettingsParams form = form();
        String now = new Gson().toJson(form);
        if (loaded != null && !loaded.equals(now)) {
            listener().sendProfileDataToServer(form);
            // Updating the baseline stops the next pause or tab change from sending the same data
            // again.
            loaded = now;
        }
    }
}
