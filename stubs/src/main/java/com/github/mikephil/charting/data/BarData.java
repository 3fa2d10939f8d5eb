// Stand-in for MPAndroidChart 2.x's BarData (not served by any registry).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData extends ChartData<BarDataSet> {

    private float groupSpace;

    public BarData() {
        super(new ArrayList<String>());
    }

    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }

    public float getGroupSpace() {
        return groupSpace;
    }
}
