// Stand-in for the Answers session event (shrunk name ad, as EventLogger uses it): its builder a_2
// and its type b_2.
package com.crashlytics.android.a;

import java.util.Map;

public final class ad {
    private ad() {
    }

    /** An event being built: its type, name (d) and attributes (e). */
    public static final class a_2 {
        private final b_2 type;
        /** The event name. */
        public String d;
        /** The event attributes. */
        public Map<String, Object> e;

        public a_2(b_2 type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "{type=" + type + ", name=" + d + ", attributes=" + e + "}";
        }
    }

    /** Event types. */
    public enum b_2 {
        CUSTOM
    }
}
