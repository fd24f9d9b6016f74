/*
 * Shows a list of publics in a RecyclerView and narrows it by name through Filterable. Two lists
 * are kept: publicsOriginal holds every public given to the constructor and is only read, while
 * publicsFiltered is what the rows show and is replaced by each filter result. Tapping a row opens
 * that public's page in the host FeedActivity.
 */
package ua.com.weltalia.hi.feed_activity_fragments.public_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicsListProtocol;

public class PublicListAdapter extends
        RecyclerView.Adapter<PublicListAdapter.PublicViewHolder> implements Filterable {


    /**
     * Every bound position indexes this list. publishResults replaces it as a whole.
     */
    private ArrayList<GetPublicsListProtocol.GetPublicsListResponse.Public> publicsFiltered;
    private ArrayList<GetPublicsListProtocol.GetPublicsListResponse.Public> publicsOriginal;
    private ItemFilter mFilter = new ItemFilter();

    public Context context;

    /**
     * Filter runs performFiltering on a worker thread, and that step only reads publicsOriginal.
     * publishResults runs on the UI thread and swaps in the new list.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on the name. For example, "ne" keeps
            // "News" and "Phone", and an empty constraint keeps every public, which brings back
            // the full list.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<GetPublicsListProtocol.GetPublicsListResponse.Public> list = publicsOriginal;
            int count = list.size();
            final ArrayList<GetPublicsListProtocol.GetPublicsListResponse.Public> nlist = new ArrayList<>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).name;
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // values here is the nlist built in performFiltering.
            publicsFiltered = (ArrayList<GetPublicsListProtocol.GetPublicsListResponse.Public>) results.values;
            notifyDataSetChanged();
        }
    }

    public PublicListAdapter(GetPublicsListProtocol.GetPublicsListResponse.Public[] publics,
                             Context context) {
        // The two lists are separate copies, so filtering never changes the original set.
        this.publicsOriginal = new ArrayList<>(Arrays.asList(publics));
        this.publicsFiltered = new ArrayList<>(Arrays.asList(publics));
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PublicViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.public_list_row, parent, false);
        return new PublicViewHolder(v, context);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(PublicViewHolder holder, int position) {
        GetPublicsListProtocol.GetPublicsListResponse.Public currentPublic = publicsFiltered.get(position);
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.publicId = currentPublic.id;
        holder.publicTitle.setText(currentPublic.name);
        Picasso.with(context).load(currentPublic.avatar).into(holder.publicAvatar);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return publicsFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    // Provide a reference to the type of views you're using
    public static class PublicViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public RoundedImageView publicAvatar;
        public TextView publicTitle;
        public long publicId;
        public Context context;

        public PublicViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            publicAvatar = (RoundedImageView) itemView.findViewById(R.id.public_avatar_imageview);
            publicTitle = (TextView) itemView.findViewById(R.id.public_name_textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // "public_id" is the key PublicFragment.onCreate reads, and the context must be a
            // FeedActivity for the cast below.
            PublicFragment_ publicFragment = new PublicFragment_();
            Bundle data = new Bundle();
            data.putLong("public_id", publicId);
            publicFragment.setArguments(data);
            ((FeedActivity)context).replace(publicFragment);
        }
    }
}
