/*
 * Mutable model for one drawer row. The adapter reads it in getView and changes its count and
 * visibility through the setters.
 */
package ua.com.weltalia.hi;

/**
 * One drawer row: title, icon and, for the rows that have one, a counter shown only while visible.
 */
public class NavDrawerItem {
    private final String title;
    private final int icon;
    /**
     * Defaults are a hidden counter with the text "0", which is what rows built with the
     * two-argument constructor get.
     */
    private String count = "0";
    private boolean isCounterVisible = false;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
        // count is stored as given, even when isCounterVisible is false.
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean getCounterVisibility() {
        return isCounterVisible;
    }

    public void setCounterVisibility(boolean isCounterVisible) {
        this.isCounterVisible = isCounterVisible;
    }
}
