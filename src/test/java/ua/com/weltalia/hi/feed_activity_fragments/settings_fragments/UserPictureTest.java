/*
 * Robolectric tests of the settings picture page in the feed activity. openPicturePage signs up a
 * user, clicks entry 7 of the drawer list and moves the view pager to page 2. pick goes through
 * the upload button, the confirm dialog, the gallery pick intent and the result it returns, and
 * then each crop button with its accept. The ActivityController kept in a field is what lets pick
 * pause and resume the activity around the gallery result, and closeFeed destroys it after every
 * test.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.PhotosTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPictureTest extends ServerTest {
    private ActivityController<FeedActivity_> controller;

    @After
    public void closeFeed() {
        // The field is only set once openPicturePage has run, so a test that failed earlier leaves
        // it null and nothing is destroyed.
        if (controller != null) controller.destroy();
    }

    /** A new user on the settings' picture page. */
    private FeedActivity_ openPicturePage() throws Exception {
        newUser(anEmail(), "Taras", "Shevchenko");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks below.
        controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        final FeedActivity_ feed = controller.get();
        ((ListView) feed.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        // Runs the work the item click left on the main looper, so the page it brings up is in
        // place before the pager is looked up.
        ShadowLooper.idleMainLooper();
        ((ViewPager) feed.findViewById(R.id.feed_view_pager)).setCurrentItem(2);
        // Without this idle, the page switch may not have happened when the caller starts clicking
        // the page's buttons.
        ShadowLooper.idleMainLooper();
        return feed;
    }

    /** Picks a picture from the gallery app, which covers the feed meanwhile, and crops the zones. */
    private void pick(FeedActivity_ feed, Uri picture, int... crops) {
        feed.findViewById(R.id.upload_avatar_button).performClick();
        // The upload button asks first; only the dialog's positive button goes on to start the
        // gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The intent the activity started for a result; handing this same intent back below lets
        // Robolectric match the result to its request code.
        Intent pick = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery covers the feed, so the activity is paused and stopped as it would be, then
        // brought back to started. Android delivers onActivityResult before onResume, hence the
        // result comes in between.
        controller.pause().stop().restart().start();
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        controller.resume();
        // With no crop ids, as in the second pick of aNewPictureDropsTheLastOnesCrop, the loop is
        // skipped and the picture stays uncropped.
        for (int crop : crops) {
            feed.findViewById(crop).performClick();
            // Each crop button and its accept are followed by an idle, so the crop view is up
            // before accept is clicked and closed before the next crop.
            ShadowLooper.idleMainLooper();
            feed.findViewById(R.id.accept).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pickedAndCroppedPictureBecomesTheDrawersAvatar() throws Exception {
        final FeedActivity_ feed = openPicturePage();
        // F52: pick from the gallery, crop the avatar and the background, save.
        pick(feed, Uri.fromFile(PhotosTest.picture(Color.RED)), R.id.crop_avatar_button, R.id.crop_background_button);
        // Saving reports back with a toast; its text must contain "success".
        feed.findViewById(R.id.avatar_save_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("success"));

        // Opening the drawer fetches the avatar the server now has: the picked red one. Robolectric
        // does not run the drawer's slide, so the test gives the listener the call DrawerLayout makes.
        DrawerLayout drawer = (DrawerLayout) feed.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // The DrawerLayout's first child is the content and the drawer follows, so child 1 is the
        // view the real slide would report.
        feed.onDrawerOpened(drawer.getChildAt(1));
        final ImageView avatar = (ImageView) feed.findViewById(R.id.avatar);
        // Picasso hands decoded pictures over after a delay: the fake clock has to move.
        waitFor(() -> {
            // Each poll moves the main looper's clock by 250 ms and runs what came due, so waitFor
            // keeps time moving until the picture lands.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // One pixel's red channel above 200 tells the picked red picture apart from any other
            // bitmap, such as a placeholder.
            return avatar.getDrawable() instanceof BitmapDrawable
                    && Color.red(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5)) > 200;
        });

        // Back on the picture page later, it shows the saved original.
        ((ListView) feed.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
        ((ListView) feed.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        // Going to entry 0 and back to entry 7 leaves the picture page and opens it again. The red
        // preview checked below then has to come from what was saved rather than from the pick
        // still on screen.
        ShadowLooper.idleMainLooper();
        ((ViewPager) feed.findViewById(R.id.feed_view_pager)).setCurrentItem(2);
        final ImageView preview = (ImageView) feed.findViewById(R.id.avatar_preview_imageview);
        // The same clock-moving poll as for the drawer avatar, this time on the page's preview.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return preview.getDrawable() instanceof BitmapDrawable
                    && Color.red(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5)) > 200;
        });
    }

    /**
     * After a first picture had its avatar cropped, picking a second one with no crops must clear
     * that crop's mark on the button.
     */
    @Test
    public void aNewPictureDropsTheLastOnesCrop() throws Exception {
        final FeedActivity_ feed = openPicturePage();
        pick(feed, Uri.fromFile(PhotosTest.picture(Color.RED)), R.id.crop_avatar_button);
        // The gallery's provider gives the next picture's content but no file path.
        Uri picture = Uri.parse("content://gallery.example/pictures/7");
        // The content uri has no file behind it, so the shadow resolver is given the blue
        // picture's bytes to stream for it.
        shadowOf(feed.getContentResolver()).registerInputStream(picture, new FileInputStream(PhotosTest.picture(Color.BLUE)));
        // A one-row cursor with the _display_name column, the standard display-name column of
        // openable content, is all the app can learn about the picture's name.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList("_display_name"));
        row.setResults(new Object[][]{{"blue.png"}});
        shadowOf(feed.getContentResolver()).setCursor(picture, row);
        pick(feed, picture);
        // The app must close the cursor it queried for the name.
        assertTrue(row.isClosed());
        // Index 2 of getCompoundDrawables is the right-hand drawable; none is expected once the
        // new picture has replaced the cropped one.
        assertNull(((Button) feed.findViewById(R.id.crop_avatar_button)).getCompoundDrawables()[2]);
    }
}
