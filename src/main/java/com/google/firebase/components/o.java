package com.google.firebase.components;

final class o<T> implements com.google.firebase.a.a_2<T> {
    private final static Object a = new Object();
    private volatile Object b = a;
    private volatile com.google.firebase.a.a_2<T> c;

    o(final c_2<T> factory, final b_2 container) {
        c = () -> factory.a(container);
    }

    @Override
    public final T a() {
        // The volatile sentinel check skips locking after the first call. The re-check inside the
        // lock keeps the factory to a single run.
        Object result = b;
        if (result == a) {
            synchronized (this) {
                result = b;
                if (result == a) {
                    result = c.a();
                    b = result;
                    // Drops the factory so that it and its captured container can be collected.
                    c = null;
                }
            }
        }
        return (T) result;
    }
}
