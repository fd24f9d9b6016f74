/*
 * Wraps a settings place for a list that mixes it with header rows; every getter reads the wrapped
 * place, which must not be null.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.EducationalPlace;

/**
 * Institution row: a place from the server and its kind, "school" or "college".
 */
public class EducationInst implements EducationItemBase
{
	private final EducationalPlace place;
	private final String institutionType;

	public EducationInst(EducationalPlace place, String institutionType)
	{
		this.place = place;
		this.institutionType = institutionType;
	}

	public String getId()
	{
		// An id of 42 comes back as the text "42".
		return String.valueOf(place.id);
	}

	public String getInstitutionType()
	{
		return institutionType;
	}

	public String getTitle()
	{
		return place.title;
	}

	public String getCity()
	{
		return place.city;
	}

	public String getCountry()
	{
		return place.country;
	}

	@Override
	public int getType()
	{
		// Kind 1, against 0 for header rows.
		return 1;
	}
}
