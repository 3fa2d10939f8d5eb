// Stand-in for MPAndroidChart 2.x's PieChart (not served by any registry): keeps its PieData and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public boolean isDrawSliceTextEnabled() {
        return drawSliceText;
    }
}
