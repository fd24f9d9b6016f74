/*
 * Backs a drop-down of DropDownListEntity items with filtering by name. It keeps two lists: items
 * holds every entry and filtered holds what is shown, and the count, item, id and view methods all
 * read filtered. The filter scans items for names containing the typed text, ignoring case, and
 * publishResults swaps filtered for the result and refreshes the view.
 */
package ua.com.weltalia.hi.first_run_fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class AutocompleteAdapter extends BaseAdapter implements Filterable {

    Context context;
    ItemFilter filter = new ItemFilter();
    ArrayList<DropDownListEntity> items,filtered;
    public AutocompleteAdapter(Context context, DropDownListEntity[] items) {
        this.context = context;
        this.items = new ArrayList<>(Arrays.asList(items));
        // These are two separate copies, so replacing filtered never changes items.
        this.filtered = new ArrayList<>(Arrays.asList(items));
    }
    @Override
    public int getCount() {
        return filtered.size();
    }
    @Override
    public Object getItem(int position) {
        return filtered.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The entity's int id, widened to long, is used as the row id.
        return filtered.get(position).id;
    }
static class ListItemViewHolder{
    int id;
    TextView name;
}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;
        View row = convertView;

        if (row == null) {
            // The context must be an Activity, because its inflater is taken through a cast.
            row = ((Activity) context).getLayoutInflater().inflate
                    (android.R.layout.simple_dropdown_item_1line, parent, false);
            holder = new ListItemViewHolder();
            holder.name = (TextView) row.findViewById(android.R.id.text1);
            // The holder is stored in the tag so recycled rows skip the findViewById lookup.
            row.setTag(holder);
        } else {
            holder = (ListItemViewHolder) row.getTag();
        }

        DropDownListEntity item = filtered.get(position);
        holder.id = item.id;
        holder.name.setText(item.name);
        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {

        @NonNull
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if( constraint != null) {

                // Both this text and each name are lowercased, so matching ignores case. An empty
                // string matches every entry.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // Filtering always starts from the full items list, so both narrowing and widening
                // the typed text work.
                final ArrayList<DropDownListEntity> list = items;

                int count = list.size();
                final ArrayList<DropDownListEntity> nlist = new ArrayList<>(count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).name;
                    // Names must be non-null here. For example, a typed "AR" matches "Paris".
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }else{
                // With no text the full list is returned. Only values is set, and count keeps its
                // default, which publishResults does not read.
                FilterResults results =new FilterResults();
                results.values = items;
                return results;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            // After a null constraint, filtered refers to the items list itself rather than to a
            // copy.
            filtered = (ArrayList<DropDownListEntity>) results.values;
            notifyDataSetChanged();
        }
    }
}
