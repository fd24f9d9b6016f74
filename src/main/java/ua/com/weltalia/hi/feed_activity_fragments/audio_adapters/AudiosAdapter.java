/*
 * audios holds the full list and shown holds the part on screen. Every RecyclerView query reads
 * shown, and filter rebuilds it from audios. A tap sends a copy of shown and the tapped position
 * to AudioActivity_, so the player keeps the order the list shows.
 */
package ua.com.weltalia.hi.feed_activity_fragments.audio_adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.AudioActivity_;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

/**
 * An audio list, narrowed by filter(); a tap plays the shown list from that row in AudioActivity.
 */
public class AudiosAdapter extends RecyclerView.Adapter<AudiosAdapter.ViewHolder> {

    private Context context;
    private AudiosResult[] audios;
    /**
     * It starts as a copy of all audios, so the list is unfiltered until filter is called.
     */
    private ArrayList<AudiosResult> shown;

    public AudiosAdapter(Context context, AudiosResult[] audios) {
        this.context = context;
        this.audios = audios;
        this.shown = new ArrayList<>(Arrays.asList(audios));
    }

    /**
     * Keeps the audios whose name or author contains the text, ignoring case.
     */
    public void filter(String text) {
        shown.clear();
        for (AudiosResult audio : audios) {
            // Name and author are joined with a space and matched together, so "night" matches the
            // name "Night Song". An empty text keeps every audio.
            if ((audio.name + " " + audio.author).toLowerCase().contains(text.toLowerCase())) {
                shown.add(audio);
            }
        }
        // A full refresh, since any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.editable_audio_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudiosResult audio = shown.get(position);
        holder.audioName.setText(audio.name);
        holder.audioAuthor.setText(audio.author);
        // Seconds become minutes and zero-padded seconds: 185 gives "3:05".
        holder.duration.setText(String.format("%d:%02d", audio.duration / 60, audio.duration % 60));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView audioName;
        TextView audioAuthor;
        TextView duration;

        public ViewHolder(View itemView) {
            super(itemView);
            audioName = (TextView) itemView.findViewById(R.id.audio_name_textview);
            audioAuthor = (TextView) itemView.findViewById(R.id.audio_author_textview);
            duration = (TextView) itemView.findViewById(R.id.duration_textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AudioActivity_.intent(context)
                    .audiosTemp(shown.toArray(new AudiosResult[shown.size()]))
                    .initialPosition(getAdapterPosition())
                    .start();
        }
    }
}
