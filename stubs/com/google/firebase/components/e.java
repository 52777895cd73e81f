// Stand-in for the Firebase component dependency (shrunk name e), written from m's use of it.
package com.google.firebase.components;

/**
 * A dependency a component declares: the interface it needs ({@code a}), whether it is required
 * ({@code b}: 1 required, 0 optional) and how it is injected ({@code c}: 0 the instance itself,
 * 1 a lazy provider). Only direct (instance) dependencies are edges in m's sort: a provider can be
 * resolved later, so it cannot make a construction cycle.
 */
public final class e {
    public static final int OPTIONAL = 0;
    public static final int REQUIRED = 1;
    public static final int DIRECT = 0;
    public static final int PROVIDER = 1;

    /** The interface depended on. */
    public final Class<?> a;
    /** 1 = required (m throws h when nothing provides it), 0 = optional. */
    public final int b;
    /** 0 = the instance is injected directly, 1 = through a provider. */
    public final int c;

    public e(Class<?> cls, int required, int injection) {
        this.a = cls;
        this.b = required;
        this.c = injection;
    }

    /** True when the instance itself is injected, so the dependency must be built first. */
    public final boolean a() {
        return c == DIRECT;
    }

    @Override
    public String toString() {
        return "Dependency{interface=" + a.getName()
                + ", " + (b == REQUIRED ? "required" : "optional")
                + ", " + (a() ? "direct" : "provider") + "}";
    }
}
