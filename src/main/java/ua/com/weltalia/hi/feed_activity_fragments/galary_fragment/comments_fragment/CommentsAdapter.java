/*
 * Lists a photo's comments in a ListView, one row per comment with the author's name, a date and
 * an avatar. Rows are recycled through a ViewHolder kept in each view's tag. addItem appends to
 * the list the adapter shares with its caller, then asks the list to redraw.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.comments_fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.video_player.Comment;

public class CommentsAdapter extends BaseAdapter {

    private List<Comment> comments;
    private Activity context;
    /**
     * Pattern gives the day without padding, a two-digit month and a four-digit year, e.g.
     * 5.03.2015. SimpleDateFormat is not thread-safe; here it is used only from getView, which
     * Android calls on the UI thread.
     */
    private final SimpleDateFormat commentDateFormat  = new SimpleDateFormat("d.MM.yyyy");

    /**
     * Keeps the caller's list reference itself, so addItem and the caller change the same list.
     */
    public CommentsAdapter(Activity context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Comment comment = comments.get(position);
        ViewHolder viewHolder;
        // A null view means there is no row to reuse, so a new row is inflated and its child views
        // are cached in a ViewHolder tag. Otherwise the tag from that earlier inflation is read
        // back, which skips the findViewById lookups.
        if (view == null){
            view = context.getLayoutInflater().inflate(R.layout.comment_list_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.comment_text = (TextView)view.findViewById(R.id.comment_message_text_view);
            viewHolder.comment_timestamp = (TextView)view.findViewById(R.id.comment_timestamp_text_view);
            viewHolder.image = (RoundedImageView)view.findViewById(R.id.comment_user_avatar);
            viewHolder.userName = (TextView)view.findViewById(R.id.comment_user_name_text_view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.userName.setText(comment.getName() +" "+comment.getSurname());
        // The timestamp is treated as seconds and multiplied into the milliseconds Date expects,
        // e.g. 1500000000 becomes 1500000000000. The long literal keeps the product in long
        // arithmetic.
        Date date = new Date(comment.getTimestamp()*1000l);
        viewHolder.comment_timestamp.setText(commentDateFormat.format(date));
        viewHolder.comment_text.setText(comment.getText());
        // An empty avatar URL shows the default avatar, as a new row does, not a recycled row's.
        if(!comment.getAvatar().equals(""))
            Picasso.with(context).load(comment.getAvatar()).fit().into(viewHolder.image);
        else
            Picasso.with(context).load(R.drawable.default_avatar).fit().into(viewHolder.image);
        return view;
    }

    public void addItem(Comment comment){
        comments.add(comment);
        this.notifyDataSetChanged();
    }

    public static class ViewHolder{
        public RoundedImageView image;
        public TextView userName;
        public TextView comment_text;
        public TextView comment_timestamp;
    }

}
