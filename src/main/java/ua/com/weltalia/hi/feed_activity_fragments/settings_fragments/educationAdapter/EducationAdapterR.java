/*
 * Shows education entries in a RecyclerView, picking each row's layout from the item's getType():
 * 1 gives an institution row and any other value gives a text row. Holders receive this adapter in
 * bindView and read the no-translation string and both lists through it. The data list is the
 * caller's own object, so deletions made by holders change it in place.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ua.com.weltalia.hi.R;

public class EducationAdapterR extends RecyclerView.Adapter<BaseRowHolder>
{

	/**
	 * Holders call remove() on this list, so the caller's list must support removal.
	 */
	private final List<? extends EducationItemBase> mDataList;
	/**
	 * Collects institutions removed with the delete button, for the caller to read.
	 */
	private final List<EducationInst> mDeletedList = new ArrayList<>();
	String noTranslation;
	Context context;

	public EducationAdapterR(Context context, List<? extends EducationItemBase> list)
	{
		this.mDataList = list;
		this.context = context;
		noTranslation = context.getString(R.string.noTranslation);
	}

	@Override
	public BaseRowHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		// Type 1 items must be EducationInst and all others EducationText, because each holder
		// casts its item on bind.
		switch (i)
		{
			case 1:
			{
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_education, viewGroup, false);
				return new EducationItemHolder(view);
			}
			case 0:
			{
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_education_text, viewGroup, false);
				return new TextHolder(view);
			}
			default:
			{
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_education_text, viewGroup, false);
				return new TextHolder(view);
			}
		}
	}

	@Override
	public void onBindViewHolder(BaseRowHolder holder, final int i)
	{
		holder.bindView(mDataList.get(i), this);
	}

	@Override
	public int getItemCount()
	{
		return mDataList.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return mDataList.get(position).getType();
	}

	List<? extends EducationItemBase> getDataList()
	{
		return mDataList;
	}

	public String getNoTranslation()
	{
		return noTranslation;
	}

	public List<EducationInst> getDeletedList()
	{
		return mDeletedList;
	}
}
