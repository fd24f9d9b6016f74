/*
 * Drives the audio player screen under Robolectric with a shadow MediaPlayer. Every data source
 * reports a 200 000 ms track, and the create listener captures the shadow of each player the
 * activity makes, so the tests inspect the media field rather than the activity's own player.
 * Setup registers a user, opens the player from the intent that MediaListsTest.tapAudioOfPublic2
 * builds, and idles the main looper so the first track has started before any assertion. Every
 * helper that acts on a view idles the looper afterwards, so the player's state has settled when
 * the next line reads it.
 */
package ua.com.weltalia.hi.activities;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.feed_activity_fragments.MediaListsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest extends ServerTest {
    /**
     * Overwritten each time a MediaPlayer is created, so after a track change it holds the newest
     * player's shadow; it stays null until the activity creates one.
     */
    private ShadowMediaPlayer media;
    private ActivityController<AudioActivity_> player;

    /** Public 2's "Morning" tapped in its list; every URL plays for 200 s. */
    @Before
    public void openMorning() throws Exception {
        // MediaInfo(200000, 0) gives a 200 s duration with no preparation delay for any source, so
        // the 75 000 ms seek below lands inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200000, 0));
        // Must be set before the activity is built, or the player it creates on setup is never
        // captured.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media = shadow);
        newUser(anEmail(), "Bohdan", "Kravets");
        // setup() runs create, start and resume, so the player is already loading its first track
        // here.
        player = Robolectric.buildActivity(AudioActivity_.class, MediaListsTest.tapAudioOfPublic2("", 0)).setup();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void close() {
        // Runs after every test, failing ones included, so each test starts with a fresh activity.
        player.destroy();
    }

    /**
     * Clicks the view and then runs whatever the click queued on the main looper, such as a track
     * change.
     */
    private void tap(int id) {
        player.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        return ((TextView) player.get().findViewById(R.id.audio_name_textview)).getText().toString();
    }

    private boolean playPauseChecked() {
        return ((ToggleButton) player.get().findViewById(R.id.play_pause_togglebutton)).isChecked();
    }

    /**
     * Expected URL of a track file: the server's URL with "api" replaced, so audio41.mp3 turns the
     * "api" part into "files/audio41.mp3".
     */
    private static DataSource file(String name) {
        return DataSource.toDataSource(server.url().replace("api", "files/" + name));
    }

    /**
     * Calls the bar's listener directly with fromUser set to true, which setProgress alone would
     * not report, then idles so the resulting seek or volume change has run.
     */
    private void moveByUser(int id, int progress) {
        SeekBar bar = (SeekBar) player.get().findViewById(id);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsPausesSkipsSeeksAndSetsTheVolume() throws Exception {
        // The title is built as the artist, " - ", then the track name.
        assertEquals("Quiet River - Morning", title());
        assertEquals(file("audio41.mp3"), media.getDataSource());
        // The toggle is checked and the shadow really plays without any tap, because the track
        // starts by itself on setup.
        assertTrue(playPauseChecked() && media.isReallyPlaying());
        tap(R.id.play_pause_togglebutton);
        assertFalse(media.isReallyPlaying());
        tap(R.id.play_pause_togglebutton);
        assertTrue(media.isReallyPlaying());

        // Next replaces the data source with the following track in the list.
        tap(R.id.next_audio_image_view);
        assertEquals("Quiet River - Evening Walk", title());
        assertEquals(file("audio42.mp3"), media.getDataSource());
        tap(R.id.previous_audio_image_view);
        assertEquals("Quiet River - Morning", title());

        // 75000 ms is 75 s, which the screen shows as 1:15: one minute and fifteen seconds.
        moveByUser(R.id.playback_seek_bar, 75000);
        assertEquals(75000, media.getCurrentPositionRaw());
        assertEquals("1:15", ((TextView) player.get().findViewById(R.id.current_duration_textview)).getText().toString());
        // Volume bar progress maps one to one onto the STREAM_MUSIC volume, so progress 3 gives
        // volume 3.
        moveByUser(R.id.volume_seek_bar, 3);
        AudioManager audio = (AudioManager) player.get().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void atATracksEndRepeatPlaysItAgainAndShuffleGoesOnPastTheLast() throws Exception {
        // With repeat on, completing Morning restarts Morning instead of moving on; the idle lets
        // the restart run.
        tap(R.id.repeat_toggle_button);
        media.invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertEquals("Quiet River - Morning", title());
        assertTrue(media.isReallyPlaying());
        // Repeat is turned off again so the following completions follow the list.
        tap(R.id.repeat_toggle_button);

        tap(R.id.next_audio_image_view); // the last one: the list ends with it
        // Completing the last track with neither repeat nor shuffle on stops playback, so the
        // toggle unchecks.
        media.invokeCompletionListener();
        assertFalse(playPauseChecked());

        // With shuffle on, completing the last track still picks another one and plays it.
        tap(R.id.shuffle_toggle_button);
        media.invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertTrue(playPauseChecked() && media.isReallyPlaying());
    }
}
