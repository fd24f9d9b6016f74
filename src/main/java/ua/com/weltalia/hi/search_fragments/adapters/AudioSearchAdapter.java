/*
 * Adapts an array of audio results to a RecyclerView of audio rows. Each holder is given this
 * adapter's own list, so a tapped row opens AudioActivity_ with the whole list and its adapter
 * position as the start index.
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
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

public class AudioSearchAdapter extends RecyclerView.Adapter<AudioSearchViewHolder> {
    ArrayList<AudiosResult> audios;
    Context context;
    public AudioSearchAdapter(AudiosResult[] audios, Context context) {
        // The array is copied into a new list, so later changes to the array are not seen.
        this.audios = new ArrayList<>(Arrays.asList(audios));
        this.context = context;
    }


    @Override
    public AudioSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_search_result_list_row, viewGroup, false);
        // The shared list is what makes the holder's adapter position a valid index into the
        // audios it passes on.
        return new AudioSearchViewHolder(v,context, audios);
    }

    @Override
    public void onBindViewHolder(AudioSearchViewHolder audioSearchViewHolder, int i) {
        AudiosResult audio = audios.get(i);
        audioSearchViewHolder.audioId = audio.id;
        audioSearchViewHolder.audioName.setText(audio.name);
        audioSearchViewHolder.audioAuthor.setText(audio.author);
        // The seconds are shown as m:ss, so 65 becomes 1:05 and 600 becomes 10:00.
        audioSearchViewHolder.duration.setText(String.format("%d:%02d", audio.duration / 60, audio.duration % 60));
        audioSearchViewHolder.url = audio.url;
    }

    @Override
    public int getItemCount() {
        return this.audios.size();
    }
}
