/*
 * Binds a text-only education row by writing the item's text into the title view, which the
 * constructor looks up once.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

import android.view.View;
import android.widget.TextView;

import ua.com.weltalia.hi.R;

public class TextHolder extends BaseRowHolder<EducationText>
{

	TextView title;

	public TextHolder(View itemView)
	{
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
	}

	@Override
	void bindView(EducationText item, EducationAdapterR adapter)
	{
		title.setText(item.getText());
	}
}
