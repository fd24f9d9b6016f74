/*
 * Pairs a video's stats with its comments inside a GetVideoStatsResponse.
 */
package ua.com.weltalia.hi.network.json_protocol.videos;

public class VideoResponseWrapper {
    public VideoStats video;
    public VideoComment[] comments;
}
