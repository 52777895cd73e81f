/*
 * Holds the paint, matrix and colors for a shimmer drawn through a view's paint. The constructor
 * reads the reflection color from the view's attributes. setPrimaryColor stores the base color and
 * rebuilds the shader through resetLinearGradient only once isSetUp is true. resetLinearGradient
 * lays primary, reflection and primary across a span one view-width wide, so it needs the view to
 * have its width already.
 */
package com.romainpiel.shimmer;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public final class d {
    View view;
    Paint paint;
    Matrix linearGradientMatrix;
    AnimationSetupCallback callback;
    // reflection color read from the view attributes
    int reflectionColor;
    boolean isShimmering;
    // base color of the gradient
    int primaryColor;
    LinearGradient linearGradient;
    float gradientX;
    // when set, a color change rebuilds the shader at once
    boolean isSetUp;

    public d(View view, Paint paint, AttributeSet attrs) {
        this.view = view;
        this.paint = paint;
        this.reflectionColor = -1;
        if (attrs != null) {
            TypedArray typedArray = this.view.getContext().obtainStyledAttributes(attrs, com.romainpiel.shimmer.a_2.a_3.ShimmerView, 0, 0);
            if (typedArray != null) {
                try {
                    // Falls back to -1, the same value set above, when the attribute is absent.
                    this.reflectionColor = typedArray.getColor(com.romainpiel.shimmer.a_2.a_3.ShimmerView_reflectionColor, -1);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    // Done in finally so the typed array is released even when getColor throws.
                    typedArray.recycle();
                }
            }
        }
        this.linearGradientMatrix = new Matrix();
    }

    public final void setPrimaryColor(int color) {
        this.primaryColor = color;
        if (this.isSetUp) {
            resetLinearGradient();
        }
    }

    final void resetLinearGradient() {
        int[] colors = new int[]{this.primaryColor, this.reflectionColor, this.primaryColor};
        float[] positions = new float[]{0.0F, 0.5F, 1.0F};
        // The gradient runs from x equal to minus the width up to 0. With width 300 the reflection
        // sits at -150. CLAMP gives everything right of 0 the end color, primary, so an unshifted
        // shader shows only the primary color on the view.
        this.linearGradient = new LinearGradient((float) (-this.view.getWidth()), 0.0F, 0.0F, 0.0F, colors, positions, Shader.TileMode.CLAMP);
        this.paint.setShader(this.linearGradient);
    }

    public interface AnimationSetupCallback {
        void onSetupAnimation();
    }
}
