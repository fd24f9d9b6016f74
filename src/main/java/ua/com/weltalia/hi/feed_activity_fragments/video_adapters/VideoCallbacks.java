package ua.com.weltalia.hi.feed_activity_fragments.video_adapters;

/**
 * loadVideos takes a page token and a category id; startPlayback takes a title and a video id.
 */
public interface VideoCallbacks
{
	public void loadVideos(String pageToken, long categoryId);

	public void startPlayback(String title, long id);
}
