/*
 * Binds an array of User objects to rows that show an avatar and full name. Tapping a row opens
 * that user's profile in the host FeedActivity. Tapping the delete icon asks for confirmation,
 * then posts a deletion message on the event bus and drops the row locally. The array is copied
 * into the adapter's own list so rows can be removed. The context must be a FeedActivity, since it
 * is cast in the constructor and used for navigation.
 */
package ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.search.User;

public class UserFriendsAdapter extends RecyclerView.Adapter<UserFriendsAdapter.ViewHolder> {

    private static final String TAG = "FriendsRequestsAdapter";
    private ArrayList<User> friends;
    FeedActivity feedActivity;
    /**
     * Fixed at construction; when false, every bound row hides its delete icon.
     */
    private boolean isDeletable;
    Context context;

    public UserFriendsAdapter(Context context, User[] friends, boolean isDeletable) {
        this.isDeletable = isDeletable;
        this.context = context;
        // Arrays.asList returns a fixed-size view, so the copy into a new ArrayList is what lets
        // friends.remove in remove() work.
        this.friends = new ArrayList<>(Arrays.asList(friends));
        // Throws ClassCastException if the context is not a FeedActivity.
        feedActivity = (FeedActivity) context;
    }


    @Override
    public UserFriendsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.friends_and_followers_list_row, viewGroup, false);

        return new UserFriendsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserFriendsAdapter.ViewHolder holder, int position) {
        User friend = friends.get(position);
        // isDeletable is the same for every row, so a recycled holder never needs the icon shown
        // again.
        if (!isDeletable) {
            holder.deleteFriend.setVisibility(View.GONE);
        }
        // Stored on the holder so the click handler can open the right profile without looking the
        // user up in the list.
        holder.friendId = friend.id;
        holder.friendFullName.setText(friend.name + " " + friend.surname);
        // The default avatar is shown until Picasso finishes loading the user's image.
        Picasso.with(context).load(friend.avatar).placeholder(R.drawable.default_avatar).into(holder.avatar);
        Log.e(TAG, friend.name + " avatar " + friend.avatar);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatar;
        TextView friendFullName;
        ImageView deleteFriend;
        long friendId;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar_imageview);
            friendFullName = (TextView) itemView.findViewById(R.id.user_name_textview);
            deleteFriend = (ImageView) itemView.findViewById(R.id.delete_friend_from_list_imageview);
            deleteFriend.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_friend_from_list_imageview:
                    // Passes the row's current position, which the confirmation dialog then
                    // captures.
                    remove(getAdapterPosition());
                    break;
                default:
                    Bundle data = new Bundle();
                    // The profile fragment gets the stored token and the tapped friend's id as its
                    // arguments.
                    data.putString("token",feedActivity.preferences.getToken().get());
                    data.putLong("user_id",friendId);
                    Fragment fragment = new ProfileFragment_();
                    fragment.setArguments(data);
                    feedActivity.replace(fragment);
            }
        }


    }

    private void remove(final int position) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.remove_friend)
                .setMessage(R.string.remove_friend_confirm)
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Message message = Message.obtain();
                        Bundle data = new Bundle();
                        // request deletion of the friend
                        message.what = 18;
                        // The id is read before the row is removed, since removal would shift
                        // later rows into this position.
                        data.putLong("to_delete_id", friends.get(position).id);
                        message.setData(data);
                        EventBus.getDefault().post(message);
                        // The row disappears at once; nothing here waits for a reply to the posted
                        // message. notifyDataSetChanged redraws all rows.
                        friends.remove(position);
                        notifyDataSetChanged();
                    }})
                .setNegativeButton(R.string.cancel, null).create().show();

    }


}
