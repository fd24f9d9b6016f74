/*
 * Shows one post in full with its comments and lets the user like it and comment on it. Data
 * arrives over EventBus: a sticky Post fills the views and triggers a comments request, the
 * comments response builds the list and arms the send control, and the leave-comment and like
 * responses update the list and the like count. Requests go out as Messages told apart by their
 * what value, carrying postId and a user_post or group_post type chosen from the "key" argument.
 * Each handled sticky event is removed so that a later resume does not replay it.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.comments_fragment.CommentsAdapter;
import ua.com.weltalia.hi.network.json_protocol.GetCommentsProtocol;
import ua.com.weltalia.hi.network.json_protocol.LeaveCommentProtocol;
import ua.com.weltalia.hi.network.json_protocol.PutLikeProtocol;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;
import ua.com.weltalia.hi.video_player.Comment;

@EFragment(R.layout.fragment_post_full)
public class FullPostFragment extends Fragment {
    @ViewById(R.id.full_post_avatar_rounded_image_view)
    public RoundedImageView postAvatar;
    @ViewById(R.id.full_post_author_name)
    public TextView postAuthorName;
    @ViewById(R.id.full_post_time)
    public TextView postTime;
    @ViewById(R.id.full_post_text)
    public TextView postText;
    @ViewById(R.id.full_post_photo_video_content)
    public LinearLayout postPhotoVideoContainer;
    @ViewById(R.id.full_post_image)
    public ImageView postImage;
    @ViewById(R.id.full_post_video_container)
    public RelativeLayout postVideoContainer;
    @ViewById(R.id.full_post_video_thumbnail)
    public ImageView postVideoThumbnail;
    @ViewById(R.id.full_post_video_duration)
    public TextView postVideoDuration;
    @ViewById(R.id.full_post_graffiti_container)
    public RelativeLayout postGraffitiContainer;
    @ViewById(R.id.full_post_survey_container)
    public RelativeLayout postSurveyContainer;
    @ViewById(R.id.full_post_survey_title)
    public TextView surveyTitle;
    @ViewById(R.id.full_post_survey_count_text)
    public TextView surveyVoteCount;
    @ViewById(R.id.full_post_comments_count)
    public TextView postCommentsCount;
    @ViewById(R.id.full_post_likes_count)
    public TextView postLikesCount;
    @ViewById(R.id.full_post_comments_button)
    public Button postCommentButton;
    @ViewById(R.id.full_post_like_button)
    public Button postLikeButton;
    @ViewById(R.id.full_comments_list_view)
    public ListView comments;
    @ViewById(R.id.full_post_comment_edit_text)
    EditText postCommentEditText;
    @ViewById(R.id.full_send_post_comment_text_view)
    TextView postSendComment;

    /**
     * Created when comments arrive; the leave-comment handler appends to it.
     */
    public CommentsAdapter commentsAdapter;

    @Pref
    SharedPrefs_ sharedPrefs;

    /**
     * Set from the displayed Post and reused by the like, comment and comments requests.
     */
    public long postId;
    public long authorId;


    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also delivers the latest sticky Post or response posted before this
        // fragment resumed, so the post can be handed over before the fragment is on screen.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates views.
     */
    public void onEventMainThread(final Post post) {
        postId = post.getPost_id();
        authorId = post.getAuthor_id();

        Picasso.with(getActivity()).load(post.getAuthor_avatar()).into(postAvatar);
        postAuthorName.setText(post.getAuthor_name() + " " + post.getAuthor_surname());

        // Day, full month name, year and 24-hour time, in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        // The post time is in seconds, as on the wall.
        postTime.setText(simpleDateFormat.format(new Date(post.getTime() * 1000L)));

        // Only a null text hides the view; an empty string is still shown.
        if (post.getText() == null) {
            postText.setVisibility(View.GONE);
        } else {
            postText.setVisibility(View.VISIBLE);
            postText.setText(post.getText());
        }

        // The shared media row is shown if either an image or a video exists; the two views inside
        // it are toggled separately below.
        if ((post.getImage() != null) || (post.getVideo() != null)) {
            postPhotoVideoContainer.setVisibility(View.VISIBLE);
        } else {
            postPhotoVideoContainer.setVisibility(View.GONE);
        }

        if (post.getSurvey() == null) {
            postSurveyContainer.setVisibility(View.GONE);
        } else {
            postSurveyContainer.setVisibility(View.VISIBLE);

            surveyTitle.setText(post.getSurvey().getTitle());
            // Label and number are joined with no separator, so any spacing must come from the
            // all_votes string.
            surveyVoteCount.setText(getActivity().getString(R.string.all_votes) + post.getSurvey().getTotal_votes());
        }

        if (post.getGraffiti() == null) {
            postGraffitiContainer.setVisibility(View.GONE);
        } else {
            postGraffitiContainer.setVisibility(View.VISIBLE);
            // The listener captures this post, so a click opens GraffitiFragment with that post's
            // graffiti URL.
            postGraffitiContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("graffiti_url", post.getGraffiti());

                    // GraffitiFragment_ is the subclass generated by AndroidAnnotations for
                    // @EFragment, which injects the views.
                    GraffitiFragment graffitiFragment = new GraffitiFragment_();
                    graffitiFragment.setArguments(bundle);
                    ((FeedActivity) getActivity()).add(graffitiFragment);
                }
            });
        }

        if (post.getImage() != null) {
            postImage.setVisibility(View.VISIBLE);
            // Only the preview image is loaded here.
            Picasso.with(getActivity()).load(post.getImage().preview).into(postImage);
        } else {
            postImage.setVisibility(View.GONE);
        }

        if (post.getVideo() != null) {
            postVideoContainer.setVisibility(View.VISIBLE);
            // Minutes and seconds, e.g. 125 seconds shows as "2 : 05".
            postVideoDuration.setText(String.format("%d : %02d", post.getVideo().getDuration() / 60, post.getVideo().getDuration() % 60));
            Picasso.with(getActivity()).load(post.getVideo().getThumbnail()).into(postVideoThumbnail);

        } else {
            postVideoContainer.setVisibility(View.GONE);
        }

        // These counts are the base that the like handler later parses and changes by one.
        postCommentsCount.setText(String.valueOf(post.getComments_count()));
        postLikesCount.setText(String.valueOf(post.getLikes_count()));

        Picasso.with(getActivity()).load(post.getAuthor_avatar()).into(postAvatar);

        postLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what = 26;
                Bundle bundle = new Bundle();
                bundle.putLong("id", postId);
                // A key of get-users-post-comments marks a user's post; any other key is treated
                // as a group post.
                if (getArguments().getString("key").equals("get-users-post-comments")) {
                    bundle.putString("type", "user_post");
                } else {
                    bundle.putString("type", "group_post");
                }
                message.setData(bundle);
                EventBus.getDefault().post(message);
                // Stays disabled until a PutLikeResponse re-enables it, so a second tap cannot
                // send another request in the meantime.
                postLikeButton.setEnabled(false);
            }
        });

        // Removing the sticky Post stops it from refilling the screen and requesting comments
        // again on the next resume.
        EventBus.getDefault().removeStickyEvent(post);

        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // post_id goes in first, so a post_id in the arguments overrides it; the arguments' key is
        // passed on as well.
        bundle.putLong("post_id", postId);
        bundle.putAll(getArguments());
        // 82 is the what value this comments request uses.
        message.what = 82;
        message.setData(bundle);
        EventBus.getDefault().post(message);

    }

    public void onEventMainThread(GetCommentsProtocol.GetCommentsResponse response) {
        // The array is copied into an ArrayList so the adapter's list can grow when comments are
        // added.
        commentsAdapter = new CommentsAdapter(getActivity(), new ArrayList<Comment>(Arrays.asList(response.comments)));

        comments.setAdapter(commentsAdapter);

        // The send listener is set only once comments have loaded.
        postSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text sends nothing; whitespace-only text is still sent.
                if (!postCommentEditText.getText().toString().isEmpty()) {
                    Message message = Message.obtain();
                    message.what = 27;
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", postId);
                    bundle.putString("text", postCommentEditText.getText().toString());
                    if (getArguments().getString("key").equals("get-users-post-comments")) {
                        bundle.putString("type", "user_post");
                    } else {
                        bundle.putString("type", "group_post");
                    }
                    message.setData(bundle);
                    EventBus.getDefault().post(message);
                }
            }
        });
        EventBus.getDefault().removeStickyEvent(response);
    }

    public void onEventMainThread(LeaveCommentProtocol.LeaveCommentResponse response) {
        // Instead of reloading comments, the new one is built locally from the user's stored
        // profile, the text still in the edit box and the current time in seconds.
        commentsAdapter.addItem(new Comment(
                sharedPrefs.getUserId().get(),
                sharedPrefs.getName().get(),
                sharedPrefs.getSurname().get(),
                sharedPrefs.getAvatar().get(),
                postCommentEditText.getText().toString(),
                0,
                new java.util.Date().getTime() / 1000));
        // Cleared only after the comment is built, because the comment text is read from this box.
        postCommentEditText.getText().clear();
        EventBus.getDefault().removeStickyEvent(response);
    }

    public void onEventMainThread(PutLikeProtocol.PutLikeResponse response) {
        // A direction of "up" adds one to the shown count and anything else subtracts one, e.g. 7
        // becomes 8 or 6; the text must still be the integer set from the post.
        if (response.direction.equals("up")) {
            postLikesCount.setText(String.valueOf(Integer.parseInt(postLikesCount.getText().toString()) + 1));
        } else {
            postLikesCount.setText(String.valueOf(Integer.parseInt(postLikesCount.getText().toString()) - 1));
        }
        postLikeButton.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(response);
    }


}
