/*
 * Adapts one mixed list of search results to a RecyclerView, picking a row layout and holder by
 * the runtime class of each item. The constructor also fills a static list of only the audio
 * items. AudioSearchViewHolder uses that list to find a tapped row's place among the audios.
 * getItemViewType drives both holder creation and binding, so each item is bound to the holder
 * built for its class.
 */
package ua.com.weltalia.hi.search_fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class AllSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list holding UserResult, PublicResult, VideosResult and AudiosResult objects in any mix;
     * its order is the row order.
     */
    ArrayList data;
    Context context;

    /**
     * View-type codes returned by getItemViewType; -1 marks an item of none of these classes.
     */
    public static final int USER = 0;
    public static final int PUBLIC = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    /**
     * Static, so it is shared by every instance: the audio items of the latest list.
     * AudioSearchViewHolder reads it when it has no list of its own.
     */
    static ArrayList<AudiosResult> audios = new ArrayList<AudiosResult>();

    public AllSearchAdapter(ArrayList data, Context context) {
        this.data = data;
        this.context = context;
        // The list is cleared and refilled in data order, so data [user, audioA, public, audioB]
        // gives [audioA, audioB].
        audios.clear();
        for (Object item : data)
            if (item instanceof AudiosResult) audios.add((AudiosResult) item);
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are tested in this order, and the first match decides the type.
        Object item = data.get(position);
        Log.e("", "" + item);
        if (item instanceof SearchProtocol.SearchUsersResponse.UserResult) return USER;
        if (item instanceof SearchProtocol.SearchPublicsResponse.PublicResult) return PUBLIC;
        if (item instanceof SearchProtocol.SearchVideosResponse.VideosResult) return VIDEO;
        if (item instanceof AudiosResult) return AUDIO;
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Each type inflates its own row layout. Holders get the adapter's context, which the
        // audio, public and video holders cast to SearchActivity on click.
        switch (viewType) {
            case USER:
                v = LayoutInflater.from(context).inflate(R.layout.user_search_result_list_row, viewGroup, false);
                viewHolder = new UserSearchViewHolder(v, context);
                break;
            case PUBLIC:
                v = LayoutInflater.from(context).inflate(R.layout.public_search_result_list_row, viewGroup, false);
                viewHolder = new PublicSearchViewHolder(v, context);
                break;
            case VIDEO:
                v = LayoutInflater.from(context).inflate(R.layout.video_search_result_list_row, viewGroup, false);
                viewHolder = new VideoSearchViewHolder(v, context);
                break;
            case AUDIO:
                v = LayoutInflater.from(context).inflate(R.layout.audio_search_result_list_row, viewGroup, false);
                viewHolder = new AudioSearchViewHolder(v, context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the item rather than read from the holder; both come from
        // the same data position, so they agree.
        switch (getItemViewType(position)){
            case USER:
                UserSearchViewHolder userViewHolder = (UserSearchViewHolder)viewHolder;
                SearchProtocol.SearchUsersResponse.UserResult user = (SearchProtocol.SearchUsersResponse.UserResult)data.get(position);
                // Shows name and surname joined by a space, so Ann and Lee become "Ann Lee".
                userViewHolder.userId = user.id;
                userViewHolder.userFullName.setText(user.name+" "+user.surname);
                // Picasso loads asynchronously, and a new load into the same ImageView replaces
                // any load still pending for it, which matters for recycled rows.
                Picasso.with(context).load(user.avatar).into(userViewHolder.avatar);
                break;
            case PUBLIC:
                PublicSearchViewHolder publicViewHolder = (PublicSearchViewHolder)viewHolder;
                SearchProtocol.SearchPublicsResponse.PublicResult currentPublic = (SearchProtocol.SearchPublicsResponse.PublicResult)data.get(position);
                publicViewHolder.publicId = currentPublic.id;
                publicViewHolder.publicName.setText(currentPublic.name);
                Picasso.with(context).load(currentPublic.avatar).into(publicViewHolder.avatar);
                break;
            case VIDEO:
                VideoSearchViewHolder videoViewHolder = (VideoSearchViewHolder)viewHolder;
                SearchProtocol.SearchVideosResponse.VideosResult video = (SearchProtocol.SearchVideosResponse.VideosResult) data.get(position);
                videoViewHolder.videoId = video.id;
                videoViewHolder.videoName.setText(video.name);
                break;
            case AUDIO:
                AudioSearchViewHolder audioViewHolder = (AudioSearchViewHolder) viewHolder;
                AudiosResult audio = (AudiosResult)data.get(position);
                // Holders made here are built without a list of their own, so a tap looks the id
                // up in the static audios list.
                audioViewHolder.audioId = audio.id;
                audioViewHolder.audioName.setText(audio.name);
                audioViewHolder.audioAuthor.setText(audio.author);
                // Duration is in seconds.
                audioViewHolder.duration.setText(String.format("%d:%02d", audio.duration / 60, audio.duration % 60));
                audioViewHolder.url = audio.url;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }
}
