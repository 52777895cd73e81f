package com.romainpiel.shimmer;

/**
 * Adapts the d.a_2 callback to run the stored Runnable, so the start can wait for that callback.
 */
public final class b_2$2 implements d.a_2 {
    final b_2 val$b;
    final Runnable val$a;

    public b_2$2(b_2 config, Runnable runnable) {
        val$b = config;
        val$a = runnable;
    }

    @Override
    public final void a() {
        val$a.run();
    }
}
