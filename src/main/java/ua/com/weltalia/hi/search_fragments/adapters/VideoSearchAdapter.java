/*
 * Adapts an array of video results to a RecyclerView. Each row gets only the video's id and name,
 * and its holder opens the player on tap.
 */
package ua.com.weltalia.hi.search_fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class VideoSearchAdapter extends RecyclerView.Adapter<VideoSearchViewHolder>{
    ArrayList<SearchProtocol.SearchVideosResponse.VideosResult> videos;
    Context context;
    public VideoSearchAdapter(SearchProtocol.SearchVideosResponse.VideosResult[] videos, Context context) {
        // The array is copied into a new list, so the adapter's rows do not change with it.
        this.videos = new ArrayList<>(Arrays.asList(videos));
        this.context = context;
    }


    @Override
    public VideoSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_search_result_list_row, viewGroup, false);
        // The adapter's context is passed because VideoSearchViewHolder casts it to SearchActivity
        // when clicked.
        return new VideoSearchViewHolder(v,context);
    }

    @Override
    public void onBindViewHolder(VideoSearchViewHolder videoSearchViewHolder, int i) {
        SearchProtocol.SearchVideosResponse.VideosResult video = videos.get(i);
        // The id stays on the holder so its click can pass it to the player as the id extra.
        videoSearchViewHolder.videoId = video.id;
        videoSearchViewHolder.videoName.setText(video.name);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }


}
