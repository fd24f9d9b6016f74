/*
 * Drives the photo screens of the feed through Robolectric against the test server. Albums are
 * created through a direct post, and pictures are made as temporary PNG files. The feed activity
 * is opened through its drawer, and the album bar, dialogs and picker or camera results are then
 * worked through the activity's shadow. A single ActivityController per test is created lazily by
 * open and destroyed after the test. Most helpers must run in order: newAlbum, then open or
 * openAlbum, then addPhoto or upload.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.FileTransfer;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.CreateAlbumProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes the Bitmap calls in picture produce real pixels and a real PNG, which
 * the upload and the grids then handle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest extends ServerTest {
    /**
     * Shared by all helpers in a test. It is created on the first open and kept, so later opens
     * tap rows in the same activity.
     */
    private ActivityController<FeedActivity_> controller;
    private FeedActivity_ feed;

    @After
    public void closeFeed() {
        // Tests that never call open leave the controller null.
        if (controller != null) controller.destroy();
    }

    /** A picture of one colour, bigger than the screen as a camera's are. */
    public static File picture(int color) throws Exception {
        // The bitmap is 400 by 400 pixels and filled with one colour, so each test can tell its
        // pictures apart by colour.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The temp file is left in place after the test.
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the feed if needed and taps a drawer row (4: photos). */
    private void open(int row) {
        // setup drives the activity through create, start and resume to a visible state before the
        // drawer is used.
        if (controller == null) controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        // Re-read after every open, because recreate in a test replaces the activity instance.
        feed = controller.get();
        ((ListView) feed.findViewById(R.id.list_slidermenu)).performItemClick(null, row, row);
        // Runs the main-thread work posted by the click, such as the fragment change, before the
        // test looks at the screen.
        ShadowLooper.idleMainLooper();
    }

    private static void newAlbum(String name) throws Exception {
        // Clears the sticky reply from an earlier album; otherwise the wait below would pass at
        // once on the old reply.
        EventBus.getDefault().removeStickyEvent(CreateAlbumProtocol.CreateAlbumResponse.class);
        // Sends request code 12 with the album name.
        post(12, "name", name);
        waitFor(() -> EventBus.getDefault().getStickyEvent(CreateAlbumProtocol.CreateAlbumResponse.class) != null);
    }

    /** Opens the photos row and taps the only album; back once its bar has the album's name. */
    private void openAlbum() throws Exception {
        open(4);
        final ListView albums = (ListView) screen().findViewById(R.id.albumsListView);
        // Precondition: the user has exactly one album, as each caller makes only one.
        waitFor(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        final TextView name = (TextView) feed.getActionBar().getCustomView().findViewById(R.id.album_name_action_bar_textview);
        waitFor(() -> name.getText().length() > 0);
    }

    /** A new album, opened, whose add-photo button is answered with a source; the intent it starts. */
    private Intent addPhoto(String album, int source) throws Exception {
        newAlbum(album);
        openAlbum();
        // The add-photo button opens a dialog whose two buttons choose the picture source.
        feed.getActionBar().getCustomView().findViewById(R.id.album_action_add_photo).performClick();
        answer(source, null);
        // Returns the intent the activity started for a result. The positive button leads to
        // ACTION_PICK and the negative one to ACTION_IMAGE_CAPTURE, as the tests assert.
        return shadowOf(feed).getNextStartedActivityForResult().intent;
    }

    private View screen() {
        // Returns the view of whichever fragment holds the container now. It can be null while a
        // fragment is being replaced, which is why several waits check for null first.
        return feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
    }

    private static void answer(int button, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first child is the edit text. A null text leaves the dialog's field as it
        // is.
        if (text != null) ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(button).performClick();
        // Lets the click's follow-up work run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumIsRenamedAndAPickedPictureShowsInItAndAmongAllPhotos() throws Exception {
        newUser(anEmail(), "Ivan", "Franko");
        newAlbum("Trip");
        open(4);

        // F24: the albums tab lists the owner's album.
        final ListView albums = (ListView) screen().findViewById(R.id.albumsListView);
        waitFor(() -> albums.getChildCount() == 1);
        // Only the one album made by newAlbum is listed, under its given name.
        assertEquals("Trip", ((TextView) albums.getChildAt(0).findViewById(R.id.albumName)).getText().toString());

        // F25: a tap opens it; F27: renaming shows the new name in the album's bar.
        albums.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        final TextView name = (TextView) feed.getActionBar().getCustomView().findViewById(R.id.album_name_action_bar_textview);
        // Waits for the bar to show the opened album's name before renaming it.
        waitFor(() -> "Trip".equals(name.getText().toString()));
        feed.getActionBar().getCustomView().findViewById(R.id.album_action_settings).performClick();
        answer(DialogInterface.BUTTON_POSITIVE, "Summer");
        waitFor(() -> "Summer".equals(name.getText().toString()));

        // F28: add a picture from the gallery; back in the album it shows.
        feed.getActionBar().getCustomView().findViewById(R.id.album_action_add_photo).performClick();
        answer(DialogInterface.BUTTON_POSITIVE, null);
        Intent pick = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked temporary file back to the activity as the picker's result data, which
        // starts the upload.
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.RED))));
        waitFor(() -> screen() != null && screen().findViewById(R.id.galleryGridView) != null
                && ((GridView) screen().findViewById(R.id.galleryGridView)).getChildCount() == 1);

        // F26: the photos tab shows all the owner's photos.
        feed.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((ViewPager) screen().findViewById(R.id.feed_view_pager)).setCurrentItem(1);
        waitFor(() -> ((GridView) screen().findViewById(R.id.galleryGridView)).getChildCount() == 1);
    }

    /** F29: a photo of the owner, uploaded as the album form does, tapped among all photos opens the pager. */
    private void uploadedPhotoInPreview(String token) throws Exception {
        // A one-element array lets the anonymous listener store the result where the wait can read
        // it.
        final String[] uploaded = new String[1];
        new FileTransfer(new FileTransfer.OnCompleteFileTransferListener() {
            public void onErrorTransfer(String errorMessage) { }
            public void onCompleteTransfer(String result) { uploaded[0] = result; }
            public void onStartTransfer() { }
        }, picture(Color.BLUE).getPath(), token, 0);
        // The completion callback only fires once the upload is done, so the grid can show the
        // photo.
        waitFor(() -> uploaded[0] != null);
        open(4);
        ((ViewPager) screen().findViewById(R.id.feed_view_pager)).setCurrentItem(1);
        final GridView grid = (GridView) screen().findViewById(R.id.galleryGridView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void previewedPhotoIsLikedAndCommented() throws Exception {
        uploadedPhotoInPreview(newUser(anEmail(), "Lesya", "Ukrainka").token);
        final View preview = screen();
        final TextView likes = (TextView) preview.findViewById(R.id.imageLikeCounterView);
        assertEquals("0", likes.getText().toString());
        // The pager holds one page, for the single uploaded photo.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
        // F30: a like counts, after the user has left the app and come back.
        controller.pause().stop().restart().start().resume();
        preview.findViewById(R.id.likesLayout).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));

        // F31, F32: the comments screen takes a comment and lists it.
        preview.findViewById(R.id.commentsLayout).performClick();
        ShadowLooper.idleMainLooper();
        View comments = screen();
        // The reply comes while no view holds focus.
        ((EditText) comments.findViewById(R.id.photo_comment_edit_text)).setText("Nice sky");
        comments.findViewById(R.id.send_photo_comment_text_view).performClick();
        final ListView list = (ListView) comments.findViewById(R.id.photoCommentsList);
        // The new comment appears as the second child of the list.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Nice sky", ((TextView) list.getChildAt(1).findViewById(R.id.comment_message_text_view)).getText().toString());
        // The comment counter on the same screen must follow the new comment.
        assertEquals("1", ((TextView) comments.findViewById(R.id.photo_comments_count)).getText().toString());
    }

    @Test
    public void albumBarShowsAfterAScreenThatHidesTheActionBar() throws Exception {
        newUser(anEmail(), "Mykola", "Lysenko");
        newAlbum("Choir");
        open(1);
        // Gives the delayed work of drawer row 1, whose screen hides the action bar, time to run
        // before the album is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        openAlbum();
        // The album screen must show the action bar again.
        assertTrue(feed.getActionBar().isShowing());
    }

    @Test
    public void likeFromTheCommentsScreenCountsOnce() throws Exception {
        uploadedPhotoInPreview(newUser(anEmail(), "Marko", "Vovchok").token);
        screen().findViewById(R.id.commentsLayout).performClick();
        ShadowLooper.idleMainLooper();
        final TextView likes = (TextView) screen().findViewById(R.id.photo_likes_count);
        screen().findViewById(R.id.photo_like_button).performClick();
        // First waits for any change from 0; the next line then requires exactly 1, so a like
        // counted twice fails.
        waitFor(() -> !"0".equals(likes.getText().toString()));
        assertEquals("1", likes.getText().toString());
        feed.onBackPressed();
        ShadowLooper.idleMainLooper();
        // After going back, the preview shows the count made on the comments screen.
        assertEquals("1", ((TextView) screen().findViewById(R.id.imageLikeCounterView)).getText().toString());
    }

    @Test
    public void previewedPhotoOutlivesARotation() throws Exception {
        uploadedPhotoInPreview(newUser(anEmail(), "Olena", "Pchilka").token);
        // Destroys and rebuilds the activity as a configuration change would; the old feed
        // reference is stale after this.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        feed = controller.get();
        // The rebuilt activity must restore the preview pager.
        assertTrue(screen().findViewById(R.id.view_pager) != null);
    }

    @Test
    public void cameraPictureIsAddedToTheAlbum() throws Exception {
        newUser(anEmail(), "Ivan", "Kotliarevsky");
        Intent capture = addPhoto("Home", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its picture where it is told, and returns no data.
        File taken = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture(Color.GREEN).toPath(), taken.toPath());
        // Null data matches a camera that writes only to the output path.
        shadowOf(feed).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> screen() != null && screen().findViewById(R.id.galleryGridView) != null
                && ((GridView) screen().findViewById(R.id.galleryGridView)).getChildCount() == 1);
    }

    @Test
    public void anUploadTheServerRefusesIsNotCalledComplete() throws Exception {
        newUser(anEmail(), "Olha", "Kobylianska");
        Intent pick = addPhoto("Lost", DialogInterface.BUTTON_POSITIVE);
        // The upload goes to an address the server answers with 404.
        System.setProperty("hi.server", server.url() + "/missing");
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.RED))));
        // Waits only for the album grid to exist; the photo's presence is not checked.
        waitFor(() -> screen() != null && screen().findViewById(R.id.galleryGridView) != null);
        // The latest toast must not be the app's complete string.
        assertNotEquals(app.getString(R.string.complete), ShadowToast.getTextOfLatestToast());
    }
}
