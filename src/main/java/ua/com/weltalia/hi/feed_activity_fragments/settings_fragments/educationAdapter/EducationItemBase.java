/*
 * Education list item whose getType() picks its row layout in EducationAdapterR.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter;

public interface EducationItemBase
{
	int getType();
}
