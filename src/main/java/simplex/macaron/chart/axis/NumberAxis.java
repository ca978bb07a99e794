/*
 * Maps numeric data values to vertical pixel positions for a left or right chart axis and draws
 * its axis line, tick marks, grid lines, tick labels, rotated title and attached markers. One of
 * the configureRange methods scans the datasets for a minimum and maximum and asks the range
 * formatter for the first tick, the tick gap and the bounds. The drawing and measuring methods
 * then all walk the same tick sequence: from getFirstTickValue up to upperBound in steps of
 * tickGap. So the range should be configured, or the bounds and gap set, before thickness is
 * measured or anything is drawn.
 */
package simplex.macaron.chart.axis;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import chart.time.Dataset;
import marker.AxisMarker;
import format.FormatCache;
import formatter.AxisFormatter;
import simplex.macaron.chart.IAxis;
import simplex.macaron.chart.ScaleTickCalculator;
import simplex.macaron.chart.RangeAxis;
import simplex.macaron.chart.util.TextUtility;

public final class NumberAxis extends AbstractAxis implements RangeAxis {
    private static final AxisFormatter DEFAULT_FORMATTER= new ScaleTickCalculator();
    /**
     * Non-null only after setFormatString; while set, label width is measured from this pattern
     * string instead of from the formatted tick values.
     */
    private String formatString = null;
    private FormatCache<NumberFormat, Double> formatCache;
    private ArrayList<AxisMarker> markers;
    private AxisFormatter rangeFormatter;
    private float minWidth= 0.0f;

    // 1: left, 2: right
    protected short position= 1;

    private double lowerBound;
    private double upperBound;

    /**
     * NaN means the first tick is derived from lowerBound and tickGap; once setLowerTickValue has
     * run it can never be NaN again, because that setter rejects NaN.
     */
    private double lowerTickValue= Double.NaN;
    private double tickGap= 1.0;


    /**
     * Builds a vertical axis with visible tick labels, a hidden title, a "##0.00" decimal format
     * and the shared default range formatter.
     */
    public NumberAxis() {
        horizontal = false;

        tickLabelVisible = true;

        titleVisible = false;
        formatCache = new FormatCache<>(new DecimalFormat("##0.00"));
        markers = new ArrayList<>();
        rangeFormatter = DEFAULT_FORMATTER;
    }

    /**
     * Returns the widest formatted label over every tick from the first tick to upperBound; the
     * two bound parameters are not read, only the fields.
     */
    private float measureTickLabels(double leftBound, double rightBound, double tickGap) {
        float maxWidth;
        if (formatString == null) {
            maxWidth = 0;

            double value = getFirstTickValue();
            while (value<= upperBound) {
                float temp= TextUtility.getTextWidth(formatCache.format(value), tickLabelPaint);
                if (temp > maxWidth) {
                    maxWidth= temp;
                }
                value += tickGap;
            }
        } else
            maxWidth= TextUtility.getTextWidth(formatString, tickLabelPaint);
        return maxWidth;
    }

    /**
     * Horizontal space taken by the rotated title: its text height plus titlePadding[0] and
     * titlePadding[2], or 0 when the title is hidden or null.
     */
    private float titleSpace() {
        if (titleVisible && title != null) {
            float h= TextUtility.getTextHeight(title, titlePaint);
            return h + titlePadding[0] + titlePadding[2];
        }
        return 0;
    }

