// Stand-in for the Firebase provider type (shrunk name a_2): a lazy handle that hands out one value.
package com.google.firebase.a;

/** Gives the value it stands for; components.o implements it as a lazy, once-only holder. */
public interface a_2<T> {
    T a();
}
