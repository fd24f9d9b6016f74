/*
 * Adapts an array of public results to a RecyclerView, binding each row's id, name and avatar into
 * a PublicSearchViewHolder. That holder's tap passes the id on and closes the search screen.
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

public class PublicSearchAdapter extends RecyclerView.Adapter<PublicSearchViewHolder> {
    ArrayList<SearchProtocol.SearchPublicsResponse.PublicResult> publics;
    Context context;
    public PublicSearchAdapter(SearchProtocol.SearchPublicsResponse.PublicResult[] publics, Context context) {
        // The array is copied into a new list, so the adapter's rows do not change with it.
        this.publics = new ArrayList<>(Arrays.asList(publics));
        this.context = context;
    }


    @Override
    public PublicSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.public_search_result_list_row, viewGroup, false);
        // Passes the adapter's context, not the parent's, because the holder casts it to
        // SearchActivity on click.
        return new PublicSearchViewHolder(v,context);
    }

    @Override
    public void onBindViewHolder(PublicSearchViewHolder publicSearchViewHolder, int i) {
        SearchProtocol.SearchPublicsResponse.PublicResult currentPublic = publics.get(i);
        publicSearchViewHolder.publicId = currentPublic.id;
        publicSearchViewHolder.publicName.setText(currentPublic.name);
        // Picasso loads asynchronously, and a new load into a recycled holder's image view
        // replaces any pending one.
        Picasso.with(context).load(currentPublic.avatar).into(publicSearchViewHolder.avatar);
    }

    @Override
    public int getItemCount() {
        return this.publics.size();
    }
}
