// Stand-in for the Firebase dependency-cycle exception (shrunk name f), written from m's use of it.
package com.google.firebase.components;

import java.util.List;

/** Thrown by m when components depend on each other in a cycle; holds the components in it. */
public class f extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public f(List<a_2<?>> components) {
        super("Dependency cycle detected: " + components);
    }
}
