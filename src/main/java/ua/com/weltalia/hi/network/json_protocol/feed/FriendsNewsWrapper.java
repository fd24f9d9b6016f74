/*
 * Holds a batch of posts together with a timeline string and an upload flag. All three are set
 * once in the constructor and exposed through getters, with no setters.
 */
package ua.com.weltalia.hi.network.json_protocol.feed;

import ua.com.weltalia.hi.network.json_protocol.profile.Post;

public class FriendsNewsWrapper {

	private Post[] posts;

	private String timeline;

	private boolean upload;

	public FriendsNewsWrapper(Post[] posts, String timeline, boolean upload) {
		this.posts = posts;
		this.timeline = timeline;
		this.upload = upload;
	}

	public Post[] getPosts() {
		return posts;
	}

	public String getTimeline() {
		return timeline;
	}

	public boolean isUpload() {
		return upload;
	}
}
