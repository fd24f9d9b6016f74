/*
 * Base holder for education rows: each subclass binds one item of type T, with the adapter passed
 * in for shared data.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class BaseRowHolder<T extends EducationItemBase> extends RecyclerView.ViewHolder
{

	public BaseRowHolder(View itemView)
	{
		super(itemView);
	}

	abstract void bindView(T t, EducationAdapterR adapter);
}
