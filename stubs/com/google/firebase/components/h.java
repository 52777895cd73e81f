// Stand-in for the Firebase missing-dependency exception (shrunk name h), written from m's use of it.
package com.google.firebase.components;

/** Thrown by m when a required dependency is provided by no component. */
public class h extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public h(String message) {
        super(message);
    }
}
