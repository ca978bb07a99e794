// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Draws the bar, candle and line data of a combined chart, in that order. */
public class CombinedChartRenderer extends DataRenderer {
    protected final List<DataRenderer> mRenderers = new ArrayList<>();
    private final CombinedChart mChart;
    private final BarChartRenderer barRenderer;
    private final CandleStickChartRenderer candleRenderer;
    private final LineChartRenderer lineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        barRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        candleRenderer = new CandleStickChartRenderer(chart, animator, viewPortHandler);
        lineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
        mRenderers.add(barRenderer);
        mRenderers.add(candleRenderer);
        mRenderers.add(lineRenderer);
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer r : mRenderers) r.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer r : mRenderers) r.drawValues(c);
    }

    /** Each highlight is drawn by the renderer of the data its data index names (or by all). */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getCombinedData();
        if (data == null) return;
        List<BarLineScatterCandleBubbleData<?>> all = data.getAllData();
        for (Highlight h : indices) {
            BarLineScatterCandleBubbleData<?> target = h.getDataIndex() >= 0 && h.getDataIndex() < all.size() ? all.get(h.getDataIndex()) : null;
            Highlight[] one = {h};
            if (target == null || target == data.getBarData()) barRenderer.drawHighlighted(c, one);
            if (target == null || target == data.getCandleData()) candleRenderer.drawHighlighted(c, one);
            if (target == null || target == data.getLineData()) lineRenderer.drawHighlighted(c, one);
        }
    }
}
