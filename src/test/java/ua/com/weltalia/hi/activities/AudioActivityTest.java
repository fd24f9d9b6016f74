package ua.com.weltalia.hi.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import ua.com.weltalia.hi.feed_activity_fragments.AudioListFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest extends ServerTest {
    private ShadowMediaPlayer media;
    private ActivityController<AudioActivity_> controller;
    private AudioActivity_ player;

    /** Public 2's "Morning" tapped in its list; every URL plays for 200 s. */
    @Before
    public void openMorning() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media = shadow);
        newUser(anEmail(), "Bohdan", "Kravets");
        controller = Robolectric.buildActivity(AudioActivity_.class, AudioListFragmentTest.tapAudioOfPublic2("", 0)).setup();
        player = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static DataSource file(String name) {
        return DataSource.toDataSource(server.url().replace("/api", "/files/" + name));
    }

    private void moveByUser(int id, int progress) {
        SeekBar bar = (SeekBar) player.findViewById(id);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsPausesSkipsSeeksAndSetsTheVolume() throws Exception {
        assertEquals("Quiet River - Morning", text(R.id.audio_name_textview));
        assertEquals(file("audio41.mp3"), media.getDataSource());
        assertTrue(((ToggleButton) player.findViewById(R.id.play_pause_togglebutton)).isChecked());
        assertTrue(media.isReallyPlaying());

        player.findViewById(R.id.play_pause_togglebutton).performClick();
        assertFalse(media.isReallyPlaying());
        player.findViewById(R.id.play_pause_togglebutton).performClick();
        assertTrue(media.isReallyPlaying());

        player.findViewById(R.id.next_audio_image_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Quiet River - Evening Walk", text(R.id.audio_name_textview));
        assertEquals(file("audio42.mp3"), media.getDataSource());
        player.findViewById(R.id.previous_audio_image_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Quiet River - Morning", text(R.id.audio_name_textview));

        moveByUser(R.id.playback_seek_bar, 75000);
        assertEquals(75000, media.getCurrentPositionRaw());
        assertEquals("1:15", text(R.id.current_duration_textview));

        moveByUser(R.id.volume_seek_bar, 3);
        AudioManager audio = (AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.destroy();
    }

    @Test
    public void atATracksEndRepeatPlaysItAgainAndShuffleGoesOnPastTheLast() throws Exception {
        player.findViewById(R.id.repeat_toggle_button).performClick();
        media.invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertEquals("Quiet River - Morning", text(R.id.audio_name_textview));
        assertTrue(media.isReallyPlaying());
        player.findViewById(R.id.repeat_toggle_button).performClick();

        // Without shuffle, the list ends after the last track.
        player.findViewById(R.id.next_audio_image_view).performClick();
        ShadowLooper.idleMainLooper();
        media.invokeCompletionListener();
        assertFalse(((ToggleButton) player.findViewById(R.id.play_pause_togglebutton)).isChecked());

        player.findViewById(R.id.previous_audio_image_view).performClick();
        ShadowLooper.idleMainLooper();
        player.findViewById(R.id.shuffle_toggle_button).performClick();
        player.findViewById(R.id.next_audio_image_view).performClick();
        ShadowLooper.idleMainLooper();
        media.invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertTrue(media.isReallyPlaying());
        controller.destroy();
    }
}
