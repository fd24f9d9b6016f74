/*
 * Tests the videos content provider through the application's ContentResolver. VideosContentValues
 * builds rows and updates, VideosSelection builds the where clause for queries and updates, and
 * VideosCursor reads typed columns from the results.
 */
package ua.com.weltalia.hi.network.provider;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.weltalia.hi.network.provider.videos.VideosColumns;
import ua.com.weltalia.hi.network.provider.videos.VideosContentValues;
import ua.com.weltalia.hi.network.provider.videos.VideosCursor;
import ua.com.weltalia.hi.network.provider.videos.VideosSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmProviderTest {

    /**
     * Fills every column of a row and returns the uri of the new row that the resolver gives back.
     */
    private static Uri insert(ContentResolver resolver, long videoId, String name, int duration) {
        VideosContentValues values = new VideosContentValues().putVideoId(videoId).putName(name).putDuration(duration)
                .putLikesCount(0).putCommentsCount(0).putThumbnail("t").putStatus("new").putUrl("u");
        return resolver.insert(values.uri(), values.values());
    }

    @Test
    public void storesVideosAndFindsThemBySelection() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        insert(resolver, 11, "Sea", 60);
        insert(resolver, 12, "Sky's edge", 200);
        insert(resolver, 13, "Sand", 300);

        // "S%" is a LIKE pattern for names starting with S. Sea drops out on durationGt(100) with
        // 60, and Sand is excluded by videoIdNot(13), leaving only video 12, "Sky's edge" at 200.
        VideosCursor cursor = new VideosSelection().nameLike("S%").durationGt(100).videoIdNot(13).query(resolver);
        assertTrue(cursor.moveToNext());
        assertEquals(12, cursor.getVideoId());
        assertEquals("Sky's edge", cursor.getName());
        assertFalse(cursor.moveToNext());
        cursor.close();

        VideosContentValues likes = new VideosContentValues().putLikesCount(5);
        // videoId(11, 13) matches either id, so two rows change; the count returned is the number
        // of rows updated.
        assertEquals(2, likes.update(resolver, new VideosSelection().videoId(11, 13)));
        // No projection, ordered by the video id column, so 11 comes before 13.
        cursor = new VideosSelection().likesCount(5).query(resolver, null, VideosColumns.VIDEO_ID);
        assertTrue(cursor.moveToNext());
        assertEquals(11, cursor.getVideoId());
        assertTrue(cursor.moveToNext());
        assertEquals(13, cursor.getVideoId());
        cursor.close();
    }

    @Test
    public void theRowAddressThatInsertReturnsReadsAndDeletesThatRow() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri sea = insert(resolver, 11, "Sea", 60);
        insert(resolver, 12, "Sky", 200);

        // Querying the uri that insert returned yields that row alone, not the whole table.
        VideosCursor cursor = new VideosCursor(resolver.query(sea, null, null, null, null));
        assertTrue(cursor.moveToNext());
        assertEquals("Sea", cursor.getName());
        assertFalse(cursor.moveToNext());
        cursor.close();

        // Deleting by the same uri removes exactly one row, and only Sky is left.
        assertEquals(1, resolver.delete(sea, null, null));
        cursor = new VideosSelection().query(resolver);
        assertTrue(cursor.moveToNext());
        assertEquals("Sky", cursor.getName());
        assertFalse(cursor.moveToNext());
        cursor.close();
    }
}
