/*
 * Validates an old, new and confirmation password and posts them as a Message with what 80 on the
 * EventBus. Validation first requires every field to be non-empty and then every field to have at
 * least six characters. Failing fields shake and a toast names the error. While resumed the
 * fragment is registered on the bus. A ChangePasswordResponse clears the three fields and replaces
 * the stored token with the one it carries.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.json_protocol.ChangePasswordProtocol;

@EFragment(R.layout.fragment_change_password)
public class ChangePasswordFragment extends Fragment {

    @ViewById(R.id.password_edittext)
    EditText oldPassword;
    @ViewById(R.id.new_password_edittext)
    EditText newPassword;
    @ViewById(R.id.confirm_password_edittext)
    EditText confirmPassword;

    @Pref
    SharedPrefs_ sharedPrefs;

    /**
     * Loaded once in onCreate, before any click can happen, and shared by every field that fails a
     * check.
     */
    Animation shake;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
    }

    @Click(R.id.save_button)
    void onSaveClick(){
        // Emptiness is checked first because an empty field would also fail the length rule; for
        // an empty old password only the fill-all-fields message shows and the length check never
        // runs.
        if (shakeIfEmpty(oldPassword, newPassword, confirmPassword)){
            if (shakeIfWrongLength(oldPassword, newPassword, confirmPassword)){
                // change password request
                Message message = Message.obtain();
                message.what             = 80;
                Bundle data = new Bundle();
                data.putString("old", oldPassword.getText().toString());
                data.putString("new", newPassword.getText().toString());
                data.putString("repeat", confirmPassword.getText().toString());
                message.setData(data);
                EventBus.getDefault().post(message);
            } else {
                showIncorrectInput(getString(R.string.password_length_error));
            }
        } else {
            showIncorrectInput(getString(R.string.fill_all_fields_error));
        }
    }

    /**
     * Returns true only when no field is empty; it checks every field without stopping early, so
     * all empty fields shake together.
     */
    private boolean shakeIfEmpty(EditText... fields){
        boolean result = true;
        for (EditText field : fields){
            if (field.getText().toString().isEmpty()){
                result = false;
                field.startAnimation(shake);
            }
        }
        return result;
    }

    private boolean shakeIfWrongLength(EditText... fields){
        boolean result = true;
        for (EditText field : fields){
            // Six characters is the minimum for all three fields, the old password included:
            // "abcde" fails and "abcdef" passes.
            if (field.getText().toString().length() < 6){
                result = false;
                field.startAnimation(shake);
            }
        }
        return result;
    }


    private void clearAll(EditText... fields){
        for (EditText field : fields){
            field.getText().clear();
        }
    }

    private void showIncorrectInput(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is a plain registration, not a sticky one, so only responses posted while the
        // fragment is resumed reach it.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(ChangePasswordProtocol.ChangePasswordResponse response){
        Toast.makeText(getActivity(), R.string.password_changed_successfully, Toast.LENGTH_SHORT).show();
        clearAll(oldPassword, newPassword, confirmPassword);
        // Later requests that read the token from preferences use the new value the server
        // returned.
        sharedPrefs.getToken().put(response.new_token);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
