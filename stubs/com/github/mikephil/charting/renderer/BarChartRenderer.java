// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a bar from 0 to each entry's value, barWidth wide around its x. */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    private RectF barRect(BarEntry e, float barWidth, Transformer trans) {
        // Only the entry's total y is used, so a stacked entry comes out as one bar in one colour.
        // MPAndroidChart draws each stack segment in its own colour, and draws bar shadows and
        // borders when they are enabled.
        float top = Math.max(e.getY(), 0f) * mAnimator.getPhaseY(), bottom = Math.min(e.getY(), 0f) * mAnimator.getPhaseY();
        RectF r = new RectF(e.getX() - barWidth / 2f, top, e.getX() + barWidth / 2f, bottom);
        trans.rectValueToPixel(r);
        return r;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(barRect(set.getEntryForIndex(i), data.getBarWidth(), trans), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float offset = Utils.convertDpToPixel(4.5f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(e, data.getBarWidth(), trans);
                float y = e.getY() >= 0 ? r.top - offset : r.bottom + offset + mValuePaint.getTextSize();
                drawValue(c, set.getValueFormatter().getBarLabel(e), r.centerX(), y, set.getValueTextColor(i));
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            RectF r = barRect(e, data.getBarWidth(), mChart.getTransformer(set.getAxisDependency()));
            high.setDraw(r.centerX(), r.top);
            mHighlightPaint.setColor(set.getHighLightColor());
            // The highlight is stroked as an outline with the shared highlight paint.
            // MPAndroidChart fills the bar rectangle in the highlight colour at the set's
            // highlight alpha.
            c.drawRect(r, mHighlightPaint);
        }
    }
}
