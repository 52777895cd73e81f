package com.romainpiel.shimmer;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Owns the paint shader for the shimmer: a gradient from the base color to the reflection color
 * and back.
 */
public final class d {
    View a;
    Paint b;
    Matrix e;
    a_2 j;
    // reflection color read from the view attributes
    int g;
    boolean h;
    // base color of the gradient
    int f;
    LinearGradient d;
    float c;
    // when set, a color change rebuilds the shader at once
    boolean i;

    public d(View view, Paint paint, AttributeSet attrs) {
        this.a = view;
        this.b = paint;
        // -1 is opaque white, kept when there are no attributes or no reflection color is set.
        this.g = -1;
        if (attrs != null) {
            TypedArray typedArray = this.a.getContext().obtainStyledAttributes(attrs, com.romainpiel.shimmer.a_2.a_3.ShimmerView, 0, 0);
            if (typedArray != null) {
                try {
                    this.g = typedArray.getColor(com.romainpiel.shimmer.a_2.a_3.ShimmerView_reflectionColor, -1);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    // Recycled in finally so the TypedArray is released even when reading the
                    // color throws.
                    typedArray.recycle();
                }
            }
        }
        this.e = new Matrix();
    }

    public final void a(int color) {
        this.f = color;
        if (this.i) {
            a();
        }
    }

    final void a() {
        // Base, reflection, base at 0, 0.5 and 1 put the bright band in the middle of the
        // gradient.
        int[] colors = new int[]{this.f, this.g, this.f};
        float[] positions = new float[]{0.0F, 0.5F, 1.0F};
        // Spans one view width left of the origin, -300 to 0 for a 300px view; CLAMP fills the
        // rest with the base color, so the band stays out of view unless shifted.
        this.d = new LinearGradient((float) (-this.a.getWidth()), 0.0F, 0.0F, 0.0F, colors, positions, Shader.TileMode.CLAMP);
        this.b.setShader(this.d);
    }

    public interface a_2 {
        void a();
    }
}
