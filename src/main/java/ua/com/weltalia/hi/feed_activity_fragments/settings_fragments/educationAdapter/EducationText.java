/*
 * A list row holding one fixed text; its kind, 0, tells it apart from institution rows, which
 * return 1.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

/**
 * Section header row.
 */
public class EducationText implements EducationItemBase
{
	private final String text;

	public EducationText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	@Override
	public int getType()
	{
		return 0;
	}
}
