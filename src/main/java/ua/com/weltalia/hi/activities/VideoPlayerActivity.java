/*
 * Shows a video with quality choice, likes and comments. Once the service connects, the intent
 * extras go to it as message 22 and the intent's "id" is kept. Reply 23 carries a VideoStats and a
 * VideoComment array: play builds one radio button per non-empty URL, fills in the details and
 * starts playback, and the comments fill the recycler view. Like and comment clicks post messages
 * 26 and 27 on the EventBus with the id and type "video". Their responses come back as sticky
 * events, which update the counters on the main thread and are then removed.
 */
package ua.com.weltalia.hi.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.brameno.activity_service_communication.ActivityServiceCommunicationActivity;
import com.brameno.activity_service_communication.Protocol;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.NetworkRequestProgressDialog;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.LeaveCommentProtocol;
import ua.com.weltalia.hi.network.json_protocol.PutLikeProtocol;
import ua.com.weltalia.hi.network.json_protocol.videos.VideoComment;
import ua.com.weltalia.hi.network.json_protocol.videos.VideoStats;
import ua.com.weltalia.hi.video_player.VideoCommentsAdapter;

@SuppressWarnings("ALL")
@EActivity(R.layout.activity_video)
public class VideoPlayerActivity
        extends ActivityServiceCommunicationActivity {

    public static final String TAG = "VideoPlayerActivity";
    /**
     * Sent as "type" with every like and comment request.
     */
    public static final String TYPE = "video";
    @ViewById(R.id.send_video_comment_text_view)
    TextView sendVideoCommentTextView;
    @ViewById(R.id.root)
    FrameLayout root;
    @ViewById(R.id.videoView)
    VideoView videoView;
    @ViewById(R.id.video_name_text_view)
    TextView videoName;
    @ViewById(R.id.quality_radio_group)
    RadioGroup qualityRadioGroup;
    @ViewById(R.id.video_timestamp_text_view)
    TextView videoTimestamp;
    @ViewById(R.id.video_likes_count)
    TextView videoLikesCount;
    @ViewById(R.id.video_comments_count)
    TextView videoCommentsCount;
    @ViewById(R.id.video_like_button)
    Button videoLikeButton;
    @ViewById(R.id.video_comment_edit_text)
    EditText videoCommentEditText;
    @ViewById(R.id.video_comments_recycler_view)
    RecyclerView commentsRecyclerView;
    @Pref
    SharedPrefs_ prefs;
    private VideoCommentsAdapter commentsAdapter;
    private MediaController controller;

    /**
     * Holds the sent text from addComment until the LeaveCommentResponse handler uses it to build
     * the local comment row.
     */
    private String current_comment;
    /**
     * Stays -1 until the service-connected step reads "id"; while it is -1, likeClick and
     * addComment post nothing.
     */
    private long id = -1;
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("d MMMM yyyy");
    private NetworkRequestProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mServiceClass = MainService_.class;
        // Sticky registration also delivers responses posted before this activity registered; each
        // handler removes its event so it is not delivered again.
        EventBus.getDefault().registerSticky(this);
        progressDialog = new NetworkRequestProgressDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // service connected: request the video data
            case Protocol.ON_SERVICE_CONNECTED:
                Log.v(TAG, "Service connected");
                Intent intent = getIntent();

                // The intent extras are passed on unchanged as the request payload.
                Message message = Message.obtain();
                message.setData(intent.getExtras());

                // The default of -1 matches the field's "not known" value.
                id = intent.getLongExtra("id", -1);

                message.what = 22;
                Log.e(TAG, "Send message");
                sendMessage(message);
                // The dialog stays up until reply 23 dismisses it.
                progressDialog.show();
                break;
            // video data received
            case 23:
                Log.v(TAG, "Response:" + msg.getData());
                play((VideoStats) msg.getData().getParcelable(
                        "videos_response_object"));

                // Arrays.asList alone gives a fixed-size list, so it is wrapped in a resizable
                // ArrayList.
                commentsAdapter = new VideoCommentsAdapter(
                        getApplicationContext(),
                        new ArrayList<>(Arrays.asList((VideoComment[]) msg.getData()
                                .getParcelableArray("comments_response_object"))));
                commentsRecyclerView.setAdapter(commentsAdapter);
                progressDialog.dismiss();
                break;
        }
    }

    @AfterViews
    void init() {
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Fills the quality group from the URL map, shows the name, date and counters, then plays the
     * first checked stream and switches streams when another button is checked.
     */
    public void play(final VideoStats videoStats) {
        // Counts every map entry, skipped ones included, starting at 1 after the increment, and is
        // used only to pick the button's background shape.
        int index = 0;
        RadioButton startButton = null;
        // getUrls is a TreeMap keyed by integer quality, so the buttons appear in ascending key
        // order.
        for (Map.Entry<Integer, String> url : videoStats.getUrls().entrySet()) {
            index++;

            if (url.getValue() == null || url.getValue().length() <= 0) {
                continue;
            }

            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(String.valueOf(url.getKey()));
            // The tag keeps the map key, so the URL can be looked up again from the checked view.
            radioButton.setTag(url.getKey());
            // A transparent button drawable hides the radio circle, leaving the background shapes
            // to form a segmented bar.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(10, 5, 10, 5);
            setResourceForPosition(videoStats.getUrls(), radioButton, index);
            qualityRadioGroup.addView(radioButton);

            if (startButton == null) {
                // The first button, the lowest quality (240 when there is one), is checked before
                // the listener below is attached, so this initial choice does not restart playback.
                startButton = radioButton;
                radioButton.setChecked(true);
            }
            radioButton.setTextColor(getResources().getColorStateList(R.color.blue_white_rb_text_colors));
        }

        videoName.setText(videoStats.getName());
        Date date = new Date();
        // The timestamp is in seconds; multiplying by 1000L keeps the arithmetic in long, e.g.
        // 1500000000 s becomes 1500000000000 ms.
        date.setTime(videoStats.getTimestamp() * 1000L);
        videoTimestamp.setText(getString(R.string.added) + displayDateFormat.format(date));
        videoLikesCount.setText(String.valueOf(videoStats.getLikes_count()));
        videoCommentsCount.setText(String.valueOf(videoStats.getComments_count()));

        // The controller is anchored to the root frame and drives videoView.
        controller = new MediaController(this);
        controller.setAnchorView(root);
        controller.setMediaPlayer(videoView);

        // Playback starts from the checked stream.
        Uri video = Uri.parse(videoStats.getUrls().get(startButton.getTag()));
        videoView.setMediaController(controller);
        videoView.setVideoURI(video);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Posting to the view's queue shows the controls on the UI thread after the
                // prepare callback returns; show(3000) keeps them visible for 3000 ms.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        controller.setEnabled(true);
                        controller.show(3000);
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The view owns the player: it releases it, so a later quality switch finds it idle.
                videoView.stopPlayback();
            }
        });

        // VideoView records the start request and begins playing once preparation completes.
        videoView.start();

        // The listener is attached last, so only later changes to the checked button switch
        // streams.
        qualityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                progressDialog.show();
                // The position is read before stopPlayback so the new stream resumes at the same
                // point, e.g. 42000 ms into the old stream becomes seekTo(42000) on the new one.
                int position = videoView.getCurrentPosition();
                videoView.stopPlayback();
                // The checked button's tag is its quality.
                videoView.setVideoURI(Uri.parse(videoStats.getUrls().get(group.findViewById(checkedId).getTag())));
                videoView.seekTo(position);
                videoView.start();
                progressDialog.dismiss();
            }
        });
    }

    @Click(R.id.video_like_button)
    void likeClick() {
        // The like goes out over the EventBus, not as a service message; the result comes back as
        // a PutLikeResponse.
        if (id != -1) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putString("type", TYPE);
            message.what = 26;
            message.setData(bundle);
            EventBus.getDefault().post(message);
        }
    }

    @Click(R.id.send_video_comment_text_view)
    void addComment() {
        // The text is stored even when empty; the check below stops an empty comment from being
        // posted.
        current_comment = videoCommentEditText.getText().toString();
        Log.v(TAG, "id" + id + " current comment:" + current_comment);
        if (id != -1 && current_comment != null && current_comment.length() != 0) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putString("type", TYPE);
            bundle.putString("text", current_comment);
            message.what = 27;
            message.setData(bundle);
            EventBus.getDefault().post(message);
        }
    }


    /**
     * EventBus calls onEventMainThread handlers on the main thread, which these view updates need.
     * The count is read from the displayed text: "up" adds one and any other direction subtracts
     * one, e.g. "12" with "up" becomes "13".
     */
    public void onEventMainThread(PutLikeProtocol.PutLikeResponse response) {
        assert response != null;
        int likes = Integer.parseInt(videoLikesCount.getText().toString());

        if (response.direction.equals("up")) {
            likes++;
        } else {
            likes--;
        }

        videoLikesCount.setText(String.valueOf(likes));
        EventBus.getDefault().removeStickyEvent(response);
    }

    public void onEventMainThread(LeaveCommentProtocol.LeaveCommentResponse response) {
        assert response != null;
        // The new row is built locally from the stored profile preferences and current_comment,
        // with -1L and the current time in seconds, the same unit as the VideoStats timestamp.
        commentsAdapter.add(new VideoComment(
                prefs.getUserId().get(),
                prefs.getName().get(),
                prefs.getSurname().get(),
                prefs.getAvatar().get(),
                current_comment,
                -1L,
                System.currentTimeMillis() / 1000L));

        videoCommentEditText.getText().clear();
        // Scrolls to the row just appended so the new comment is visible.
        commentsRecyclerView.scrollToPosition(commentsAdapter.getItemCount() - 1);

        // The counter is again derived from its displayed text, plus one.
        int comments = Integer.parseInt(videoCommentsCount.getText().toString());
        videoCommentsCount.setText(String.valueOf(comments + 1));
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Picks a background by position among urlsMap.size() entries: a single entry gets the fully
     * rounded shape, the first the left shape, the last the right shape and the rest the central
     * shape. With four entries, indexes 1 to 4 give left, central, central, right; with two, left
     * and right.
     */
    @SuppressLint("NewApi")
    private void setResourceForPosition(
            TreeMap<Integer, String> urlsMap, RadioButton radioButton, int index
    ) {
        int res = R.drawable.left_rect_background;

        int sdk = Build.VERSION.SDK_INT;
        if (urlsMap.size() == 1) {
            res = R.drawable.full_rounded_rect_background;
        } else if (urlsMap.size() == 2) {
            if (index != 1) {
                res = R.drawable.right_rect_background;
            }
        } else {
            if (index != 1) {
                if (index == urlsMap.size()) {
                    res = R.drawable.right_rect_background;
                } else {
                    res = R.drawable.central_rect_background;
                }
            }
        }
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable; the NewApi suppression covers this branch.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            radioButton.setBackgroundDrawable(getResources().getDrawable(res));
        } else {
            radioButton.setBackground(getResources().getDrawable(res));
        }

    }
}
