package simplex.macaron.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import formatter.AxisFormatter;
import simplex.macaron.chart.IAxis;

/**
 * The shared part of the chart's axes: visibility, title, tick labels, tick marks, axis and grid
 * lines, and the insets around the labels. Subclasses map values to coordinates and draw.
 */
public abstract class AbstractAxis implements IAxis {
    public enum Visibility {
        VISIBLE,
        INVISIBLE,
        GONE
    }

    /** true for an axis along the bottom (domain), false for a vertical one (range). */
    protected boolean horizontal = true;
    protected Visibility visibility = Visibility.VISIBLE;

    protected String title;
    protected boolean titleVisible = false;
    protected final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** left, top, right, bottom */
    protected final float[] titlePadding = new float[] {0, 0, 0, 0};

    protected boolean tickLabelVisible = true;
    protected final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** left, top, right, bottom; across a range axis as much as the chart's insets (10) take back from its labels. */
    protected final float[] tickLabelPadding = new float[] {10, 0, 10, 0};
    /** 1 left, 2 centre, 3 right */
    protected short tickLabelAlignment = 3;

    protected boolean tickMarksVisible = false;
    protected TickMarkType tickMarkType = TickMarkType.OUTSIDE;
    protected float tickMarkLength = 4f;

    protected boolean axisLineVisible = true;
    protected boolean gridLinesVisible = true;
    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** left, top, right, bottom */
    protected final float[] insets = new float[] {0, 0, 0, 0};

    protected AbstractAxis() {
        tickLabelPaint.setColor(Color.BLACK);
        titlePaint.setColor(Color.BLACK);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public abstract void drawAxisLine(Canvas canvas, RectF axisArea);

    public abstract void drawGridLines(Canvas canvas, RectF dataArea);

    public abstract void drawTickLabels(Canvas canvas, RectF axisArea);

    public abstract void drawTickMarks(Canvas canvas, RectF dataArea);

    /** The space the title takes across the axis. */
    public abstract float getTitleHeight();

    /** Same as getRange(): upper bound first, lower bound second. */
    public double[] getValues() {
        return getRange();
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        if (visibility == null)
            throw new IllegalArgumentException("Null is not permitted. : 'visibility'");
        this.visibility = visibility;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setTitlePadding(float left, float top, float right, float bottom) {
        titlePadding[0] = left;
        titlePadding[1] = top;
        titlePadding[2] = right;
        titlePadding[3] = bottom;
    }

    public boolean isTickLabelVisible() {
        return tickLabelVisible;
    }

    public void setShowLabels(boolean show) {
        this.tickLabelVisible = show;
        this.visibility = show ? Visibility.VISIBLE : Visibility.INVISIBLE;
    }

    public void setTickLabelPadding(float left, float top, float right, float bottom) {
        tickLabelPadding[0] = left;
        tickLabelPadding[1] = top;
        tickLabelPadding[2] = right;
        tickLabelPadding[3] = bottom;
    }

    public short getLabelAlignment() {
        return tickLabelAlignment;
    }

    /** 1 left, 2 centre, anything else right. */
    public void setLabelAlignment(short alignment) {
        this.tickLabelAlignment = alignment;
    }

    public float getTextSize() {
        return tickLabelPaint.getTextSize();
    }

    public void setLabelSize(float size) {
        tickLabelPaint.setTextSize(size);
        titlePaint.setTextSize(size);
    }

    public Typeface getTypeface() {
        return tickLabelPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        tickLabelPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
    }

    public int getTextColor() {
        return tickLabelPaint.getColor();
    }

    public void setTextColor(int color) {
        tickLabelPaint.setColor(color);
        titlePaint.setColor(color);
    }

    public boolean isTickMarksVisible() {
        return tickMarksVisible;
    }

    public void setTickMarksVisible(boolean visible) {
        this.tickMarksVisible = visible;
    }

    public void setTickMarkType(TickMarkType type) {
        if (type == null)
            throw new IllegalArgumentException("Null is not permitted. : 'type'");
        this.tickMarkType = type;
    }

    public void setTickMarkLength(float length) {
        this.tickMarkLength = length;
    }

    public boolean isAxisLineVisible() {
        return axisLineVisible;
    }

    public void setShowLine(boolean show) {
        this.axisLineVisible = show;
    }

    public boolean isGridLinesVisible() {
        return gridLinesVisible;
    }

    public void setGridLinesVisible(boolean visible) {
        this.gridLinesVisible = visible;
    }

    /**
     * Sets the scaler of the axis values. A domain axis counts bars and names them by date, so it
     * has no value scale; NumberAxis takes the formatter.
     */
    public void setRangeFormatter(AxisFormatter formatter) {
        if (formatter == null)
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxisFormatter'");
    }

    public int getAxisColor() {
        return axisPaint.getColor();
    }

    public void setAxisColor(int color) {
        axisPaint.setColor(color);
    }

    public void setAxisLineWidth(float width) {
        axisPaint.setStrokeWidth(width);
    }

    public int getGridColor() {
        return gridPaint.getColor();
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setGridLineWidth(float width) {
        gridPaint.setStrokeWidth(width);
    }

    /** left, top, right, bottom; the live array. */
    public float[] getInsets() {
        return insets;
    }

    public void setInsets(float left, float top, float right, float bottom) {
        insets[0] = left;
        insets[1] = top;
        insets[2] = right;
        insets[3] = bottom;
    }
}
