/*
 * On resume the fragment registers for sticky events and asks for the albums with a Message whose
 * what is 11. The response arrives on the main thread and fills the list through an AlbumsAdapter.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.albums_list_fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetAlbumsProtocol;

/**
 * The albums of the "owner_id" argument (a long); a tap opens the album (AlbumsAdapter).
 */
@EFragment(R.layout.fragment_albums_list)
public class AlbumsListFragment extends Fragment {

    @ViewById(R.id.albumsListView)
    ListView albumsListView;

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration also delivers a GetAlbumsResponse that was posted before this point.
        EventBus.getDefault().registerSticky(this);
        // The albums request takes the owner as a String.
        Bundle data = new Bundle();
        data.putString("owner_id", String.valueOf(getArguments().getLong("owner_id")));
        Message message = Message.obtain();
        message.setData(data);
        message.what = 11;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetAlbumsProtocol.GetAlbumsResponse response) {
        // Removing the sticky response keeps the next resume from showing this list again before a
        // fresh answer arrives.
        EventBus.getDefault().removeStickyEvent(response);
        albumsListView.setAdapter(new AlbumsAdapter(getActivity(), response.albums));
    }
}
