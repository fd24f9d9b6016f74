/*
 * A single hook that implementors supply to run a given Runnable.
 */
package ua.com.weltalia.hi.network;

public interface UserInterfaceCallbacks {

    void executeOnUiThread(Runnable runnable);
}
