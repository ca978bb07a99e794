// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** The slices of a pie and how their value labels are drawn. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float mSliceSpace = 0f;
    private float mShift = 18f;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private int mValueLineColor = Color.BLACK;
    private boolean mUseValueColorForLine = false;
    private float mValueLineWidth = 1f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private boolean mValueLineVariableLength = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * Keeps the clamped value as given, between 0 and 20, where MPAndroidChart also converts it
     * from dp to pixels before storing it.
     */
    public void setSliceSpace(float spaceDp) { mSliceSpace = Math.max(0f, Math.min(spaceDp, 20f)); }
    @Override public float getSliceSpace() { return mSliceSpace; }
    /**
     * Stored exactly as passed, where MPAndroidChart converts the shift from dp to pixels.
     */
    public void setSelectionShift(float shift) { mShift = shift; }
    @Override public float getSelectionShift() { return mShift; }
    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }
    @Override public ValuePosition getXValuePosition() { return mXValuePosition; }
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }
    @Override public ValuePosition getYValuePosition() { return mYValuePosition; }
    public void setValueLineColor(int color) { mValueLineColor = color; }
    @Override public int getValueLineColor() { return mValueLineColor; }
    public void setUsingSliceColorAsValueLineColor(boolean enabled) { mUseValueColorForLine = enabled; }
    @Override public boolean isUsingSliceColorAsValueLineColor() { return mUseValueColorForLine; }
    public void setValueLineWidth(float width) { mValueLineWidth = width; }
    @Override public float getValueLineWidth() { return mValueLineWidth; }
    public void setValueLinePart1OffsetPercentage(float percentage) { mValueLinePart1OffsetPercentage = percentage; }
    @Override public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }
    @Override public float getValueLinePart1Length() { return mValueLinePart1Length; }
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
    @Override public float getValueLinePart2Length() { return mValueLinePart2Length; }
    public void setValueLineVariableLength(boolean variable) { mValueLineVariableLength = variable; }
    @Override public boolean isValueLineVariableLength() { return mValueLineVariableLength; }
}
