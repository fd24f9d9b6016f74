/*
 * Holds one audio result row. On tap it starts AudioActivity_ with a list of audios and a start
 * index, then finishes the SearchActivity that must be its context. Holders built with a list
 * (from AudioSearchAdapter) pass that list and their adapter position. Holders built without one
 * (from AllSearchAdapter) find their index by audioId in that adapter's static audio list.
 */
package ua.com.weltalia.hi.search_fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.AudioActivity_;
import ua.com.weltalia.hi.activities.SearchActivity;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

public class AudioSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    long audioId;
    TextView audioName;
    TextView audioAuthor;
    TextView duration;
    String url;
    Context context;

    /**
     * Null for holders created through the two-argument constructor.
     */
    ArrayList<AudiosResult> audios;

    public AudioSearchViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        audioName = (TextView) itemView.findViewById(R.id.audio_name_textview);
        audioAuthor = (TextView) itemView.findViewById(R.id.audio_author_textview);
        duration = (TextView) itemView.findViewById(R.id.duration_textview);

        itemView.setOnClickListener(this);
    }

    public AudioSearchViewHolder(View itemView, Context context, ArrayList<AudiosResult> audios) {
        this(itemView,context);
        this.audios = audios;
    }

    @Override
    public void onClick(View v) {
        if (this.audios != null){
            AudiosResult[] audiosResult = new AudiosResult[this.audios.size()];
            // toArray fills the presized array in list order, so the start index still points at
            // the tapped audio.
            AudioActivity_.intent(context).audiosTemp(this.audios.toArray(audiosResult)).initialPosition(getAdapterPosition()).start();
        } else {
            // The row's adapter position also counts the people, publics and videos before it.
            int position = 0;
            while (AllSearchAdapter.audios.get(position).id != audioId) position++;
            AudiosResult[] audiosResult = new AudiosResult[AllSearchAdapter.audios.size()];
            AudioActivity_.intent(context).audiosTemp(AllSearchAdapter.audios.toArray(audiosResult)).initialPosition(position).start();
        }
        ((SearchActivity)this.context).finish();
    }
}
