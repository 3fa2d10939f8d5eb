// Stand-in for MPAndroidChart 2.x's PieData (not served by any registry): slice labels and one data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals);
        addDataSet(dataSet);
    }
}
