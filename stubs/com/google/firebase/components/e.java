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
        this.a = q.a(cls, "Null dependency interface.");
        if (required != OPTIONAL && required != REQUIRED) {
            throw new IllegalArgumentException("Dependency must be required (1) or optional (0): " + required);
        }
        if (injection != DIRECT && injection != PROVIDER) {
            throw new IllegalArgumentException("Injection must be direct (0) or provider (1): " + injection);
        }
        this.b = required;
        this.c = injection;
    }

    /** True when the instance itself is injected, so the dependency must be built first. */
    public final boolean a() {
        return c == DIRECT;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof e)) {
            return false;
        }
        e that = (e) other;
        return a == that.a && b == that.b && c == that.c;
    }

    @Override
    public int hashCode() {
        return (a.hashCode() * 31 + b) * 31 + c;
    }

    @Override
    public String toString() {
        return "Dependency{interface=" + a.getName()
                + ", " + (b == REQUIRED ? "required" : "optional")
                + ", " + (a() ? "direct" : "provider") + "}";
    }
}
