package ua.com.weltalia.hi;

import android.app.Application;

public class HiApplication extends Application {
    
    /*
     * Called when the application is starting, before any other application objects have been created. Overriding this method is totally optional!
     */
    @Override
    public void onCreate() {
        // super.onCreate() must run first. Add app-wide setup after it.
        super.onCreate();
    }
}
