/*
 * Binds wall posts to reusable rows and turns taps on a row into fragment changes in the feed
 * activity, handing each new fragment its data as a sticky EventBus event, a bundle, or both. Each
 * row shows or hides its text, media, survey, graffiti, delete and comment parts from the post's
 * fields. Deletion is only requested, as a plain EventBus Message with the post id and position,
 * while removePost takes a position and drops that row. A survey updated elsewhere comes back as a
 * SurveyWrapper and replaces the survey in the matching post.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;

/**
 * Adapter for wall posts. It is registered with EventBus while a list shows it: from its list's
 * registerDataSetObserver until the list lets it go (another adapter, or the list's window gone).
 */
public class WallAdapter extends BaseAdapter {

    /**
     * A mutable copy of the array given to the constructor; getPosts hands out this same list, and
     * removePost and the SurveyWrapper handler change it.
     */
    private ArrayList<Post> posts;
    /**
     * Two-digit day, full month name, four-digit year and 24-hour time in the default locale; the
     * same format fills both the row and the survey fragment's time.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
    private Activity context;
    private boolean isDeletable;
    /**
     * True only when built with the three-argument constructor; it picks the comments request key.
     */
    private boolean usersWall;
    /**
     * When true, rows hide the comment count and button and get no comment listener.
     */
    private boolean isReadOnly = false;

    /**
     * Bundle keys shared with SurveyFragment, which reads them back in init; DELETE_USERS_POST is
     * instead the value of the request key in the delete Message.
     */
    public static final String SURVEY_AVATAR = "survey_avatar",
            SURVEY_TIME = "survey_time",
            SURVEY_AUTHOR = "survey_author",
            SURVEY_IS_ABLE_TO_VOTE = "survey_is_able_to_vote",
            DELETE_USERS_POST = "delete-users-post",
            SURVEY_ID = "survey_id",
            POST_POSITION = "post_position";




    /**
     * This constructor marks the wall as a user's wall, so comments use the users-post key.
     */
    public WallAdapter(Post[] posts, Activity context, boolean isDeletable) {
        this.posts = new ArrayList<>(Arrays.asList(posts));
        this.context = context;
        this.isDeletable = isDeletable;
        usersWall = true;
    }

