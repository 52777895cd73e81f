/*
 * Lazy provider that calls the factory with the container on the first a() call and caches the
 * result. Later calls return the cached value without locking.
 */
package com.google.firebase.components;

final class o<T> implements com.google.firebase.a.a_2<T> {
    private final static Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile com.google.firebase.a.a_2<T> provider;

    o(final c_2<T> factory, final b_2 container) {
        provider = () -> factory.a(container);
    }

    @Override
    public final T a() {
        Object result = instance;
        // Double-checked locking on volatile fields means the factory runs at most once, even
        // under concurrent calls.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.a();
                    instance = result;
                    // Clearing provider frees the factory and container. A sentinel object rather
                    // than null marks the empty state, so a null result is cached too.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
