// Stand-in for MPAndroidChart 2.x's LineData (not served by any registry).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super(new ArrayList<String>());
    }
}