    public WallAdapter(Post[] posts, Activity context, boolean isDeletable, boolean isReadOnly) {
        // The chained constructor sets usersWall to true first, so the assignment below must come
        // after it to leave the flag false.
        this(posts, context, isDeletable);
        this.isReadOnly = isReadOnly;
        usersWall = false;
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must call notifyDataSetChanged
     * for the list to redraw.
     */
    public ArrayList<Post> getPosts() {
        return posts;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The server post id, so an item id stays with its post when rows before it are removed.
        return posts.get(position).getPost_id();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Post post = posts.get(position);
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
        // once, and a reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.post_layout, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.postAuthorName = (TextView) convertView.findViewById(R.id.post_author_name);
            viewHolder.postTime = (TextView) convertView.findViewById(R.id.post_time);
            viewHolder.postAvatar = (RoundedImageView) convertView.findViewById(R.id.post_avatar_rounded_image_view);
            viewHolder.postText = (TextView) convertView.findViewById(R.id.post_text);
            viewHolder.postCommentButton = (Button) convertView.findViewById(R.id.post_comments_button);
            viewHolder.postLikeButton = (Button) convertView.findViewById(R.id.post_like_button);
            viewHolder.postCommentsCount = (TextView) convertView.findViewById(R.id.post_comments_count);
            viewHolder.postLikesCount = (TextView) convertView.findViewById(R.id.post_likes_count);
            viewHolder.postPhotoVideoContainer = (LinearLayout) convertView.findViewById(R.id.post_photo_video_content);
            viewHolder.postSurveyContainer = (RelativeLayout) convertView.findViewById(R.id.post_survey_container);
            viewHolder.surveyTitle = (TextView) convertView.findViewById(R.id.post_survey_title);
            viewHolder.surveyVoteCount = (TextView) convertView.findViewById(R.id.post_survey_count_text);
            viewHolder.postGraffitiContainer = (RelativeLayout) convertView.findViewById(R.id.post_graffiti_container);
            viewHolder.postImage = (ImageView) convertView.findViewById(R.id.post_image);
            viewHolder.postVideoContainer = (RelativeLayout) convertView.findViewById(R.id.post_video_container);
            viewHolder.postVideoThumbnail = (ImageView) convertView.findViewById(R.id.post_video_thumbnail);
            viewHolder.postVideoDuration = (TextView) convertView.findViewById(R.id.post_video_duration);
            viewHolder.postDeleteButton = (ImageButton) convertView.findViewById(R.id.post_delete_button);


            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Because rows are recycled, every part below is set both ways on each bind; a branch that
        // only showed a view would leave a reused row showing the previous post's state.
        if (isDeletable) {
            viewHolder.postDeleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.postDeleteButton.setVisibility(View.GONE);
        }



        viewHolder.postAuthorName.setText(post.getAuthor_name() + " " + post.getAuthor_surname());
        // Post time is in seconds and Date takes milliseconds, so 90 becomes 90000.
        viewHolder.postTime.setText(simpleDateFormat.format(new Date(post.getTime() * 1000L)));
        // Stored on the holder so the avatar and delete listeners read the ids of the post bound
        // to this row.
        viewHolder.postId = post.getPost_id();
        viewHolder.authorId = post.getAuthor_id();
        if (post.getText() != null) {
            viewHolder.postText.setVisibility(View.VISIBLE);
            viewHolder.postText.setText(post.getText());
        } else {
            viewHolder.postText.setVisibility(View.GONE);
        }

        if(isReadOnly) {
            viewHolder.isReadOnly = true;
        }

        // The shared media container shows when the post has an image, a video or both; each of
        // these is then shown or hidden below.
        if (post.getImage() == null && post.getVideo() == null) {
            viewHolder.postPhotoVideoContainer.setVisibility(View.GONE);
        } else {
            viewHolder.postPhotoVideoContainer.setVisibility(View.VISIBLE);

        }
        if (post.getSurvey() == null) {
            viewHolder.postSurveyContainer.setVisibility(View.GONE);
        } else {
            viewHolder.postSurveyContainer.setVisibility(View.VISIBLE);
            viewHolder.surveyTitle.setText(post.getSurvey().getTitle());
            // The vote count follows the resource text, so 12 votes shows as that text followed by
            // 12.
            viewHolder.surveyVoteCount.setText(context.getString(R.string.all_votes) + post.getSurvey().getTotal_votes());

            // Only set when a survey exists; without one the container is gone, so an old listener
            // left on a recycled row cannot be tapped.
            viewHolder.postSurveyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted sticky before the fragment is added, so it is still stored when
                    // SurveyFragment registers in onResume.
                    EventBus.getDefault().postSticky(post.getSurvey());
                    SurveyFragment_ surveyFragment = new SurveyFragment_();
                    final Bundle data = new Bundle();
                    data.putString(WallAdapter.SURVEY_AVATAR, post.getAuthor_avatar());
                    data.putString(WallAdapter.SURVEY_TIME, simpleDateFormat.format(new Date(post.getTime() * 1000L)));
                    data.putString(WallAdapter.SURVEY_AUTHOR, post.getAuthor_name() + " " + post.getAuthor_surname());
                    data.putBoolean(WallAdapter.SURVEY_IS_ABLE_TO_VOTE, post.getSurvey().isOpportunity_to_vote());
                    data.putLong(WallAdapter.SURVEY_ID, post.getSurvey().getId());
                    // The row index lets the vote result come back through SurveyWrapper to this
                    // post.
                    data.putInt(WallAdapter.POST_POSITION, position);
                    surveyFragment.setArguments(data);
                    ((FeedActivity) context).add(surveyFragment);
                }
            });
        }
        if (post.getGraffiti() == null) {
            viewHolder.postGraffitiContainer.setVisibility(View.GONE);
        } else {
            viewHolder.postGraffitiContainer.setVisibility(View.VISIBLE);
            viewHolder.postGraffitiContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Bundle args = new Bundle();
                    // The graffiti address reaches the fragment only through its bundle, under
                    // graffiti_url.
                    args.putString("graffiti_url", post.getGraffiti());
                    GraffitiFragment_ graffitiFragment = new GraffitiFragment_();
                    graffitiFragment.setArguments(args);
                    ((FeedActivity) context).add(graffitiFragment);
                }
            });
        }
        if (post.getImage() != null) {
            viewHolder.postImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(post.getImage().preview).into(viewHolder.postImage);
            viewHolder.postImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A one-image array opened at index 0; it is posted sticky so it stays stored
                    // after the fragment is added.
                    final ImagePreviewInfo imagePreviewInfo = new ImagePreviewInfo(new ImageObject[] {post.getImage()}, 0);
                    EventBus.getDefault().postSticky(imagePreviewInfo);
                    ((FeedActivity) context).add(new ImagePreviewFragment());
                }
            });
        } else {
            viewHolder.postImage.setVisibility(View.GONE);
        }
        if (post.getVideo() != null) {
            viewHolder.postVideoContainer.setVisibility(View.VISIBLE);
            // The duration is split into minutes and seconds. 125 shows as "2 : 05".
            viewHolder.postVideoDuration.setText(String.format("%d : %02d", post.getVideo().getDuration() / 60, post.getVideo().getDuration() % 60));
            Picasso.with(context).load(post.getVideo().getThumbnail()).into(viewHolder.postVideoThumbnail);
        } else {

            viewHolder.postVideoContainer.setVisibility(View.GONE);
        }
        viewHolder.postCommentsCount.setText(String.valueOf(post.getComments_count()));
        viewHolder.postLikesCount.setText(String.valueOf(post.getLikes_count()));
        Picasso.with(context).load(post.getAuthor_avatar()).into(viewHolder.postAvatar);
        // A final copy the listeners can capture; they read holder.authorId and holder.postId when
        // tapped, which belong to the post bound last.
        final ViewHolder holder = viewHolder;
        viewHolder.postAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle bundle = new Bundle();
                bundle.putLong("user_id", holder.authorId);
                // Opened with replace, unlike the survey, graffiti and image views, which are
                // added.
                ProfileFragment_ profileFragment = new ProfileFragment_();
                profileFragment.setArguments(bundle);
                ((FeedActivity) context).replace(profileFragment);
            }
        });

        // Set on every bind, even when the button is hidden; a tap only opens a confirmation
        // dialog, and cancel does nothing.
        viewHolder.postDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.remove_post)
                        .setMessage(R.string.remove_post_confirm)
                        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The post is not removed here; a Message carrying the post id and
                                // row position is posted instead.
                                final Message message = Message.obtain();
                                final Bundle data = new Bundle();
                                data.putString("request_key", DELETE_USERS_POST);
                                data.putLong("post_id", holder.postId);
                                // The row index, in the form removePost takes, under the same key
                                // the survey bundle uses.
                                data.putInt(POST_POSITION, position);
                                message.setData(data);
                                message.what = 50;
                                // A plain, non-sticky post, so only subscribers registered at this
                                // moment receive it.
                                EventBus.getDefault().post(message);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            }
        });



        if(!isReadOnly) {
            viewHolder.postCommentsCount.setVisibility(View.VISIBLE);
            viewHolder.postCommentButton.setVisibility(View.VISIBLE);
            viewHolder.postCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullPostFragment_ fullPostFragment = new FullPostFragment_();
                    Bundle data = new Bundle();
                    // Three-argument adapters ask for users-post comments, four-argument ones for
                    // publics-post comments.
                    if(usersWall) {
                        data.putString("key", "get-users-post-comments");
                    } else {
                        data.putString("key", "get-publics-post-comments");
                    }
                    fullPostFragment.setArguments(data);
                    ((FeedActivity) context).replace(fullPostFragment);
                    // Posted sticky after replace, so the post stays stored for the full-post
                    // fragment to pick up.
                    EventBus.getDefault().postSticky(post);
                }
            });
        } else {
            // INVISIBLE keeps the space these views take, unlike GONE.
            viewHolder.postCommentsCount.setVisibility(View.INVISIBLE);
            viewHolder.postCommentButton.setVisibility(View.INVISIBLE);
            viewHolder.postCommentButton.setOnClickListener(null);
        }


        return convertView;
    }


    public void removePost(int position) {
        // An index out of range is ignored; with three posts, 3 and -1 both change nothing.
        if (position >= 0 && position < posts.size()) {
            posts.remove(position);
            // Redraws the rows; those after the removed one are rebound with indexes one lower.
            notifyDataSetChanged();
        }
    }

    /**
     * Child views of one row, found once at inflation and reused on each bind, plus the ids of the
     * post bound last.
     */
    static class ViewHolder {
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
        public long postId;
        public long authorId;
        public boolean isReadOnly = false;
    }

    /**
     * Applies a survey updated in SurveyFragment. The adapter of every wall still on screen is
     * registered, so only the one whose post at that position holds the voted survey takes it.
     */
    public void onEventMainThread(SurveyWrapper surveyWrapper) {
        int position = surveyWrapper.getPosition();
        // Both the range and the survey id are checked, so a wrapper meant for another wall is
        // ignored; with two posts, position 2 is skipped.
        if (position < posts.size() && posts.get(position).getSurvey() != null
                && posts.get(position).getSurvey().getId() == surveyWrapper.getSurvey().getId()) {
            posts.get(position).setSurvey(surveyWrapper.getSurvey());
            notifyDataSetChanged();
        }
        // Removed whether or not it matched, so an adapter that registers later does not receive
        // it again.
        EventBus.getDefault().removeStickyEvent(SurveyWrapper.class);

    }

    /**
     * Sticky registration delivers any pending SurveyWrapper at once.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The base call comes first, so the observer is in place before a pending sticky wrapper
        // is applied.
        super.registerDataSetObserver(observer);
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Pairs with the registration above and ends delivery of SurveyWrapper events to this
        // adapter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregisters from EventBus, as unregisterDataSetObserver does.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }
}
