/*
 * Adapter that binds a list of NavDrawerItems to drawer rows, reusing recycled views. The friends
 * and messages counter setters change the items at fixed positions and call notifyDataSetChanged.
 * The list then rebinds, and getView shows or hides each counter.
 */
package ua.com.weltalia.hi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer rows; rows 1 (dialogs) and 2 (friends) show their unread counts when above zero.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private static final int MESSAGES_ROW = 1;
    private static final int FRIENDS_ROW = 2;

    private final ArrayList<NavDrawerItem> navDrawerItems;

    /**
     * Rows are inflated from the list's own context, which carries the activity's theme and
     * fonts; the context given here may be the application's.
     */
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        // Keeps the caller's list itself, so outside changes also show after the next
        // notifyDataSetChanged.
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since items carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_list_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView counter = (TextView) convertView.findViewById(R.id.counter);

        NavDrawerItem item = navDrawerItems.get(position);
        icon.setImageResource(item.getIcon());
        title.setText(item.getTitle());
        // Both branches set visibility, because a recycled row may still show the counter of the
        // item it held before.
        if (item.getCounterVisibility()) {
            counter.setText(item.getCount());
            counter.setVisibility(View.VISIBLE);
        } else {
            counter.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setFriendsCounter(int count) {
        setCounter(FRIENDS_ROW, count);
    }

    public void setMessagesCounter(int count) {
        setCounter(MESSAGES_ROW, count);
    }

    /**
     * position must exist in the list, or get throws. Example: count 0 stores "0" but hides the
     * counter, while count 3 shows "3".
     */
    private void setCounter(int position, int count) {
        NavDrawerItem item = navDrawerItems.get(position);
        item.setCount(String.valueOf(count));
        item.setCounterVisibility(count > 0);
        notifyDataSetChanged();
    }
}
