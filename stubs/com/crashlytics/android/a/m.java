// Stand-in for the Answers custom event (shrunk name m, as EventLogger uses it): a name and its
// attributes; sends nothing.
package com.crashlytics.android.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class m {
    /** The event name. */
    public final String a;
    /** The event attributes. */
    public final Attributes c = new Attributes();

    public m(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return "{name:\"" + a + "\", attributes:" + c.b + "}";
    }

    /** Holds the attributes in b. */
    public static final class Attributes {
        public final Map<String, Object> b = new LinkedHashMap<>();
    }
}
