// Stand-in for the Firebase restricted container (shrunk name r), written from m's use of it.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * The container a component's factory sees: m builds one from the component's declared
 * dependencies and itself. It hands out only what the component declared; anything else is
 * refused with IllegalArgumentException.
 */
final class r implements b_2 {
    private final Set<Class<?>> declaredInterfaces = new HashSet<>();
    private final b_2 delegate;

    r(Set<e> dependencies, b_2 container) {
        for (e dependency : dependencies) {
            declaredInterfaces.add(dependency.a);
        }
        this.delegate = q.a(container, "Null container.");
    }

    @Override
    public <T> T a(Class<T> cls) {
        q.a(cls, "Null interface requested.");
        if (!declaredInterfaces.contains(cls)) {
            throw new IllegalArgumentException(String.format(
                    "Attempting to request an undeclared dependency %s.", cls));
        }
        return delegate.a(cls);
    }

    @Override
    public <T> com.google.firebase.a.a_2<T> b(Class<T> cls) {
        q.a(cls, "Null interface requested.");
        if (!declaredInterfaces.contains(cls)) {
            throw new IllegalArgumentException(String.format(
                    "Attempting to request an undeclared dependency %s.", cls));
        }
        return delegate.b(cls);
    }
}
