/*
 * The adapter keeps its own mutable list of users copied from the array and binds a name and
 * avatar to each row. Both buttons of a row share one click handler. A click posts a Message on
 * the default EventBus keyed by the button, then removes that user from the list.
 */
package ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.search.User;

/**
 * Friend requests. Accepting adds the user as a friend (code 17); declining keeps them as a
 * follower (code 18). Either way the row goes at once.
 */
public class FriendsRequestsAdapter extends RecyclerView.Adapter<FriendsRequestsAdapter.ViewHolder> {

    private ArrayList<User> users;
    private Context context;

    public FriendsRequestsAdapter(Context context, User[] users) {
        this.context = context;
        // The list is copied into an ArrayList because Arrays.asList alone is fixed-size, and
        // remove would throw UnsupportedOperationException.
        this.users = new ArrayList<>(Arrays.asList(users));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.friends_requests_list_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = users.get(position);
        holder.name.setText(user.name + " " + user.surname);
        // Picasso shows the default avatar until the image has loaded.
        Picasso.with(context).load(user.avatar).placeholder(R.drawable.default_avatar).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar_imageview);
            name = (TextView) itemView.findViewById(R.id.user_name_textview);
            itemView.findViewById(R.id.add_to_friends_btn).setOnClickListener(this);
            itemView.findViewById(R.id.add_to_subscribers_btn).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read before the removal below and refers to the current list, which
            // shifts as rows are removed.
            int position = getAdapterPosition();
            Bundle data = new Bundle();
            Message message = Message.obtain();
            // Only the two buttons carry this listener, so any other view id means the decline
            // button.
            if (v.getId() == R.id.add_to_friends_btn) {
                message.what = 17;
                data.putLong("id_friend", users.get(position).id);
            } else {
                message.what = 18;
                data.putLong("to_delete_id", users.get(position).id);
            }
            message.setData(data);
            EventBus.getDefault().post(message);
            // The row is removed only after posting, because the message data reads the user at
            // this position. notifyItemRemoved updates just that row.
            users.remove(position);
            notifyItemRemoved(position);
        }
    }
}
