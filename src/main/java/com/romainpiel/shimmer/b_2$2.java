package com.romainpiel.shimmer;

/**
 * Adapts d's AnimationSetupCallback to run the stored Runnable, so the start can wait for that
 * callback.
 */
public final class b_2$2 implements d.AnimationSetupCallback {
    final b_2 shimmer;
    final Runnable runnable;

    public b_2$2(b_2 config, Runnable runnable) {
        shimmer = config;
        this.runnable = runnable;
    }

    @Override
    public final void onSetupAnimation() {
        runnable.run();
    }
}
