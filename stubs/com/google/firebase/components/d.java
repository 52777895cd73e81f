// Stand-in for the Firebase component registrar type (shrunk name d), written from m's use of it.
package com.google.firebase.components;

import java.util.List;

/** Contributes components to a container (m collects them from every registrar it is given). */
public interface d {
    List<a_2<?>> getComponents();
}
