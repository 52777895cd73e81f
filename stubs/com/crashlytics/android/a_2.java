// Stand-in for the Crashlytics kit (shrunk name a_2): a marker that io.fabric.sdk.android.c_2.a(Context,
// Object...) recognises to start the local Answers stand-in; reports nothing anywhere.
package com.crashlytics.android;

public class a_2 {
    @Override
    public String toString() {
        return "Crashlytics kit (stand-in)";
    }
}
