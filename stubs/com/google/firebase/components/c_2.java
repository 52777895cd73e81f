// Stand-in for the Firebase component factory type (shrunk name c_2), written from o's use of it.
package com.google.firebase.components;

/** Creates a component's instance, taking what it needs from the given container. */
public interface c_2<T> {
    T a(b_2 container);
}
