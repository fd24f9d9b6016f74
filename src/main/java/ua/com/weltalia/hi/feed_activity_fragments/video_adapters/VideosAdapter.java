/*
 * Lists videos in a RecyclerView. The given array is copied into a list, and each row shows the
 * video's name, a minutes:seconds duration and a thumbnail loaded with Picasso. Each holder keeps
 * the bound video id and a click mode. A tap either opens the player with that id or, when
 * clickOverride is set, posts the holder on the default EventBus and triggers back on a
 * FeedActivity.
 */
package ua.com.weltalia.hi.feed_activity_fragments.video_adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.activities.VideoPlayerActivity_;
import ua.com.weltalia.hi.network.json_protocol.videos.Video;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder>
{

	private static final String TAG = "VideosAdapter";
	ArrayList<Video> videos;
	private Context  context;
	/**
	 * This value is read only when holders are created, so changing it later affects only rows
	 * created afterwards.
	 */
	public boolean           clickOverride = false;

	/**
	 * Instantiates a new Videos adapter.
	 *
	 * @param context the context
	 * @param videos  the videos
	 */
	public VideosAdapter(Context context, Video[] videos, boolean clickOverride)
	{
        this.context = context;
        // The list is a new ArrayList, so the adapter's list is independent of the caller's array.
        this.videos = new ArrayList<>(Arrays.asList(videos));
		this.clickOverride = clickOverride;
    }

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position)
	{
		final Video video = videos.get(position);
		// The id is stored so a tap uses the video currently bound, because holders are reused for
		// other positions.
		holder.videoId = video.getId();
		// Shown as minutes:seconds, the seconds zero-padded; for example, 125 gives "2:05".
		holder.videoDuration.setText(String.format("%d:%02d", video.getDuration() / 60, video.getDuration() % 60));
		holder.videoName.setText(video.getName());
		Picasso.with(context).load(video.getThumbnail()).into(holder.thumbnail, new Callback()
		{
			@Override
			public void onSuccess()
			{
				// The duration label is made visible only when the thumbnail loads. On error
				// nothing changes, and a recycled row keeps whatever visibility it had before.
				holder.videoDuration.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError()
			{

			}
		});

	}

	@Override
	public VideosAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View v = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.video_list_row, viewGroup, false);

		// The adapter's context is passed because the holder uses it to start the player or to
		// cast to FeedActivity.
		return new ViewHolder(v, context, clickOverride);
	}

	@Override
	public int getItemCount()
	{
		return videos.size();
	}

	/**
	 * The type View holder.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		/**
		 * The Video duration.
		 */
		TextView videoDuration;
		/**
		 * The Thumbnail.
		 */
		ImageView thumbnail;
		/**
		 * The Video name.
		 */
		TextView  videoName;
		/**
		 * The Video id.
		 */
		public long videoId;
		/**
		 * The Parent.
		 */
		LinearLayout parent;
		/**
		 * The Context.
		 */
		Context      context;
		/**
		 * This is copied from the adapter at creation and decides between opening the player and
		 * posting this holder as an event.
		 */
		boolean clickOverride = false;

		/**
		 * Instantiates a new View holder.
		 *
		 * @param itemView the item view
		 * @param context  the context
		 */
		public ViewHolder(View itemView, Context context, boolean clickOverride)
		{
			super(itemView);
			videoDuration = (TextView) itemView.findViewById(R.id.videoDuration_text_view);
			thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_imageview);
			videoName = (TextView) itemView.findViewById(R.id.videoName_textview);
			// The row's root view must be a LinearLayout, or this cast fails.
			parent = (LinearLayout) itemView;
			this.context = context;
			this.clickOverride = clickOverride;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view)
		{
			if (!clickOverride)
			{
				// Starts the player activity with the bound id under the extra key "id".
				VideoPlayerActivity_.intent(context).extra("id", videoId).start();
			} else {
				// Subscribers receive the holder itself and can read videoId from it. After that,
				// the context must be a FeedActivity, whose back action is then triggered.
				EventBus.getDefault().post(this);
				((FeedActivity)context).onBackPressed();
			}

		}
	}
}