    @Override
    public float valueToCoordinate(double dataValue, RectF drawArea) {
        if (drawArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'drawArea'");
        if (Double.isNaN(dataValue))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'dataValue'");
        // Linear map with lowerBound at drawArea.bottom and upperBound at drawArea.top; for
        // example, bounds 0..100 on an area from top 0 to bottom 200 put value 25 at 200 - 25 * 2
        // = 150.
        return (float) (drawArea.bottom - (dataValue - lowerBound) * (float)((drawArea.bottom-drawArea.top)/(upperBound - lowerBound)));
    }

    public void addMarker(AxisMarker marker) {
        if (marker == null)
            throw new IllegalArgumentException("Null is not permitted. : 'marker'");
        // The marker is pointed back at this axis before it is stored; clearMarkers undoes this
        // link.
        marker.setAxis(this);
        markers.add(marker);
    }

    public void configureStackedRange(Collection<Dataset> datasets, double viewXMin, double viewXMax, RectF viewArea) {
        if (datasets == null)
            throw new IllegalArgumentException("Null is not permitted. : 'datasets'");

        // An empty collection keeps the default range of 0 to 1, while a non-empty one starts from
        // infinities, so any real value replaces them.
        double min= 0.0;
        double max= 1.0;

        if (datasets.size() != 0) {
            min = Double.POSITIVE_INFINITY;
            max = Double.NEGATIVE_INFINITY;
        }

        for (Dataset dataset : datasets) {
            // The view's x limits are rounded to whole indices and passed to each dataset's range
            // queries, so only values within the visible window count.
            double indexMax = Math.round(viewXMin);
            double indexMin = Math.round(viewXMax);
            if (indexMax < indexMin) {
                indexMin = indexMax;
            }
            if (dataset.getDataCount() != 0) {
                double datasetMax = dataset.getMaxValueInRange(indexMax, indexMin);
                double datasetMin = dataset.getMinValueInRange(indexMax, indexMin);
                if (max < datasetMax)
                    max= datasetMax;
                if (min > datasetMin)
                    min = datasetMin;
            }
        }

        // When every dataset is empty, the infinities survive, and the range collapses to 0..0 so
        // the formatter never sees infinite input.
        if (min == Double.POSITIVE_INFINITY || max == Double.NEGATIVE_INFINITY) {
            max = 0;
            min = 0;
        }

        // Lower tick, gap and then bounds are set from the same max/min pair; setBounds throws if
        // the formatter returns an upper bound below the lower one.
        setLowerTickValue(rangeFormatter.getLowerTickValue(max, min, viewArea));

        setTickGap(nonZeroTickGap(rangeFormatter.getTickGap(max, min, viewArea), max, min));

        setBounds(rangeFormatter.getUpperBound(max, min, viewArea), rangeFormatter.getLowerBound(max, min, viewArea));
    }

    // setTickGap rejects zero, so fall back to 1 for a flat range, or else to the whole
    // span as a single step.
    private static double nonZeroTickGap(double tickGap, double max, double min) {
        // For example, min 0 and max 0 with a zero gap give 1.0, while min 2 and max 10 give 8.0,
        // one step over the whole span.
        if (tickGap == 0.0) {
            if (min == max)
                tickGap = 1.0;
            else
                tickGap = max - min;
        }
        return tickGap;
    }

    /**
     * Same as configureStackedRange, but each dataset contributes its overall min and max, not
     * just the visible window.
     */
    public void configureRange(Collection<Dataset> datasets, RectF viewArea) {
        if (datasets == null)
            throw new IllegalArgumentException("Null is not permitted. : 'datasets'");

        double min= 0.0;
        double max= 1.0;

        if (datasets.size() != 0) {
            min = Double.POSITIVE_INFINITY;
            max = Double.NEGATIVE_INFINITY;
        }

        for (Dataset dataset : datasets) {
            if (dataset.getDataCount() != 0) {
                double datasetMax = dataset.getMaxValue();
                double datasetMin = dataset.getMinValue();
                if (max < datasetMax)
                    max = datasetMax;
                if (min > datasetMin)
                    min = datasetMin;
            }
        }
        if (min == Double.POSITIVE_INFINITY || max == Double.NEGATIVE_INFINITY) {
            max = 0;
            min = 0;
        }

        setLowerTickValue(rangeFormatter.getLowerTickValue(max, min, viewArea));
        setTickGap(nonZeroTickGap(rangeFormatter.getTickGap(max, min, viewArea), max, min));
        setBounds(rangeFormatter.getUpperBound(max, min, viewArea), rangeFormatter.getLowerBound(max, min, viewArea));
    }

    /**
     * Width needed for the axis: title height and padding plus the widest label and its padding,
     * never less than minWidth; a GONE axis takes 0.
     */
    public float calculateThickness() {
        float thickness= 0;

        if (visibility != Visibility.GONE) {
            if (titleVisible && title != null) {
                float h = TextUtility.getTextHeight(title, titlePaint);

                thickness += h + titlePadding[0] + titlePadding[2];
            }

            float labelWidth= measureTickLabels(upperBound, lowerBound, tickGap);
            thickness += labelWidth + tickLabelPadding[0] + tickLabelPadding[2];

            return Math.max(thickness, minWidth);
        } else {
            return 0;
        }
    }

    public void clearMarkers() {
        // Each marker is detached from this axis before the list is emptied, so no removed marker
        // keeps a reference back to it.
        Iterator<AxisMarker> iterator= markers.iterator();
        while (iterator.hasNext()) {
            AxisMarker next = iterator.next();
            next.setAxis(null);
        }
        markers.clear();
    }

    public void drawMarkers(Canvas canvas, RectF dataArea) {
        // Markers draw in the order they were added.
        int count= markers.size();
        for (int i= 0; i<count; i++) {
            AxisMarker marker= markers.get(i);
            marker.draw(canvas, dataArea);
        }
    }

    /**
     * With lowerBound 3.5 and gap 2, 3.5 % 2 is 1.5, so value becomes 2 and then 4. With
     * lowerBound -3, -3 % 2 is -1, so value is -2 and stays there because the remainder is not
     * positive.
     */
    public double getFirstTickValue() {
        if (Double.isNaN(lowerTickValue)) {
            // smallest multiple of the tick gap that is not below the lower bound
            double value = lowerBound - lowerBound % tickGap;
            if (lowerBound % tickGap > 0)
                value += tickGap;
            return value;
        } else {
            return lowerTickValue;
        }
    }

    public void setPosition(short position) {
        // Only 1 (left) and 2 (right) are accepted.
        if (position> 0 && position< 3)
            this.position= position;
        else
            throw new IllegalArgumentException("position of axis must be left or right");
    }

    public void setLowerTickValue(double lowerTickValue) {
        if (Double.isNaN(lowerTickValue))
            throw new IllegalArgumentException("NaN is not permitted. : 'lowerTickLabelValue'");
        this.lowerTickValue = lowerTickValue;
    }

    public void setNumberFormat(NumberFormat format) {
        if (format == null)
            throw new IllegalArgumentException("Null is not permitted. : 'format'");
        // Replacing the format clears formatString, so widths are measured from real labels again.
        formatCache.setFormat(format);
        this.formatString = null;
    }

    public void setBounds(double maximum, double minimum) {
        if (Double.isNaN(maximum))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'upper'");
        if (Double.isNaN(minimum))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'lower'");
        if (maximum < minimum)
            throw new IllegalArgumentException("'upper < lower' is not permitted.");
        // Equal bounds are allowed here; only NaN and a reversed order are rejected.
        lowerBound = minimum;
        upperBound = maximum;
    }

    @Override
    public float getTitleHeight() {
        if (visibility != Visibility.GONE) {
            if (titleVisible) {
                if (title != null) {
                    // The title is drawn rotated by 90 degrees, so its vertical extent is the text
                    // width.
                    return TextUtility.getTextWidth(title, titlePaint);
                }
            }
        }
        return 0;
    }

    /**
     * 1: left, 2: right
     */
    public short getPosition() {
        return position;
    }

    /**
     * @throws IllegalArgumentException "Null is not permitted. : 'rangeAxisFormatter'"
     * @see AxisFormatter
     */
    public void setRangeFormatter(AxisFormatter formatter) {
        if (formatter == null)
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxisFormatter'");
        this.rangeFormatter= formatter;
        // Installing a formatter also replaces the number format with the formatter's own, which
        // discards any earlier format string.
        setNumberFormat(formatter.getNumberFormat());
    }

    public NumberFormat getNumberFormat() {

        return formatCache.getFormat();
    }

    @Override
    public double coordinateToValue(float coordinate, RectF drawArea) {
        if (drawArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'drawArea'");
        if (Float.isNaN(coordinate))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'coordinate'");
        // Inverse of valueToCoordinate: with bounds 0..100 and an area from 0 to 200, coordinate
        // 150 gives 100 - 150 * 0.5 = 25.
        return upperBound - (coordinate - drawArea.top) * (float)((upperBound - lowerBound)/(drawArea.bottom- drawArea.top));
    }

    public void setFormatString(String formatString) {
        if (formatString == null)
            throw new IllegalArgumentException("Null is not permitted. : 'formatString'");
        // setNumberFormat resets formatString to null, so the field has to be assigned after that
        // call.
        setNumberFormat(new DecimalFormat(formatString));
        this.formatString= formatString;
    }

    @Override
    public void drawAxisLine(Canvas canvas, RectF axisArea) {
        if (canvas == null)
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        if (axisArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'axisArea'");
        // A left axis (position 1) draws its line on the right edge of its area, next to the data;
        // a right axis draws it on the left edge.
        if (position == 1)
            canvas.drawLine(axisArea.right, axisArea.top, axisArea.right, axisArea.bottom, axisPaint);
        else {

            canvas.drawLine(axisArea.left, axisArea.top, axisArea.left, axisArea.bottom, axisPaint);
        }
    }

    public void setTickGap(double tickGap) {
        // NaN fails the comparison above without throwing, so it is rejected by the second check.
        if (tickGap <= 0.0)
            throw new IllegalArgumentException("'gap <= 0' is not permitted.");
        if (Double.isNaN(tickGap))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'gap'");
        this.tickGap = tickGap;
    }

    @Override
    public void drawGridLines(Canvas canvas, RectF dataArea) {
        if (canvas == null)
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        if (dataArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'dataArea'");

        // Every path out of this method, including the early return, restores the canvas state
        // saved here.
        canvas.save();

        canvas.clipRect(dataArea);

        double[] interval= getRange();

        // The same tick walk as the label loop is counted first, so the line loop can step in
        // pixels instead of mapping each value.
        int tickCount= 0;
        double value= getFirstTickValue();
        while (value<= upperBound) {
            tickCount++;
            value += tickGap;
        }

        if (tickCount == 0) {
            canvas.restore();
            return;
        }

        // Pixels per data unit from getRange's {upper, lower}; for example, height 200 over a
        // range of 100 gives 2, and a gap of 25 moves each line up by 50 pixels.
        float span= (float)((dataArea.bottom - dataArea.top)/(interval[0]- interval[1]));
        float bottom= valueToCoordinate(getFirstTickValue(), dataArea);
        float tickGapPosition = (float) tickGap * span;

        Path path= new Path();
        for (int i= 0; i<tickCount; i++) {
            path.moveTo(dataArea.left, bottom);
            path.lineTo(dataArea.right, bottom);
            bottom -= tickGapPosition;
        }

        canvas.drawPath(path, gridPaint);

        canvas.restore();
    }

    /**
     * Axis thickness without the title part; when minWidth wins, the extra slack is counted here
     * too (title 20 plus labels 30 clamped to 80 gives 60).
     */
    public float getTickLabelThickness() {
        return calculateThickness() - titleSpace();
    }

    public void setMinWidth(float minWidth) {

        this.minWidth = minWidth;
    }

    public float getMinWidth() {
        return minWidth;
    }

    @Override
    public void drawTickLabels(Canvas canvas, RectF axisArea) {
        if (canvas == null)
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        if (axisArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'axisArea'");

        canvas.save();

        // Clips only horizontally to the axis area, leaving the full canvas height so labels at
        // the ends are judged against the canvas clip.
        canvas.clipRect(axisArea.left, 0, axisArea.right, canvas.getHeight());

        float halfHeight= 0f;
        if (titleVisible && title != null)
            halfHeight = TextUtility.getTextHeight(title, titlePaint) * .5f;

        final RectF bounds;
        if (position == 1) {
            if (titleVisible && title != null) {
                // On a left axis the title reads bottom-to-top (-90 degrees) at the outer left
                // edge; on a right axis it reads top-to-bottom at the outer right edge.
                TextUtility.drawRotatedText(canvas, title, axisArea.left + titlePadding[0] + halfHeight, axisArea.centerY(), -90, titlePaint);
            }

            // The label band excludes the title strip and the tick label padding on the side where
            // the title sits.
            bounds = new RectF(axisArea.left + titleSpace() + tickLabelPadding[0], axisArea.top, axisArea.right - tickLabelPadding[2], axisArea.bottom);
        } else {

            if (titleVisible && title != null) {
                TextUtility.drawRotatedText(canvas, title, axisArea.right - titlePadding[2] - halfHeight, axisArea.centerY(), 90, titlePaint);
            }

            bounds = new RectF(axisArea.left + tickLabelPadding[0], axisArea.top, axisArea.right - titleSpace() - tickLabelPadding[2], axisArea.bottom);
        }

        TextUtility.HorizontalAlignment align;
        // 1 selects left, 2 centre and any other value right alignment.
        if (tickLabelAlignment == 1) {
            align = TextUtility.HorizontalAlignment.LEFT;
        } else if (tickLabelAlignment == 2) {
            align = TextUtility.HorizontalAlignment.CENTER;
        } else {
            align = TextUtility.HorizontalAlignment.RIGHT;
        }

        Rect currentClip= canvas.getClipBounds();

        // A zero-height rectangle whose top and bottom are moved to each tick's y, so vertically
        // centred text sits on the tick.
        RectF r = new RectF(bounds.left, 0, bounds.right, 0);

        double value= getFirstTickValue();
        while (value<= upperBound) {

            float y= valueToCoordinate(value, bounds);
            r.top = y;
            r.bottom = y;

            // skip labels that would be cut off by the clip bounds
            float halfTextHeight= TextUtility.getTextHeight(formatCache.format(value), tickLabelPaint)*0.5f;
            // With clip 0..400, a label at y 5 and half height 6 is skipped, because 6 is not
            // below 5.
            if (halfTextHeight < currentClip.bottom - y && halfTextHeight < y - currentClip.top) {
                TextUtility.drawAlignedText(canvas, formatCache.format(value),
                        r, TextUtility.VerticalAlignment.CENTER, align, tickLabelPaint);
            }
            value += tickGap;
        }

        canvas.restore();
    }

    @Override
    public void drawTickMarks(Canvas canvas, RectF dataArea) {
        if (canvas == null)
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        if (dataArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'dataArea'");

        canvas.save();

        // Tick marks are clipped to the data area, so only the part of each mark inside it is
        // visible.
        canvas.clipRect(dataArea);

        double[] range= getRange();

        int tickCount= 0;
        double value= getFirstTickValue();
        while (value<= upperBound) {
            tickCount++;
            value += tickGap;
        }

        if (tickCount == 0) {
            canvas.restore();
            return;
        }

        float left;
        float right;

        // Offsets are relative to left0, which is the data area's right edge for position 1 and
        // its left edge otherwise; INSIDE and OUTSIDE draw on one side of that edge, and any other
        // type spans both.
        if (position == 1) {
            if (tickMarkType == IAxis.TickMarkType.INSIDE) {
                left = tickMarkLength;
                right = 0;
            } else if (tickMarkType == IAxis.TickMarkType.OUTSIDE) {
                left = 0;
                right = -tickMarkLength;
            } else {
                left = tickMarkLength;
                right = -tickMarkLength;
            }
        } else {
            if (tickMarkType == IAxis.TickMarkType.INSIDE) {
                left = 0;
                right = -tickMarkLength;
            } else if (tickMarkType == IAxis.TickMarkType.OUTSIDE) {
                left = tickMarkLength;
                right = 0;
            } else {
                left = tickMarkLength;
                right = -tickMarkLength;
            }
        }

        float left0;
        if (position == 1)
            left0 = dataArea.right;
        else
            left0 = dataArea.left;

        // drawLines reads four floats per segment: x0, y0, x1, y1, one horizontal segment per
        // tick.
        float[] pt= new float[tickCount *4];

        float span= (float)((dataArea.bottom - dataArea.top)/(range[0]- range[1]));
        float bottom= valueToCoordinate(getFirstTickValue(), dataArea);
        float tickGapPosition = (float) tickGap * span;

        for (int i= 0; i<tickCount; i++) {
            int j= i * 4;
            pt[j]= left0 + left;
            pt[j + 1]= bottom;
            pt[j + 2]= left0 + right;
            pt[j + 3]= bottom;
            bottom -= tickGapPosition;
        }

        canvas.drawLines(pt, axisPaint);

        canvas.restore();
    }

    @Override
    public double[] getRange() {
        // A new array each call, upper bound first; the drawing code relies on index 0 being the
        // upper bound.
        return new double[] {upperBound, lowerBound};
    }
}
