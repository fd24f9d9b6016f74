/*
 * Tests the settings reached from drawer row 7 of FeedActivity_: a password change, profile
 * details and education places. openSettings always builds a new activity, so reopening reads back
 * what the server stored rather than what is still on screen. The tab helper turns the ViewPager
 * and runs the main looper, so the chosen page's work happens. The activity is kept in one field
 * and destroyed before the next one is built and after each test.
 */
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
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageFromSocket;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageToSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ServerTest {
    private ActivityController<FeedActivity_> feed;

    /** The feed with the settings drawer row (7) tapped, showing the given tab. */
    private void openSettings(int tab) {
        // The previous activity is destroyed first, so only one feed is alive at a time.
        if (feed != null) feed.destroy();
        feed = Robolectric.buildActivity(FeedActivity_.class).setup();
        ((ListView) feed.get().findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        // Runs the drawer click's posted work, so the settings pager exists before tab looks it
        // up.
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

    private String text(int id) {
        return view(id).getText().toString();
    }

    private RecyclerView places() {
        return (RecyclerView) feed.get().findViewById(R.id.placesList);
    }

    @After
    public void closeFeed() {
        if (feed != null) feed.destroy();
    }

    public static class Chat {
        volatile boolean acknowledged;

        public void onEvent(MessageFromSocket frame) {
            // OR-assigned, so the flag stays set once an "ack" arrives, whatever frames follow.
            acknowledged |= "ack".equals(frame.getType());
        }
    }

    @Test
    public void aChangedPasswordsTokenServesTheNextRequestAndTheChat() throws Exception {
        long friend = newUser(anEmail(), "Ivan", "Franko").id_user;
        newUser(anEmail(), "Lesya", "Kosach");
        final SharedPrefs_ prefs = new SharedPrefs_(app);
        // The token from sign-up; the change is detected by the stored token differing from it.
        final String oldToken = prefs.getToken().get();
        openSettings(1);
        view(R.id.password_edittext).setText("secret1");
        view(R.id.new_password_edittext).setText("secret2");
        view(R.id.confirm_password_edittext).setText("secret2");
        view(R.id.save_button).performClick();
        waitFor(() -> !prefs.getToken().get().equals(oldToken));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        tab(3); // its request (13) is answered
        // The places tab shows its two rows only if its request, made after the change, was
        // accepted with the new token.
        waitFor(() -> places().getChildCount() == 2);
        Chat chat = new Chat();
        EventBus.getDefault().register(chat);
        // The chat goes over the socket with the new token, and an "ack" frame coming back proves
        // it was accepted.
        EventBus.getDefault().post(new MessageToSocket("Hello", friend));
        waitFor(() -> chat.acknowledged);
        EventBus.getDefault().unregister(chat);
    }

    @Test
    public void editedDetailsAreSavedWhenTheTabIsLeft() throws Exception {
        newUser(anEmail(), "Andriy", "Shevchuk");
        openSettings(0);
        // The tab loads the details from the server, so its first field is polled until the name
        // arrives.
        waitFor(() -> text(R.id.name_details_edit_text).equals("Andriy"));
        view(R.id.surname_details_edit_text).setText("Shevchenko");
        view(R.id.male_radio_button).performClick();
        view(R.id.native_city_edit_text).setText("Lviv");
        view(R.id.relationship_married_radio_button).performClick();
        view(R.id.birthday_button).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the 4 here is shown as 05 in the button text read
        // back below.
        date.updateDate(1995, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving tab 0 is what saves the details; the toast confirms the save.
        tab(1);
        waitFor(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));

        // A new activity, so the checks below read the saved values back from the server.
        openSettings(0);
        waitFor(() -> text(R.id.surname_details_edit_text).equals("Shevchenko"));
        assertTrue(((CompoundButton) view(R.id.male_radio_button)).isChecked());
        assertEquals("Lviv", text(R.id.native_city_edit_text));
        assertTrue(((CompoundButton) view(R.id.relationship_married_radio_button)).isChecked());
        assertEquals("1995-05-17", text(R.id.birthday_button));
    }

    /** Through the education tab's add button; the settings come back on their first tab. */
    private void addPlace(boolean school, String name) {
        view(R.id.addUniButton).performClick();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // it hides the action bar then
        if (school) view(R.id.radioSchool).performClick();
        view(R.id.country_edittext).setText("Ukraine");
        view(R.id.city_edittext).setText("Kyiv");
        view(R.id.university_edittext).setText(name);
        view(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(feed.get().getActionBar().isShowing());   // the form gave it back
        tab(3);
    }

    private String row(int i, int id) {
        return ((TextView) places().getChildAt(i).findViewById(id)).getText().toString();
    }

    private void removeAndSave(int row, final int toasts) throws Exception {
        // Each row is removed on screen and then saved with the tab's save button.
        places().getChildAt(row).findViewById(R.id.delete).performClick();
        view(R.id.saveUniButton).performClick();
        // Toasts are counted over the whole test, so the caller passes the total expected after
        // this save.
        waitFor(() -> ShadowToast.shownToastCount() == toasts);
    }

    @Test
    public void educationPlacesAreAddedListedAndRemovedOneByOne() throws Exception {
        newUser(anEmail(), "Olha", "Kobylianska");
        openSettings(3);
        // An empty profile still shows two rows, the school and university headings.
        waitFor(() -> places().getChildCount() == 2);
        addPlace(true, "Kyiv School No. 1");
        waitFor(() -> places().getChildCount() == 3);
        addPlace(false, "Kyiv Polytechnic Institute");
        waitFor(() -> places().getChildCount() == 4);
        // My schools, the school, my universities, the university.
        assertEquals("Kyiv School No. 1", row(1, R.id.title));
        assertEquals("Kyiv Polytechnic Institute", row(3, R.id.title));
        // The location row gives the city first, then the country.
        assertEquals("Kyiv Ukraine", row(3, R.id.location));

        // Row 1 is the school. Once it is gone, the university shifts from row 3 to row 2.
        removeAndSave(1, 1);
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        removeAndSave(2, 2); // the university, in the same visit
        openSettings(3);
        // A new activity shows only the two headings again, so both removals reached the server.
        waitFor(() -> places().getChildCount() == 2);
    }
}
