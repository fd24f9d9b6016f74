/*
 * Holds the app's custom push permission name as a string constant.
 */
package ua.com.weltalia.hi;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ua.com.weltalia.hi.push.permission.C2D_MESSAGE";
    }
}
