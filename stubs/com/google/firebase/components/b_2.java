// Stand-in for the Firebase component container type (shrunk name b_2), written from m's and r's use.
package com.google.firebase.components;

/** Looks components up by interface. m is the full container; r limits one to a component's dependencies. */
public interface b_2 {
    /** The instance for {@code cls} (created on first use), or null when nothing provides it. */
    <T> T a(Class<T> cls);

    /** The lazy provider for {@code cls}, or null when nothing provides it. */
    <T> com.google.firebase.a.a_2<T> b(Class<T> cls);
}
