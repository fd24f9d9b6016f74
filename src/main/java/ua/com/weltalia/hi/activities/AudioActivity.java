/*
 * Media player screen for an array of tracks passed in as extras. play resets the single
 * MediaPlayer and prepares the track's URL asynchronously. onPrepared starts playback and enables
 * the controls through the prepared flag, and onCompletion picks what plays next. A Runnable
 * reposted every second moves the seek bar and the time label, and the volume bar drives the music
 * stream. onDestroy stops the Runnable and releases the player.
 */
package ua.com.weltalia.hi.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

/**
 * Plays audiosTemp from initialPosition on. At a track's end: the same track again with repeat on,
 * a random one with shuffle on, otherwise the next one until the list ends.
 */
@EActivity(R.layout.activity_audio_player)
public class AudioActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private static final String TAG = "AudioActivity";

    @Extra
    AudiosResult[] audiosTemp;

    @Extra
    int initialPosition;

    @ViewById(R.id.audio_name_textview)
    TextView audioName;
    @ViewById(R.id.play_pause_togglebutton)
    ToggleButton playPause;
    @ViewById(R.id.current_duration_textview)
    TextView currentDuration;
    @ViewById(R.id.playback_seek_bar)
    SeekBar playbackSeekBar;
    @ViewById(R.id.total_duration_textview)
    TextView totalDuration;
    @ViewById(R.id.shuffle_toggle_button)
    ToggleButton shuffle;
    @ViewById(R.id.repeat_toggle_button)
    ToggleButton repeat;
    @ViewById(R.id.volume_seek_bar)
    SeekBar volumeSeekBar;

    @SystemService
    AudioManager audioManager;

    /**
     * One player for the whole screen: play reuses it through reset, and onDestroy releases it.
     */
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler();
    private final Random random = new Random();
    /**
     * False from play until onPrepared. Seeking, the toggle and progress updates are ignored while
     * it is false, because the player is still preparing.
     */
    private boolean prepared;
    /**
     * Index in audiosTemp of the current track, used by next, previous and repeat.
     */
    private int position;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                playbackSeekBar.setProgress(player.getCurrentPosition());
                currentDuration.setText(time(player.getCurrentPosition()));
            }
            // Reposts itself every second, even while not prepared, until onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys change the music volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    @AfterViews
    void init() {
        // The seek bar's range matches the stream's volume steps, so its progress is a volume
        // index.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // initialPosition must be a valid index into audiosTemp, or the array access in play
        // throws.
        play(initialPosition);
        handler.post(progressUpdate);
    }

    @Override
    protected void onDestroy() {
        // The Runnable is removed before release, so it never reads a released player.
        handler.removeCallbacks(progressUpdate);
        player.release();
        super.onDestroy();
    }

    void play(int index) {
        position = index;
        AudiosResult audio = audiosTemp[index];
        audioName.setText(audio.author + " - " + audio.name);
        // Cleared before reset, so the progress Runnable stops reading the player until the new
        // track is ready.
        prepared = false;
        playbackSeekBar.setProgress(0);
        currentDuration.setText(time(0));
        // audio.duration is taken as seconds. It is shown until onPrepared replaces it with the
        // player's own duration in milliseconds.
        totalDuration.setText(time(audio.duration * 1000));
        player.reset();
        try {
            player.setDataSource(audio.url);
            player.prepareAsync();
        } catch (IOException e) {
            // After a failure, prepared stays false and the controls do nothing until another
            // track is played.
            Log.e(TAG, "Can't play " + audio.url, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        playbackSeekBar.setMax(mp.getDuration());
        totalDuration.setText(time(mp.getDuration()));
        mp.start();
        // Checking the toggle runs playPause(true), which finds the player already playing and
        // does nothing.
        playPause.setChecked(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (repeat.isChecked()) {
            play(position);
        } else if (shuffle.isChecked() || position + 1 < audiosTemp.length) {
            next();
        } else {
            // prepared is still true here, so playPause(false) runs, but the player is no longer
            // playing.
            playPause.setChecked(false);
        }
    }

    @Click(R.id.next_audio_image_view)
    void next() {
        // Shuffle may pick the same track again. Without shuffle the index wraps: at the last of 3
        // tracks, (2 + 1) % 3 gives 0.
        play(shuffle.isChecked() ? random.nextInt(audiosTemp.length) : (position + 1) % audiosTemp.length);
    }

    @Click(R.id.previous_audio_image_view)
    void previous() {
        // Adding the length keeps the value non-negative: from index 0 of 3, (0 - 1 + 3) % 3 gives
        // 2.
        play((position - 1 + audiosTemp.length) % audiosTemp.length);
    }

    /**
     * Checked means playing.
     */
    @CheckedChange(R.id.play_pause_togglebutton)
    void playPause(boolean isChecked) {
        if (!prepared) return;
        if (isChecked && !player.isPlaying()) {
            player.start();
        } else if (!isChecked && player.isPlaying()) {
            player.pause();
        }
    }

    @SeekBarProgressChange(R.id.playback_seek_bar)
    void seek(int progress, boolean fromUser) {
        if (fromUser && prepared) {
            // Only user drags seek. The Runnable's setProgress calls arrive with fromUser false
            // and are ignored.
            player.seekTo(progress);
            currentDuration.setText(time(progress));
        }
    }

    @SeekBarProgressChange(R.id.volume_seek_bar)
    void volume(int progress, boolean fromUser) {
        // Flags 0 means no system volume panel and no sound on change.
        if (fromUser) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    private static String time(int millis) {
        int seconds = millis / 1000;
        // Minutes are not capped at 60: 3725000 ms gives 62:05.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
