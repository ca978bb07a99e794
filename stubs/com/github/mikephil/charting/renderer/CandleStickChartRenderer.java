// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each candle: a shadow line from low to high and a body from open to close. */
public class CandleStickChartRenderer extends DataRenderer {
    protected CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = mChart.getCandleData();
        if (data == null) return;
        for (ICandleDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float half = 0.5f - set.getBarSpace();
                // Prices become pixels without the animator's y phase, so animateY leaves candles
                // at full height here (this stub's value labels do use the phase). MPAndroidChart
                // scales high, low, open and close by that phase.
                float[] pts = {e.getX(), e.getHigh(), e.getX(), e.getLow(), e.getX() - half, e.getOpen(), e.getX() + half, e.getClose()};
                trans.pointValuesToPixel(pts);
                boolean up = e.getClose() > e.getOpen(), down = e.getClose() < e.getOpen();
                int color = up ? set.getIncreasingColor() : down ? set.getDecreasingColor() : set.getNeutralColor();
                if (color == ColorTemplate.COLOR_NONE) color = set.getColor(i);
                mRenderPaint.setColor(set.getShadowColorSameAsCandle() || set.getShadowColor() == ColorTemplate.COLOR_NONE ? color : set.getShadowColor());
                mRenderPaint.setStrokeWidth(set.getShadowWidth());
                c.drawLine(pts[0], pts[1], pts[2], pts[3], mRenderPaint);
                mRenderPaint.setColor(color);
                mRenderPaint.setStyle(up ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
                // The body is always drawn. MPAndroidChart draws open and close ticks instead when
                // the set's showCandleBar is false.
                c.drawRect(pts[4], Math.min(pts[5], pts[7]), pts[6], Math.max(pts[5], pts[7]), mRenderPaint);
                mRenderPaint.setStyle(Paint.Style.FILL);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        CandleData data = mChart.getCandleData();
        if (data == null) return;
        for (ICandleDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float[] pt = {e.getX(), e.getHigh() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pt);
                drawValue(c, set.getValueFormatter().getCandleLabel(e), pt[0], pt[1] - Utils.convertDpToPixel(5f), set.getValueTextColor(i));
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData data = mChart.getCandleData();
        if (data == null) return;
        for (Highlight high : indices) {
            ICandleDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            float[] pt = {e.getX(), (e.getLow() + e.getHigh()) / 2f};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
            high.setDraw(pt[0], pt[1]);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            // Only a vertical line is drawn, whatever the set's indicator flags. MPAndroidChart
            // draws the vertical and horizontal highlight lines, each as the set enables it.
            c.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
