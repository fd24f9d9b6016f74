/*
 * Shows the inbox's dialogue list in a RecyclerView, one row per Dialogue with the friend's full
 * name, last message, formatted time, an unread counter and an avatar loaded through Picasso.
 * onCreateViewHolder inflates the row and looks its views up once, and onBindViewHolder fills them
 * by position and stores the friend's user id in the holder. A row tap hands that stored id to the
 * DialogsFragmentCallbacks given at construction, so the callbacks decide what opening a dialogue
 * does.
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
import java.util.Date;
import java.util.List;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.DialogsFragmentCallbacks;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.Dialogue;

public class DialogsAdapter extends RecyclerView.Adapter<DialogsAdapter.ViewHolder> {

    /**
     * Formats as hours:minutes, two spaces, then unpadded day, two-digit month and four-digit
     * year.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm  d.MM.yyyy");
    List<Dialogue> items;
    Context context;
    DialogsFragmentCallbacks callbacks;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear only after
     * a notify call.
     */
    public DialogsAdapter(List<Dialogue> items, Context context, DialogsFragmentCallbacks callbacks) {
        this.items = items;
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dialog_list_row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Dialogue dialogue = items.get(i);
        viewHolder.nameSurname.setText(dialogue.getName() + " " + dialogue.getSurname());
        viewHolder.lastMessage.setText(dialogue.getMessage());
        // The timestamp is in seconds and Date wants milliseconds; the 1000L literal makes the
        // product a long, so 1400000000 becomes 1400000000000.
        Date date = new Date(dialogue.getTimestamp() * 1000L);
        viewHolder.messageTime.setText(simpleDateFormat.format(date));
        // A count of 3 shows "+3"; zero or less hides the counter with GONE, so it takes no space
        // in the row.
        if (dialogue.getNew_count() > 0) {
            // recycled holders may have hidden the counter before
            viewHolder.unreadMessageCount.setVisibility(View.VISIBLE);
            viewHolder.unreadMessageCount.setText("+" + dialogue.getNew_count());
        } else viewHolder.unreadMessageCount.setVisibility(View.GONE);
        // The holder remembers whose dialogue it shows, so the click handler needs no position
        // lookup; each rebind of a recycled holder overwrites it.
        viewHolder.id = dialogue.getUser_id();

        // Picasso loads the avatar into the image view asynchronously, using the adapter's
        // context.
        Picasso.with(context).load(dialogue.getAvatar()).into(viewHolder.userAvatar);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static, so onClick can reach the adapter's callbacks.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public long id;
        public RoundedImageView userAvatar;
        public TextView nameSurname;
        public TextView lastMessage;
        public TextView messageTime;
        public TextView unreadMessageCount;

        public ViewHolder(View itemView) {
            super(itemView);
            userAvatar = (RoundedImageView) itemView.findViewById(R.id.dialogs_user_avatar);
            nameSurname = (TextView) itemView.findViewById(R.id.dialogs_user_name_textview);
            lastMessage = (TextView) itemView.findViewById(R.id.dialogs_last_message_textview);
            messageTime = (TextView) itemView.findViewById(R.id.dialogs_message_time_textview);
            unreadMessageCount = (TextView) itemView.findViewById(R.id.dialogues_unread_count_textview);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the id from the holder's latest bind.
            callbacks.getMessages(this.id);
        }
    }
}
