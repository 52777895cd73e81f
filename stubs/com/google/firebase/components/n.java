// Stand-in for the Firebase component graph node (shrunk name n), written from m's sort.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * A component in m's dependency graph: {@code b} the nodes it depends on directly, {@code c} the
 * nodes that still depend on it. m emits a node once {@code c} is empty and then removes it from
 * the {@code c} of each of its dependencies.
 */
public final class n {
    public final a_2<?> a;
    public final Set<n> b = new HashSet<>();
    public final Set<n> c = new HashSet<>();

    public n(a_2<?> component) {
        this.a = component;
    }

    /** True when no dependents are left, so the node can be emitted by the sort. */
    public final boolean a() {
        return c.isEmpty();
    }

    @Override
    public String toString() {
        return "Node{" + a + "}";
    }
}
