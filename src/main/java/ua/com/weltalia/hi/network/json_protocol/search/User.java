/*
 * Plain holder for a user's id, name, surname and avatar string.
 */
package ua.com.weltalia.hi.network.json_protocol.search;

public class User {
    public long id;
    public String name;
    public String surname;
    public String avatar;
}
