/*
 * Binds one row of the user search list and acts on taps. userId is read only at tap time, so the
 * code that binds the row must set it first, or 0 goes out; the context is also used to read
 * SharedPrefs_ and to finish the screen.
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
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.SearchActivity;

/**
 * A tap hands the selected user's id and the token back through EventBus, for the feed screen to
 * open that profile, and closes the search screen.
 */
public class UserSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    long userId;
    RoundedImageView avatar;
    TextView userFullName;
    Context context;

    public UserSearchViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatar = (RoundedImageView) itemView.findViewById(R.id.avatar_imageview);
        userFullName = (TextView) itemView.findViewById(R.id.user_name_textview);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        data.putString("token", new SharedPrefs_(context).getToken().get());
        // Sticky, so a subscriber that registers after this screen closes still receives the
        // Bundle.
        EventBus.getDefault().postSticky(data);

        ((SearchActivity) this.context).finish();
    }
}
