// Stand-in for MPAndroidChart 2.x's Chart (not served by any registry): a plain View that keeps
// the data and settings it is given and draws a plain placeholder of what it holds, with no pie or
// bar geometry: a box, the description, and one line per entry (its x label and value) in its
// data set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String description;
    private boolean highlightPerTapEnabled = true;
    private float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public float[] getExtraOffsets() {
        return extraOffsets;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        // A thin dark outline keeps pale colours (green, yellow, cyan) readable on a light screen.
        paint.setShadowLayer(1, 0, 0, Color.DKGRAY);
        float x = 4 * density;
        float y = paint.getFontSpacing();
        paint.setColor(Color.BLACK);
        for (String line : description == null ? new String[0] : description.split("\n")) {
            if (!line.trim().isEmpty()) {
                canvas.drawText(line.trim(), x, y, paint);
                y += paint.getFontSpacing();
            }
        }
        if (data == null) {
            return;
        }
        List<DataSet<? extends Entry>> dataSets = new ArrayList<>();
        if (data instanceof CombinedData) {
            CombinedData combined = (CombinedData) data;
            if (combined.getBarData() != null) {
                dataSets.addAll(combined.getBarData().getDataSets());
            }
            if (combined.getLineData() != null) {
                dataSets.addAll(combined.getLineData().getDataSets());
            }
        } else {
            dataSets.addAll(data.getDataSets());
        }
        List<String> xVals = data.getXVals();
        for (int s = 0; s < dataSets.size(); s++) {
            DataSet<? extends Entry> set = dataSets.get(s);
            List<Integer> colors = set.getColors();
            for (int j = 0; j < set.getYVals().size(); j++) {
                Entry entry = set.getYVals().get(j);
                // A pie's labels follow its slices; other charts label an entry by its x index.
                int xIndex = data instanceof PieData ? j : entry.getXIndex();
                String label = xIndex < xVals.size() ? xVals.get(xIndex) : "";
                String value = set.getValueFormatter() == null ? String.valueOf(entry.getVal())
                        : set.getValueFormatter().getFormattedValue(entry.getVal(), entry, s, null);
                paint.setColor(colors.isEmpty() ? Color.BLACK : colors.get(j % colors.size()));
                canvas.drawText(label.isEmpty() ? value : label + ": " + value, x, y, paint);
                y += paint.getFontSpacing();
            }
        }
    }
}
