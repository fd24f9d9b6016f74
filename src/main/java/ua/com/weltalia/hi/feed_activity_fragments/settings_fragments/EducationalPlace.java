/*
 * A plain holder for an education place's id, title, city and country.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

public class EducationalPlace {
    public long id;
    public String title, city, country;
}
