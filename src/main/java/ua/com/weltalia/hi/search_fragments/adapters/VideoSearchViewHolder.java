/*
 * Holds one video row. On tap it starts VideoPlayerActivity_ with the bound videoId as the "id"
 * extra, then finishes the SearchActivity that must be its context.
 */
package ua.com.weltalia.hi.search_fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.SearchActivity;
import ua.com.weltalia.hi.activities.VideoPlayerActivity_;

public class VideoSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    long videoId;
    TextView videoName;
    Context context;
    public VideoSearchViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.videoName = (TextView)itemView.findViewById(R.id.video_name_textview);

        // The whole row is the click target.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VideoPlayerActivity_.intent(context).extra("id", videoId).start();
        ((SearchActivity)this.context).finish();
    }
}
