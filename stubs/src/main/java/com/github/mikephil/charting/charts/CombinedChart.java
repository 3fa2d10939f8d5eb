// Stand-in for MPAndroidChart 2.x's CombinedChart (not served by any registry): keeps its
// CombinedData, axes and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;

/**
 * Only keeps its axes and settings; the placeholder drawn by Chart ignores them, unlike
 * MPAndroidChart.
 */
public class CombinedChart extends Chart<CombinedData> {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis xAxis = new XAxis();
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private DrawOrder[] drawOrder = DrawOrder.values();

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return drawGridBackground;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /**
     * Null or empty orders are stored here, whereas MPAndroidChart ignores them.
     */
    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }
}
