/*
 * Displays video comments in a RecyclerView, one row per comment with the author's name, date,
 * text and avatar. The adapter keeps the caller's list by reference, and add and remove change it
 * while notifying only the affected position. ViewHolder looks up a row's views once, so binding
 * only sets their content.
 */
package ua.com.weltalia.hi.video_player;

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
import ua.com.weltalia.hi.network.json_protocol.videos.VideoComment;

public class VideoCommentsAdapter extends RecyclerView.Adapter<VideoCommentsAdapter.ViewHolder>
{
    /**
     * Unpadded day, two-digit month, four-digit year; one instance is shared by every bind on the
     * UI thread.
     */
    private final SimpleDateFormat commentDateFormat = new SimpleDateFormat ("d.MM.yyyy");

    private Context context;
    private List<VideoComment> comments;

    public VideoCommentsAdapter (Context context, ArrayList<VideoComment> comments)
    {
        this.context = context;
        // The list is kept, not copied, so a caller changing it directly must notify the adapter
        // itself.
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder (ViewHolder holder, int position)
    {
        VideoComment comment = comments.get(position);
        holder.userName.setText(comment.getName() + " " + comment.getSurname());
        // timestamp comes in seconds, Date expects milliseconds
        Date date = new Date(comment.getTimestamp() * 1000L);
        holder.timestamp.setText (commentDateFormat.format(date));
        holder.text.setText(comment.getText());
        // An empty avatar string shows the default avatar, as a new row does, not a recycled row's.
        if (!comment.getAvatar().equals(""))
            Picasso.with(context).load(comment.getAvatar()).fit().into(holder.image);
        else
            Picasso.with(context).load(R.drawable.default_avatar).fit().into(holder.image);
    }

    @Override
    public int getItemCount()
    {
        return comments.size();
    }

    public void add (VideoComment comment)
    {
        // Appends at the end: with 3 comments the new one goes to position 3.
        int position = getItemCount();
        comments.add (position, comment);
        notifyItemInserted(position);
    }

    public void remove (VideoComment item)
    {
        // indexOf matches by equals and finds only the first match; an item not in the list is
        // ignored.
        int position = comments.indexOf(item);
        if (position < 0)
            return;
        comments.remove(position);
        notifyItemRemoved(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public RoundedImageView image;
        public TextView userName;
        public TextView timestamp;
        public TextView text;

        public ViewHolder (View itemView)
        {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.comment_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.comment_user_name_text_view);
            text = (TextView) itemView.findViewById(R.id.comment_message_text_view);
            timestamp = (TextView) itemView.findViewById(R.id.comment_timestamp_text_view);
        }
    }
}
