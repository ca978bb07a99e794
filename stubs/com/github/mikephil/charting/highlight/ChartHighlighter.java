// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

/** Finds the value drawn nearest to a touch point. */
public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {
    protected T mChart;

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        MPPointD pos = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
        return getHighlightForX((float) pos.x, x, y);
    }

    protected Highlight getHighlightForX(float xVal, float x, float y) {
        Highlight best = null;
        for (Highlight h : getHighlightsAtXValue(xVal, x, y)) {
            if (best == null || Math.abs(h.getXPx() - x) < Math.abs(best.getXPx() - x)
                || (Math.abs(h.getXPx() - x) == Math.abs(best.getXPx() - x) && Math.abs(h.getYPx() - y) < Math.abs(best.getYPx() - y))) {
                best = h;
            }
        }
        return best;
    }

    protected BarLineScatterCandleBubbleData getData() {
        return mChart.getData();
    }

    protected List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        List<Highlight> highlights = new ArrayList<>();
        BarLineScatterCandleBubbleData data = getData();
        if (data == null) return highlights;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || !set.isVisible()) continue;
            Entry e = set.getEntryForXValue(xVal, Float.NaN);
            if (e == null) continue;
            MPPointD px = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            highlights.add(new Highlight(e.getX(), e.getY(), (float) px.x, (float) px.y, i, set.getAxisDependency()));
        }
        return highlights;
    }
}
