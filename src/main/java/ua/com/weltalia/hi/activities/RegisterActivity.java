/*
 * Registration form. register checks the email, the password length and the confirmation, and
 * shakes each field that fails. Once all pass, it shows a progress dialog and posts a code-1
 * Message with the form data on the EventBus. The outcome comes back as EventBus events while the
 * screen is resumed: a RegistrationResponse closes the dialog and the activity, and a MessageCode
 * closes only the dialog. The service binding comes from the base class, and its messages are just
 * logged.
 */
package ua.com.weltalia.hi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.brameno.activity_service_communication.ActivityServiceCommunicationActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.NetworkRequestProgressDialog;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.MessageCode;
import ua.com.weltalia.hi.network.json_protocol.RegistrationProtocol;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Checks the new account's fields as the login screen does, posts the registration request and
 * returns to the login screen once the server accepts it.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends ActivityServiceCommunicationActivity {
    private static final String TAG = "RegisterActivity";

    @ViewById(R.id.nameEditText)
    EditText nameEditText;

    @ViewById(R.id.surnameEditText)
    EditText surnameEditText;

    @ViewById(R.id.passwordEditText)
    EditText passwordEditText;

    @ViewById(R.id.confirmPasswordEditText)
    EditText confirmPasswordEditText;

    @ViewById(R.id.emailEditText)
    EditText emailEditText;

    private Animation shake;
    private NetworkRequestProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature works only before any content is set, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Built once with this activity as its context and reused for every attempt.
        progressDialog = new NetworkRequestProgressDialog(this);
        mServiceClass = MainService_.class;
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so a reply that arrives while paused is not delivered to
        // this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        Log.v(TAG, "Service message " + msg.what);
    }

    @Click(R.id.save_button)
    void register() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmation = confirmPasswordEditText.getText().toString();

        // Every bad field shakes at once; nothing is sent until all of them pass.
        boolean inputProblems = false;
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.startAnimation(shake);
            inputProblems = true;
        }
        // Example: "abc12" has 5 characters and fails, while 6 or more characters pass.
        if (password.length() < 6) {
            passwordEditText.startAnimation(shake);
            inputProblems = true;
        }
        if (!confirmation.equals(password)) {
            confirmPasswordEditText.startAnimation(shake);
            // Only the confirmation is cleared. After a mismatch the password field keeps what was
            // typed.
            confirmPasswordEditText.setText("");
            inputProblems = true;
        }
        if (inputProblems) return;

        Bundle data = new Bundle();
        // Name and surname are sent unchecked, empty text included.
        data.putString("name", nameEditText.getText().toString());
        data.putString("surname", surnameEditText.getText().toString());
        data.putString("password", password);
        // Both copies of the password are sent, and they are already known to be equal.
        data.putString("password_check", confirmation);
        data.putString("email", email);

        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(data);
        // Shown before the post, so it is up before any reply can dismiss it.
        progressDialog.show();
        EventBus.getDefault().post(msg);
    }

    public void onEventMainThread(RegistrationProtocol.RegistrationResponse response) {
        progressDialog.dismiss();
        // The dialog is dismissed first, so it is not left attached to a finishing window.
        finish();
    }

    /**
     * A refused registration: the strategy has already shown the reason as a toast.
     */
    public void onEventMainThread(MessageCode code) {
        // The form stays open with its input, ready for another try.
        progressDialog.dismiss();
    }
}
