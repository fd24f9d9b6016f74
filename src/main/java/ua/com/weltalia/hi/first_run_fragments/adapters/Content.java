/*
 * Wraps an array of DropDownListEntity, the type AutocompleteAdapter is built from.
 */
package ua.com.weltalia.hi.first_run_fragments.adapters;

public class Content {

    public DropDownListEntity[] array;
}
