/*
 * Declares the news-feed request and response shapes plus three string constants named key,
 * timeline and upload.
 */
package ua.com.weltalia.hi.network.json_protocol.feed;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;

public class GetNewsProtocol {
	public static final String KEY = "key";
	public static final String TIMELINE = "timeline";
	public static final String UPLOAD = "upload";

	/**
	 * Carries the returned posts and a timeline string.
	 */
	public static class GetNewsResponse extends AbstractResponse<GetNewsResponse> {

		public Post[] news;

		public String timeline;
	}

	public static class GetNewsRequest implements AbstractRequest<GetNewsRequest> {

		/**
		 * These fields are package-private and set only by the constructor.
		 */
		String key;
		String token;
		String timeline;

		public GetNewsRequest(String key, String token, String timeline) {
			this.key = key;
			this.token = token;
			this.timeline = timeline;
		}
	}

}
