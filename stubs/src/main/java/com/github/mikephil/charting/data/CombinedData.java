// Stand-in for MPAndroidChart 2.x's CombinedData (not served by any registry): x labels plus the
// last bar data and line data set on it.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData barData;
    private LineData lineData;

    public CombinedData(String[] xVals) {
        super(Arrays.asList(xVals));
    }

    public void setData(BarData data) {
        barData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public LineData getLineData() {
        return lineData;
    }
}
