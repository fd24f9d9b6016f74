/*
 * Extends MainService to inject sharedPrefs at creation and to run each doRequest call on a
 * background executor instead of the calling thread.
 */
package ua.com.weltalia.hi.network;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.process_strategies.AbstractProcessResponseStrategy;

public final class MainService_ extends MainService {
    

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        super.sharedPrefs = new SharedPrefs_(this);
    }

    @Override
    public void onCreate() {
        // init_ runs before super.onCreate so that sharedPrefs is already set when MainService's
        // own onCreate runs.
        init_();
        super.onCreate();
    }

    @Override
    public void doRequest(final AbstractProcessResponseStrategy strategy) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainService_.super.doRequest(strategy); 
                } catch (Throwable e) {
                    // Errors thrown by the request go to the default uncaught exception handler
                    // instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Intents built here target MainService_, so the subclass's overrides take effect.
            super(context, MainService_.class);
        }

    }

}
