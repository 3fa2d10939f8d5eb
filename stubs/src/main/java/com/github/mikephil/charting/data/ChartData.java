// Stand-in for MPAndroidChart 2.x's ChartData (not served by any registry): x labels and data
// sets, kept as given.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets = new ArrayList<>();
    private float valueTextSize;
    private boolean drawValues = true;

    protected ChartData(List<String> xVals) {
        this.xVals = xVals;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * Stored here only, unlike MPAndroidChart, which applies it to every data set, as
     * setDrawValues does too.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
