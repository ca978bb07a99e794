// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the slices of a pie, its hole, and each slice's value outside or inside the slice. */
public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mEntryLabelsPaint;
    protected Paint mValueLinePaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
    }

    public Paint getPaintHole() { return mHolePaint; }
    public Paint getPaintEntryLabels() { return mEntryLabelsPaint; }

    /** The slice space of [dataSet], or 0 when a slice is too small to keep it. */
    protected float getSliceSpace(IPieDataSet dataSet) {
        // This stub always returns the set's slice space, and drawData never uses it.
        // MPAndroidChart gives 0 when automatic disabling is on and the smallest slice is too
        // narrow for the space.
        return dataSet.getSliceSpace();
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null || data.getDataSet() == null) return;
        IPieDataSet set = data.getDataSet();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        RectF box = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        float[] drawAngles = mChart.getDrawAngles();
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(box, angle, drawAngles[i] * mAnimator.getPhaseY(), true, mRenderPaint);
            angle += drawAngles[i] * mAnimator.getPhaseX();
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null || data.getDataSet() == null) return;
        IPieDataSet set = data.getDataSet();
        if (!set.isDrawValuesEnabled()) return;
        applyValueTextStyle(set);
        MPPointF center = mChart.getCenterCircleBox();
        float labelRadius = mChart.getRadius() * 0.75f;
        float[] drawAngles = mChart.getDrawAngles(), absoluteAngles = mChart.getAbsoluteAngles();
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float mid = mChart.getRotationAngle() + absoluteAngles[i] - drawAngles[i] / 2f;
            float x = center.x + labelRadius * (float) Math.cos(Math.toRadians(mid));
            float y = center.y + labelRadius * (float) Math.sin(Math.toRadians(mid));
            String text = set.getValueFormatter() == null ? String.valueOf(e.getY()) : set.getValueFormatter().getPieLabel(e.getY(), e);
            mValuePaint.setColor(set.getValueTextColor(i));
            c.drawText(text, x, y, mValuePaint);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) return;
        MPPointF center = mChart.getCenterCircleBox();
        // Only the hole is drawn. MPAndroidChart's drawExtras also draws the transparent circle
        // and the centre text.
        c.drawCircle(center.x, center.y, mChart.getRadius() * mChart.getHoleRadius() / 100f, mHolePaint);
    }

    /**
     * Empty in this stub, so a highlighted slice looks like any other. MPAndroidChart redraws
     * highlighted slices pushed outward by the set's selection shift.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
