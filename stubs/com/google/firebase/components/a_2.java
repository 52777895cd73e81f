// Stand-in for the Firebase component description (shrunk name a_2), written from m's use of it.
package com.google.firebase.components;

import java.util.Set;

/**
 * One component: the interfaces it is looked up by ({@code a}), the dependencies it declares
 * ({@code b}) and the factory that builds its instance from a container ({@code d}).
 */
public final class a_2<T> {
    /** The interfaces this component provides; m maps each of them to the one instance. */
    public final Set<Class<? super T>> a;
    /** The dependencies this component declares. */
    public final Set<e> b;
    /** Builds the instance; m calls it at most once, through a container limited to {@code b}. */
    public final c_2<T> d;

    public a_2(Set<Class<? super T>> interfaces, Set<e> dependencies, c_2<T> factory) {
        this.a = interfaces;
        this.b = dependencies;
        this.d = factory;
    }

    @Override
    public String toString() {
        return "Component<" + a + ">{dependencies=" + b + "}";
    }
}
