/*
 * Shows one conversation, choosing a row layout for each message by comparing its sender with
 * my_id. getItemViewType returns 0 for the user's own messages and 1 for the friend's;
 * onCreateViewHolder inflates the matching layout, and the holder looks up that layout's own view
 * ids, so the type, layout and id set must agree. add appends a message to the list given at
 * construction and announces only that row.
 */
package ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.Message;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * Same pattern as the dialogue list: hours:minutes, two spaces, day.month.year.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm  d.MM.yyyy");
    List<Message> items;
    Context context;
    long my_id;

    // 0 - own message, 1 - friend's message
    @Override
    public int getItemViewType(int position) {
        // With my_id 42, a message from 42 is type 0 and one from 7 is type 1.
        return items.get(position).getFrom_id() == my_id ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = items.get(position);
        // Seconds times 1000 give the milliseconds Date expects.
        holder.messageTime.setText(simpleDateFormat.format(new Date(message.getTimestamp() * 1000L)));
        holder.textMessage.setText(message.getMessage());
        // Each row shows the avatar stored in the message itself, so sent messages show the avatar
        // read from preferences when they were created.
        Picasso.with(context).load(message.getAvatar()).into(holder.userAvatar);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is kept, not copied, and add changes it in place.
     */
    public MessagesAdapter(ArrayList<Message> items, Context context, long my_id) {
        this.items = items;
        this.context = context;
        this.my_id = my_id;
    }
    public void add(Message message) {
        // Inserting at the current size appends: with 5 items the new one goes to index 5, and
        // only that row is announced, so existing rows are not rebound.
        int position =getItemCount();
        items.add(position, message);
        notifyItemInserted(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        // getItemViewType yields only 0 or 1, and each value maps to one layout here.
        switch (viewType) {
            case 0: v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_message_list_row, parent, false);
                break;
            case 1: v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.friend_message_list_row, parent, false);
                break;
        }
        return new ViewHolder(v, viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView userAvatar;
        public TextView textMessage;
        public TextView messageTime;

        /**
         * type picks the id set, since the two layouts name their views differently.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case 0:
                    userAvatar = (RoundedImageView) itemView.findViewById(R.id.my_messages_user_avatar);
                    textMessage = (TextView) itemView.findViewById(R.id.my_message_text_textview);
                    messageTime = (TextView) itemView.findViewById(R.id.my_message_time_textview);
                    break;
                case 1:
                    userAvatar = (RoundedImageView) itemView.findViewById(R.id.messages_user_avatar);
                    textMessage = (TextView) itemView.findViewById(R.id.message_text_textview);
                    messageTime = (TextView) itemView.findViewById(R.id.message_time_textview);
                    break;
            }
        }
    }
}
