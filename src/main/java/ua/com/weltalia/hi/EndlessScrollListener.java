/*
 * Scroll listener that, once the list nears its end, posts a Message with what set to 51 on the
 * default EventBus to ask for another page. The loading flag stops repeat requests until the
 * list's item count grows past the count recorded last time.
 */
package ua.com.weltalia.hi;

import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import de.greenrobot.event.EventBus;

public class EndlessScrollListener implements AbsListView.OnScrollListener{
	public EndlessScrollListener(int visibleThreshold, String timeLineOld, long userId){
		this.visibleThreshold = visibleThreshold;
		this.timelineOld = timeLineOld;
		this.userId = userId;
	}
	public EndlessScrollListener(){
	}
	
	public void setTimelineOld(String timeLineOld) {
		this.timelineOld = timeLineOld;
	}
	
	protected String timelineOld;
	protected int visibleThreshold = 5;
	protected int currentPage = 0;
	protected int previousTotal = 0;
	protected boolean loading = true;
	private long userId;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Starts true, so the first growth of totalItemCount (e.g. 0 to 20) only records 20, bumps
		// currentPage and unlocks requests.
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
		}
		// Near the end of the list: request the next page
		if (!loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			Message message = Message.obtain();
			Bundle data = new Bundle();
			// Sends whatever timelineOld holds now, from the constructor or setTimelineOld, so
			// callers should update it before the next page is due.
			data.putString("timeline", timelineOld);
			data.putLong("user_id", userId);
			message.setData(data);
			message.what = 51;
			EventBus.getDefault().post(message);
			// Blocks further posts until the adapter reports more items than previousTotal.
			loading = true;
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
