/*
 * Runs the login screen. After injection it stores the UI language and jumps straight to the feed
 * when a session already exists. The login button shows a progress dialog and obtains a push
 * device key; keyRegistered then checks the input and posts the credentials on the EventBus. The
 * LogInResponse handler saves the session to preferences and opens the first-run or feed screen,
 * while the key-failure callbacks dismiss the dialog with a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brameno.activity_service_communication.ActivityServiceCommunicationActivity;
import com.brameno.activity_service_communication.Protocol;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.NetworkRequestProgressDialog;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol;
import ua.com.weltalia.hi.push.DeviceKey;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_login)
public class LoginActivity extends ActivityServiceCommunicationActivity implements DeviceKey.OnKeyRegisteredListener {
    private static final String TAG = "LoginActivity";

    /**
     * Bundle keys for the login request posted on the bus.
     */
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String DEVICE_KEY = "device_key";

    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";

    /**
     * Three-letter ISO 639-2 codes, which Locale.getISO3Language returns for English, Russian and
     * Ukrainian.
     */
    public static final String ENG = "eng";
    public static final String RUS = "rus";
    public static final String UKR = "ukr";

    @ViewById(R.id.email_edittext)
    TextView emailEditText;

    @ViewById(R.id.password_edittext)
    TextView passwordEditText;

    @Pref
    SharedPrefs_ sharedPrefs;

    private Animation shake;
    private NetworkRequestProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, because the annotation-generated activity sets the content
        // view inside it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        progressDialog = new NetworkRequestProgressDialog(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Thin.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        mServiceClass = MainService_.class;

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    @AfterInject
    void afterInject() {
        String language = Locale.getDefault().getISO3Language();
        if(!language.equals(UKR)&&!language.equals(ENG)&&!language.equals(RUS))
            language = ENG;

        sharedPrefs.edit().getLanguage().put(language).apply();

        if (sharedPrefs.isLoggedIn().get()) {
            FeedActivity_.intent(this).start();
            this.finish();
            // Called after finish so that the switch to the feed fades instead of using the
            // default animation.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is limited to the resumed period; a login response posted while paused is
        // not delivered, because this is not a sticky registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case Protocol.ON_SERVICE_CONNECTED:
                Log.v(TAG, "Service connected");
                break;
            default:
                break;
        }
    }

    /**
     * Only SUCCESS and ERROR are acted on; any other status leaves the progress dialog showing.
     */
    public void onEventMainThread(LoginProtocol.LogInResponse response) {
        switch (response.status){
            case SUCCESS:
                sharedPrefs.edit()
                        .getToken().put(response.token)
                        .getUserId().put(response.id_user)
                        .getName().put(response.name)
                        .getSurname().put(response.surname)
                        .getHints().put(response.hints)
                        .isLoggedIn().put(true)
                        .apply();

                // The hints flag from the server decides whether the first-run screen comes before
                // the feed.
                if (response.hints) {
                    FirstRunActivity_.intent(this).start();
                }else {
                    FeedActivity_.intent(this).start();
                }
                progressDialog.dismiss();
                this.finish();
                break;
            case ERROR:
                progressDialog.dismiss();
                Toast.makeText(this, R.string.login_was_unsuccessfull, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Click(R.id.register_button)
    void register(){
        RegisterActivity_.intent(this).start();
    }

    @Click(R.id.login_button)
    void login() {
        DeviceKey deviceKey = new DeviceKey(this);
        progressDialog.show();
        deviceKey.setOnKeyRegisteredListener(this);
    }

    @Override
    public void keyRegistered(String key) {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        sharedPrefs.edit().getDeviceKey().put(key).apply();

        boolean inputProblems = false;

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.startAnimation(shake);
            inputProblems = true;
        }
        // Both checks always run, so both fields can shake at once. A five-character password such
        // as "abc12" is rejected and the field is cleared.
        if (password.length() < 6) {
            passwordEditText.startAnimation(shake);
            passwordEditText.setText("");
            inputProblems = true;
        }

        if (inputProblems) {
            progressDialog.dismiss();
        }else {
            // The credentials go out on the bus as a message with code 0, and the result comes
            // back through onEventMainThread(LogInResponse).
            Message msg = Message.obtain();
            msg.what = 0;

            Bundle loginData = new Bundle();
            loginData.putString(LOGIN, email);
            loginData.putString(PASSWORD, password);
            loginData.putString(DEVICE_KEY, key);
            msg.setData(loginData);

            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void GooglePlayServicesUnavailable() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.cant_connet_to_play_services, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void UnableObtainKey() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.cant_get_a_key, Toast.LENGTH_SHORT).show();
    }
}
