/*
 * Holds the styleable attribute array and the reflection color's index in it, which d's
 * constructor reads.
 */
package com.romainpiel.shimmer;

public final class a_2 {
    public static final class a_3 {
        public static final int[] ShimmerView;
        public static final int ShimmerView_reflectionColor;

        static {
            ShimmerView_reflectionColor = 0;
            ShimmerView = new int[]{2130903388};
        }
    }
}
