/*
 * Binds an institution row with title and location text, and a delete button that moves the item
 * from the adapter's data list to its deleted list.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ua.com.weltalia.hi.R;

public class EducationItemHolder extends BaseRowHolder<EducationInst>
{
	ImageView delete;
	TextView  title;
	TextView  location;

	public EducationItemHolder(View itemView)
	{
		super(itemView);
		delete = (ImageView) itemView.findViewById(R.id.delete);
		title = (TextView) itemView.findViewById(R.id.title);
		location = (TextView) itemView.findViewById(R.id.location);
	}

	@Override
	void bindView(final EducationInst item, final EducationAdapterR adapter)
	{
		// The listener is replaced on each bind, so a recycled row always deletes the item it
		// currently shows.
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				adapter.getDataList().remove(item);
				adapter.getDeletedList().add(item);
				adapter.notifyDataSetChanged();
			}
		});
		// A title equal to "0", ignoring case, shows the adapter's no-translation text.
		if (item.getTitle().equalsIgnoreCase("0"))
		{
			title.setText(adapter.getNoTranslation());
		}
		else
		{
			title.setText(item.getTitle());
		}
		// A city or a country of "0" replaces the whole location; a null country passes this check
		// and is printed as text.
		if (item.getCity().equalsIgnoreCase("0") || "0".equalsIgnoreCase(item.getCountry()))
		{
			location.setText(adapter.getNoTranslation());
		}
		else
		{
			location.setText(item.getCity() + " " + item.getCountry());
		}
	}
}
