package ua.com.weltalia.hi.feed_activity_fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageFromSocket;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageToSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ServerTest {
    private ActivityController<FeedActivity_> feed;

    /** The feed with the settings drawer row (7) tapped, showing the given tab. */
    private void openSettings(int tab) {
        if (feed != null) feed.destroy();
        feed = Robolectric.buildActivity(FeedActivity_.class).setup();
        ListView drawer = (ListView) feed.get().findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, 7, 7);
        ShadowLooper.idleMainLooper();
        tab(tab);
    }

    private void tab(int tab) {
        ((ViewPager) feed.get().findViewById(R.id.feed_view_pager)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
    }

    private TextView view(int id) {
        return (TextView) feed.get().findViewById(id);
    }

    @After
    public void closeFeed() {
        if (feed != null) feed.destroy();
    }

    public static class Socket {
        volatile boolean acknowledged;

        public void onEvent(MessageFromSocket frame) {
            acknowledged |= "ack".equals(frame.getType());
        }
    }

    @Test
    public void aChangedPasswordLogsInAndItsNewTokenServesTheNextRequestsAndTheChat() throws Exception {
        LogInResponse friend = newUser(anEmail(), "Ivan", "Franko");
        String email = anEmail();
        newUser(email, "Lesya", "Kosach");
        final SharedPrefs_ prefs = new SharedPrefs_(app);
        final String oldToken = prefs.getToken().get();
        openSettings(1);
        view(R.id.password_edittext).setText("secret1");
        view(R.id.new_password_edittext).setText("secret2");
        view(R.id.confirm_password_edittext).setText("secret2");
        view(R.id.save_button).performClick();
        waitFor(() -> !prefs.getToken().get().equals(oldToken));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // The education tab's request (13) is answered.
        tab(3);
        waitFor(() -> ((RecyclerView) feed.get().findViewById(R.id.placesList)).getChildCount() == 2);
        // The chat, authorized again, still carries messages.
        Socket socket = new Socket();
        EventBus.getDefault().register(socket);
        EventBus.getDefault().post(new MessageToSocket("Hello", friend.id_user));
        waitFor(() -> socket.acknowledged);
        EventBus.getDefault().unregister(socket);
        // The new password logs in.
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        post(0, "login", email, "password", "secret2", "device_key", "key-12345");
        waitFor(() -> replies.reply != null);
        EventBus.getDefault().unregister(replies);
        assertEquals(LogInResponse.QueryStatus.SUCCESS, replies.reply.status);
    }

    @Test
    public void aRefusedChangeKeepsTheSessionAndTheTypedPasswords() throws Exception {
        newUser(anEmail(), "Mykola", "Lysenko");
        String token = new SharedPrefs_(app).getToken().get();
        openSettings(1);
        view(R.id.password_edittext).setText("wrong12");
        view(R.id.new_password_edittext).setText("secret2");
        view(R.id.confirm_password_edittext).setText("secret2");
        view(R.id.save_button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        assertEquals("Wrong old password", ShadowToast.getTextOfLatestToast());
        assertEquals(token, new SharedPrefs_(app).getToken().get());
        assertEquals("secret2", view(R.id.new_password_edittext).getText().toString());
    }

    @Test
    public void editedDetailsAreSavedWhenTheTabIsLeft() throws Exception {
        newUser(anEmail(), "Andriy", "Shevchuk");
        openSettings(0);
        waitFor(() -> view(R.id.name_details_edit_text).getText().toString().equals("Andriy"));
        view(R.id.surname_details_edit_text).setText("Shevchenko");
        view(R.id.male_radio_button).performClick();
        view(R.id.native_city_edit_text).setText("Lviv");
        view(R.id.relationship_married_radio_button).performClick();
        view(R.id.birthday_button).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tab(1);
        waitFor(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));

        openSettings(0);
        waitFor(() -> view(R.id.surname_details_edit_text).getText().toString().equals("Shevchenko"));
        assertTrue(((CompoundButton) view(R.id.male_radio_button)).isChecked());
        assertEquals("Lviv", view(R.id.native_city_edit_text).getText().toString());
        assertTrue(((CompoundButton) view(R.id.relationship_married_radio_button)).isChecked());
        assertEquals("1995-05-17", view(R.id.birthday_button).getText().toString());
    }

    private RecyclerView places() {
        return (RecyclerView) feed.get().findViewById(R.id.placesList);
    }

    /** Through the education tab's add button; the settings come back on their first tab. */
    private void addPlace(boolean school, String name) {
        feed.get().findViewById(R.id.addUniButton).performClick();
        // It hides the action bar 250 ms later.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        if (school) feed.get().findViewById(R.id.radioSchool).performClick();
        view(R.id.country_edittext).setText("Ukraine");
        view(R.id.city_edittext).setText("Kyiv");
        view(R.id.university_edittext).setText(name);
        feed.get().findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        tab(3);
    }

    private String row(int i) {
        return ((TextView) places().getChildAt(i).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void educationPlacesAreAddedListedAndRemoved() throws Exception {
        newUser(anEmail(), "Olha", "Kobylianska");
        openSettings(3);
        waitFor(() -> places().getChildCount() == 2);
        addPlace(false, "Kyiv School No. 1");
        waitFor(() -> places().getChildCount() == 3);
        addPlace(true, "Kyiv Polytechnic Institute");
        waitFor(() -> places().getChildCount() == 4);
        // My schools, the school, my universities, the university.
        assertEquals("Kyiv Polytechnic Institute", row(1));
        assertEquals("Kyiv School No. 1", row(3));
        assertEquals("Kyiv Ukraine", ((TextView) places().getChildAt(3).findViewById(R.id.location)).getText().toString());

        places().getChildAt(1).findViewById(R.id.delete).performClick();
        feed.get().findViewById(R.id.saveUniButton).performClick();
        waitFor(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));
        openSettings(3);
        waitFor(() -> places().getChildCount() == 3);
        assertEquals("Kyiv School No. 1", row(2));
    }

    private void removeAndSave(int row, final int toasts) throws Exception {
        places().getChildAt(row).findViewById(R.id.delete).performClick();
        feed.get().findViewById(R.id.saveUniButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts);
    }

    @Test
    public void aSecondRemovalInTheSameVisitIsSavedToo() throws Exception {
        newUser(anEmail(), "Ivan", "Bahrianyi");
        post(79, "school_name", "Lviv School No. 5", "country_name", "Ukraine", "city_name", "Lviv");
        post(78, "school_name", "Lviv Polytechnic", "country_name", "Ukraine", "city_name", "Lviv");
        openSettings(3);
        waitFor(() -> places().getChildCount() == 4);
        removeAndSave(3, 1);
        removeAndSave(1, 2);

        openSettings(3);
        waitFor(() -> places().getChildCount() == 2);
    }
}
