/*
 * Binds a list of posts to recycler rows, each inflated from one layout whose child views are
 * cached in a holder. The constructor copies the given array into a list and addNewPosts appends
 * to it. onBindViewHolder shows or hides the text, media, survey, graffiti and video sections for
 * each post. It also wires taps that open other screens through the hosting FeedActivity, passing
 * data either in fragment arguments or as a sticky EventBus event posted just before the screen is
 * added.
 */
package ua.com.weltalia.hi.feed_activity_fragments.feed_category_fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.GraffitiFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ImagePreviewInfo;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.SurveyFragment_;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedHolder> {

    /**
     * Posts in display order; a row position indexes this list directly, and the list grows only
     * through addNewPosts.
     */
    private ArrayList<Post> posts;
    /**
     * Used to inflate rows, load images and read strings, and cast to FeedActivity in every tap
     * handler, so taps only work when this is that activity.
     */
    private Context context;
    /**
     * HH is the 0–23 hour, so 14:05 prints as 14:05.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");

    /**
     * Arrays.asList gives a fixed-size list, so it is wrapped in a new ArrayList; without that,
     * the addAll in addNewPosts would throw UnsupportedOperationException.
     */
    public FeedAdapter(Post[] posts, Context context) {
        this.posts = new ArrayList<>(Arrays.asList(posts));
        this.context = context;
    }

    /**
     * New posts go after the existing ones, so earlier positions stay the same;
     * notifyDataSetChanged makes every visible row rebind, not only the new ones.
     */
    public void addNewPosts(Post[] posts) {
        this.posts.addAll(new ArrayList<>(Arrays.asList(posts)));
        notifyDataSetChanged();
    }

    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.post_layout, parent, false);
        return new FeedHolder(v);
    }

    @Override
    public void onBindViewHolder(final FeedHolder holder, final int position) {
        // Holders are recycled, so each section below is set both visible and gone; a section
        // shown for one post would otherwise stay on the next post bound to the same holder.
        final Post post = posts.get(position);
        holder.postAuthorName.setText(post.getAuthor_name() + " " + post.getAuthor_surname());
        // The time is in seconds and Date wants milliseconds; the long literal makes the product
        // long, e.g. 1500000000 becomes 1500000000000 ms.
        holder.postTime.setText(simpleDateFormat.format(new Date(post.getTime() * 1000L)));
        // Stored on the holder so tap handlers read the ids of the post now bound to it.
        holder.postId = post.getPost_id();
        holder.authorId = post.getAuthor_id();
        if (post.getText() != null) {
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setText(post.getText());
        } else {
            holder.postText.setVisibility(View.GONE);
        }
        // The shared media container shows when either image or video is present; the image and
        // video views inside it are toggled separately further down.
        if (post.getImage() == null && post.getVideo() == null) {
            holder.postPhotoVideoContainer.setVisibility(View.GONE);
        } else {
            holder.postPhotoVideoContainer.setVisibility(View.VISIBLE);
        }

        if (post.getSurvey() == null) {
            holder.postSurveyContainer.setVisibility(View.GONE);
        } else {
            holder.postSurveyContainer.setVisibility(View.VISIBLE);
            holder.surveyTitle.setText(post.getSurvey().getTitle());
            // The count is appended straight after the string resource, with no separator added
            // here.
            holder.surveyVoteCount.setText(context.getString(R.string.all_votes) + post.getSurvey().getTotal_votes());
            // A new listener is set on every bind, replacing the one left by the post previously
            // shown in this holder.
            holder.postSurveyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sent as a sticky event, the survey stays available to a subscriber that
                    // registers after the fragment starts; the bundle carries only display text,
                    // the vote flag and ids.
                    EventBus.getDefault().postSticky(post.getSurvey());
                    SurveyFragment_ surveyFragment = new SurveyFragment_();
                    Bundle data = new Bundle();
                    data.putString("survey_avatar", post.getAuthor_avatar());
                    data.putString("survey_time", simpleDateFormat.format(new Date(post.getTime() * 1000L)));
                    data.putString("survey_author", post.getAuthor_name() + " " + post.getAuthor_surname());
                    data.putBoolean("survey_is_able_to_vote", post.getSurvey().isOpportunity_to_vote());
                    data.putLong("survey_id", post.getSurvey().getId());
                    // This is the position at bind time; because addNewPosts only appends, earlier
                    // positions are still valid later.
                    data.putInt("post_position", position);
                    surveyFragment.setArguments(data);
                    ((FeedActivity) context).add(surveyFragment);
                }
            });
        }

        if (post.getGraffiti() == null) {
            holder.postGraffitiContainer.setVisibility(View.GONE);
        } else {
            holder.postGraffitiContainer.setVisibility(View.VISIBLE);
            holder.postGraffitiContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // Unlike the survey and image, the graffiti link travels in the fragment
                    // arguments rather than on the bus.
                    args.putString("graffiti_url", post.getGraffiti());
                    GraffitiFragment_ graffitiFragment = new GraffitiFragment_();
                    graffitiFragment.setArguments(args);
                    ((FeedActivity) context).add(graffitiFragment);
                }
            });
        }


        if (post.getImage() != null) {
            holder.postImage.setVisibility(View.VISIBLE);
            // The row loads the preview field of the image; the full object goes to the preview
            // screen on tap.
            Picasso.with(context).load(post.getImage().preview).into(holder.postImage);
            holder.postImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives a one-element array and starts at index 0.
                    ImagePreviewInfo imagePreviewInfo = new ImagePreviewInfo(new ImageObject[]{post.getImage()}, 0);
                    EventBus.getDefault().postSticky(imagePreviewInfo);
                    ((FeedActivity) context).add(new ImagePreviewFragment());
                }

            });
        } else {
            holder.postImage.setVisibility(View.GONE);
        }
        if (post.getVideo() != null) {
            holder.postVideoContainer.setVisibility(View.VISIBLE);
            // Splits the duration into quotient and remainder by 60, e.g. 125 shows as "2 : 05".
            holder.postVideoDuration.setText(String.format("%d : %02d", post.getVideo().getDuration() / 60, post.getVideo().getDuration() % 60));
            // Only the thumbnail and duration are shown; no tap handler is set on the video
            // container here.
            Picasso.with(context).load(post.getVideo().getThumbnail()).into(holder.postVideoThumbnail);
        } else {
            holder.postVideoContainer.setVisibility(View.GONE);
        }

        holder.postCommentsCount.setText(String.valueOf(post.getComments_count()));
        holder.postLikesCount.setText(String.valueOf(post.getLikes_count()));
        Picasso.with(context).load(post.getAuthor_avatar()).into(holder.postAvatar);
        holder.postAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // authorId is read from the holder at tap time, so it matches whichever post was
                // bound last.
                bundle.putLong("user_id", holder.authorId);
                Fragment fragment = new ProfileFragment_();
                fragment.setArguments(bundle);
                ((FeedActivity) context).replace(fragment);
            }
        });
        // The delete button is hidden on every row of this feed.
        holder.postDeleteButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class FeedHolder extends RecyclerView.ViewHolder {

        public TextView postAuthorName;
        public TextView postTime;
        public RoundedImageView postAvatar;
        public TextView postText;
        public Button postCommentButton;
        public Button postLikeButton;
        public TextView postCommentsCount;
        public TextView postLikesCount;
        public LinearLayout postPhotoVideoContainer;
        public RelativeLayout postSurveyContainer;
        public TextView surveyTitle;
        public TextView surveyVoteCount;
        public RelativeLayout postGraffitiContainer;
        public ImageView postImage;
        public RelativeLayout postVideoContainer;
        public ImageView postVideoThumbnail;
        public TextView postVideoDuration;
        public ImageButton postDeleteButton;
        /**
         * authorId and postId are filled in onBindViewHolder, not in the constructor.
         */
        public long authorId;
        public long postId;

        public FeedHolder(View itemView) {
            super(itemView);
            postAuthorName = (TextView) itemView.findViewById(R.id.post_author_name);
            postTime = (TextView) itemView.findViewById(R.id.post_time);
            postAvatar = (RoundedImageView) itemView.findViewById(R.id.post_avatar_rounded_image_view);
            postText = (TextView) itemView.findViewById(R.id.post_text);
            postCommentButton = (Button) itemView.findViewById(R.id.post_comments_button);
            postLikeButton = (Button) itemView.findViewById(R.id.post_like_button);
            postCommentsCount = (TextView) itemView.findViewById(R.id.post_comments_count);
            postLikesCount = (TextView) itemView.findViewById(R.id.post_likes_count);
            postPhotoVideoContainer = (LinearLayout) itemView.findViewById(R.id.post_photo_video_content);
            postSurveyContainer = (RelativeLayout) itemView.findViewById(R.id.post_survey_container);
            surveyTitle = (TextView) itemView.findViewById(R.id.post_survey_title);
            surveyVoteCount = (TextView) itemView.findViewById(R.id.post_survey_count_text);
            postGraffitiContainer = (RelativeLayout) itemView.findViewById(R.id.post_graffiti_container);
            postImage = (ImageView) itemView.findViewById(R.id.post_image);
            postVideoContainer = (RelativeLayout) itemView.findViewById(R.id.post_video_container);
            postVideoThumbnail = (ImageView) itemView.findViewById(R.id.post_video_thumbnail);
            postVideoDuration = (TextView) itemView.findViewById(R.id.post_video_duration);
            postDeleteButton = (ImageButton) itemView.findViewById(R.id.post_delete_button);
        }
    }

}
