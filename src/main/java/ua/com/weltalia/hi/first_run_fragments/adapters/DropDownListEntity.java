/*
 * Id and name of a drop-down entry; toString returns the name.
 */
package ua.com.weltalia.hi.first_run_fragments.adapters;

public class DropDownListEntity {
    int id;
    String name;

    @Override
    public String toString() {
        return name;
    }
}
