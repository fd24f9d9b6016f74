package ua.com.weltalia.hi.feed_activity_fragments.video_adapters;

/**
 * loadVideos takes a token and the videos' owner id; startPlayback takes a token and a video id.
 */
public interface VideoCallbacks
{
	public void loadVideos(String token, long ownerId);

	public void startPlayback(String token, long videoId);
}
