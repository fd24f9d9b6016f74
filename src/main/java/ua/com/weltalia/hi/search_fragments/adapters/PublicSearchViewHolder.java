/*
 * Holds one public row. On tap it posts a sticky Bundle with public_id and finishes the
 * SearchActivity that must be its context.
 */
package ua.com.weltalia.hi.search_fragments.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.SearchActivity;

public class PublicSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    long publicId;
    RoundedImageView avatar;
    TextView publicName;
    Context context;

    public PublicSearchViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatar = (RoundedImageView)itemView.findViewById(R.id.public_avatar_imageview);
        publicName = (TextView)itemView.findViewById(R.id.public_name_textview);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Bundle data = new Bundle();
        data.putLong("public_id", publicId);
        // Sticky, so a subscriber that registers after the search screen closes still gets the id.
        // Bundle subscribers also receive the push service's feed extras and must tell the two
        // apart by key.
        EventBus.getDefault().postSticky(data);

        ((SearchActivity)this.context).finish();
    }
}
