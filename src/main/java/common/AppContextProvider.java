/*
 * Static access to the application context that delegates to BaseApplication, so it too works only
 * after the application's onCreate.
 */
package common;

import android.content.Context;

/**
 * Another name for the application context that BaseApplication holds.
 */
public final class AppContextProvider {
    public static Context getContext() {
        return BaseApplication.getContext();
    }
}
