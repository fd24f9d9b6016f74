/*
 * Binds an array of photo albums to list rows that show each album's name, photo count and cover.
 * Each row's views are reused through an AlbumHolder stored as its tag. Tapping a row opens that
 * album's gallery: it posts a request Message for the album's photos, posts the album's cover and
 * id as a sticky AlbumInfo, and replaces the current screen with a MainGalleryFragment given the
 * same id and type.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.albums_list_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment.MainGalleryFragment;
import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.PhotoAlbum;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class AlbumsAdapter extends BaseAdapter {

    private Context context;
    private PhotoAlbum[] photoAlbums;
    private static final String TAG = "ALBUMS_ADAPTER";

    public AlbumsAdapter(Context context, PhotoAlbum[] photoAlbums) {
        this.context = context;
        this.photoAlbums = photoAlbums;
    }

    @Override
    public int getCount() {
        return photoAlbums.length;
    }

    @Override
    public PhotoAlbum getItem(int position) {
        return photoAlbums[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e(TAG, "getView" + position);
        View rowView = convertView;
        // Views are looked up only when a row is inflated. Recycled rows reuse their holder, so
        // only the data below is bound again.
        if (rowView == null) {
            LayoutInflater inflater
                    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.album_list_item, parent, false);
            AlbumHolder holder = new AlbumHolder();
            holder.albumName = (TextView) rowView.findViewById(R.id.albumName);
            holder.albumCounter = (TextView) rowView.findViewById(R.id.photosInAlbumCounter);
            holder.albumImage = (ImageView) rowView.findViewById(R.id.albumImageView);
            rowView.setTag(holder);
        }
        final AlbumHolder holder = (AlbumHolder) rowView.getTag();
        // The album id must parse as a long; a non-numeric id throws NumberFormatException while
        // binding.
        holder.id = Long.parseLong(photoAlbums[position].id);
        holder.albumName.setText(photoAlbums[position].name);
        // Shown as the count followed by " фото", for example "12 фото".
        holder.albumCounter.setText(
                photoAlbums[position].getPhotos_count() + " фото");

        // Picasso replaces any earlier request on a recycled ImageView, so a row does not end up
        // showing a previous album's cover.
        Picasso.with(context)
                .load(photoAlbums[position].getCover())
                .into(holder.albumImage);

        // A new listener is set on every bind, so it always matches the position and the holder.id
        // written just above, even on a recycled row.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // message code 63: request the photos of this album
                Message message = Message.obtain();
                message.what = 63;

                Bundle data = new Bundle();
                data.putLong("id", holder.id);
                // Albums here are always requested as a user's albums.
                data.putSerializable("type", UserType.USER);

                message.setData(data);

                EventBus.getDefault().post(message);

                // Posted sticky, so a subscriber that registers after the screen change still
                // receives it.
                EventBus.getDefault().postSticky(
                        new AlbumInfo(
                                photoAlbums[position].getCover(),
                                String.valueOf(photoAlbums[position].id)));

                MainGalleryFragment mainGalleryFragment = new MainGalleryFragment();
                // The same bundle goes to the new fragment, so it carries the album id and user
                // type too. The cast requires the adapter's context to be a FeedActivity.
                mainGalleryFragment.setArguments(data);
                ((FeedActivity) context).replace(mainGalleryFragment);
            }
        });
        return rowView;
    }

    public static class AlbumHolder {
        public long id;
        public TextView albumName;
        public TextView albumCounter;
        public ImageView albumImage;
    }
}
