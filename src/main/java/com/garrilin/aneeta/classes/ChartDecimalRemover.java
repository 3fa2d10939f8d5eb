/*
 * Turns each chart value into text through the DecimalFormat given to the constructor.
 */
package com.garrilin.aneeta.classes;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shows chart values in the given DecimalFormat, e.g. "###,###,###" for whole numbers.
 */
public class ChartDecimalRemover implements ValueFormatter {

    private DecimalFormat format;

    public ChartDecimalRemover(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The entry, data set and viewport arguments are ignored. With a pattern that has no
        // fraction digits, 12.6f prints as "13", since DecimalFormat rounds HALF_EVEN.
        return format.format(value);
    }
}
