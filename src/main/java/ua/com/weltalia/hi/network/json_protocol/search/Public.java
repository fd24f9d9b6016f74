/*
 * Declares an empty type with no fields or behaviour.
 */
package ua.com.weltalia.hi.network.json_protocol.search;

public class Public {
}
