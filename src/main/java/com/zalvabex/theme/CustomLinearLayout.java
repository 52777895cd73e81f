/*
 * A LinearLayout whose measured height follows its width constraint, because onMeasure hands the
 * width spec to both dimensions; with an exact width of 720 pixels it measures 720 by 720.
 */
package com.zalvabex.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // PASS IN THE WIDTH AS BOTH HEIGHT AND WIDTH MEASURE SPECS

    }
}
