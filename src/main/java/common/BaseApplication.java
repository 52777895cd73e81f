/*
 * Keeps the running Application in a static field set during onCreate. getInstance returns that
 * instance and getContext returns its application context.
 */
package common;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the running instance, so code without a context of its own (static
 * checks, loggers) can reach the application. The instance is set in onCreate, so subclasses must
 * call super.onCreate() first.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so the instance is available once the framework has finished
        // its own setup.
        instance = this;
    }

    /**
     * The running application, or null before its onCreate.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The application context of the running application.
     */
    public static Context getContext() {
        // Before onCreate the instance is null, so this call throws NullPointerException.
        return instance.getApplicationContext();
    }
}
