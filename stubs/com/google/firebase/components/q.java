// Stand-in for the Firebase precondition helper (shrunk name q), written from m's use of it.
package com.google.firebase.components;

/** Null check. */
public final class q {
    private q() {
    }

    /** Returns {@code object}, or throws NullPointerException with {@code message} when it is null. */
    public static <T> T a(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
