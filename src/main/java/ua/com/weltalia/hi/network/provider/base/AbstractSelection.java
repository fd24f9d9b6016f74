/*
 * Accumulates a WHERE clause and its arguments in step, so each ? in sel() lines up with one entry
 * of args(). Single-value conditions add one column-operator-? term; array conditions add a
 * parenthesised group, ORed for equals and LIKE and ANDed for not-equals. Every new term is ANDed
 * onto what is already there.
 */
package ua.com.weltalia.hi.network.provider.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause, joined with AND, whose values go out as arguments.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    public abstract Uri uri();

    private void addCondition(String column, String operator, Object value) {
        if (mSelection.length() > 0) mSelection.append(" AND ");
        mSelection.append(column).append(operator).append("?");
        // String.valueOf binds every value as text, so a null value goes out as the string null.
        mSelectionArgs.add(String.valueOf(value));
    }

    private void addIn(String column, String operator, String joiner, Object[] value) {
        if (mSelection.length() > 0) mSelection.append(" AND ");
        mSelection.append("(");
        // Example: addEquals("status", {"a", "b"}) after one earlier term appends AND (status=? OR
        // status=?) and adds a and b to the arguments.
        for (int i = 0; i < value.length; i++) {
            if (i > 0) mSelection.append(joiner);
            mSelection.append(column).append(operator).append("?");
            mSelectionArgs.add(String.valueOf(value[i]));
        }
        mSelection.append(")");
    }

    protected void addEquals(String column, Object[] value) {
        addIn(column, "=", " OR ", value);
    }

    protected void addNotEquals(String column, Object[] value) {
        // A value must differ from every listed one, hence AND: status<>? AND status<>?.
        addIn(column, "<>", " AND ", value);
    }

    protected void addLike(String column, String[] value) {
        // Patterns are bound as given; callers add any % wildcards themselves.
        addIn(column, " LIKE ", " OR ", value);
    }

    protected void addGreaterThan(String column, Object value) {
        addCondition(column, ">", value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addCondition(column, ">=", value);
    }

    protected void addLessThan(String column, Object value) {
        addCondition(column, "<", value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addCondition(column, "<=", value);
    }

    public String sel() {
        // null rather than an empty string when nothing was added, so the query has no WHERE and
        // matches every row.
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] args() {
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    protected Object[] toObjectArray(int... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }
}
