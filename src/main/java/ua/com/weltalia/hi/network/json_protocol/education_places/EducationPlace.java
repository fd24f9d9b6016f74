/*
 * Gson serializes the three public fields under their own names, so renaming a field changes the
 * JSON the server receives.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

/**
 * A school or university to add, named by its country, city and own name.
 */
public class EducationPlace {
    public String country;
    public String city;
    public String name;

    public EducationPlace(String country, String city, String name) {
        this.country = country;
        this.city = city;
        this.name = name;
    }
}
