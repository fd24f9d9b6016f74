package ua.com.weltalia.hi.network.json_protocol.feed;

import ua.com.weltalia.hi.network.json_protocol.profile.Post;

/**
 * Holds a set of posts, a timeline string and an upload flag, fixed at construction and read
 * through getters. It has the same layout as FriendsNewsWrapper but is a separate type.
 */
public class MyNewsWrapper {

	private Post[] posts;

	private String timeline;

	private boolean upload;

	public MyNewsWrapper(Post[] posts, String timeline, boolean upload) {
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
