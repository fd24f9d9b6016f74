/*
 * Adapts an array of user results to a RecyclerView, filling each UserSearchViewHolder with the
 * user's id, full name and avatar.
 */
package ua.com.weltalia.hi.search_fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchViewHolder> {
    ArrayList<SearchProtocol.SearchUsersResponse.UserResult> users;
    Context context;
    public UserSearchAdapter(SearchProtocol.SearchUsersResponse.UserResult[] users, Context context) {
        // The array is copied into a new list, so the adapter's rows do not change with it.
        this.users = new ArrayList<>(Arrays.asList(users));
        this.context = context;
    }


    @Override
    public UserSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_search_result_list_row, viewGroup, false);
        // Holders receive the adapter's context rather than the parent view's.
        return new UserSearchViewHolder(v,context);
    }

    @Override
    public void onBindViewHolder(UserSearchViewHolder userSearchViewHolder, int i) {
        SearchProtocol.SearchUsersResponse.UserResult user = users.get(i);
        userSearchViewHolder.userId = user.id;
        // The full name is name, a space, then surname, so Ann and Lee become "Ann Lee".
        userSearchViewHolder.userFullName.setText(user.name+" "+user.surname);
        // Picasso loads the avatar asynchronously, replacing any load still pending for this
        // recycled image view.
        Picasso.with(context).load(user.avatar).into(userSearchViewHolder.avatar);
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }
}
