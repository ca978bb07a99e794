package simplex.macaron.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.util.TextUtility;

/**
 * The horizontal axis over the bars of a time dataset: a value is a bar index, the lower bound
 * maps to the left edge and the upper bound to the right. Labels are drawn by subclasses that know
 * how to name a bar (DateAxis); this one draws the line and one tick mark per bar.
 */
public class DomainAxis extends AbstractAxis {
    private double lowerBound = 0;
    private double upperBound = 1;
    private AbstractTimeDataset dataset;

    public DomainAxis() {
        horizontal = true;
    }

    public AbstractTimeDataset getDataset() {
        return dataset;
    }

    public void setDataset(AbstractTimeDataset dataset) {
        this.dataset = dataset;
    }

    /** Upper bound first, as getRange() gives them back. */
    public void setBounds(double maximum, double minimum) {
        if (Double.isNaN(maximum))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'upper'");
        if (Double.isNaN(minimum))
            throw new IllegalArgumentException("'NaN' is not permitted. : 'lower'");
        if (maximum < minimum)
            throw new IllegalArgumentException("'upper < lower' is not permitted.");
        this.upperBound = maximum;
        this.lowerBound = minimum;
    }

    @Override
    public double[] getRange() {
        return new double[] {upperBound, lowerBound};
    }

    @Override
    public float valueToCoordinate(double dataValue, RectF drawArea) {
        if (drawArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'drawArea'");
        if (upperBound == lowerBound) {
            return drawArea.left;
        }
        return (float) (drawArea.left + (dataValue - lowerBound) * (drawArea.right - drawArea.left) / (upperBound - lowerBound));
    }

    @Override
    public double coordinateToValue(float coordinate, RectF drawArea) {
        if (drawArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'drawArea'");
        float width = drawArea.right - drawArea.left;
        if (width == 0) {
            return lowerBound;
        }
        return lowerBound + (coordinate - drawArea.left) * (upperBound - lowerBound) / width;
    }

    /** The label of the bar at [index]; none on this axis. */
    protected String labelAt(int index) {
        return null;
    }

    /** The bar indexes that carry a label; every bar on this axis. */
    protected int labelStep() {
        return 1;
    }

    /** The strip under the plot: the title's, or with no title its tick labels', drawn from its top. */
    @Override
    public float getTitleHeight() {
        if (visibility == Visibility.GONE) {
            return 0;
        }
        if (!titleVisible || title == null) {
            Paint.FontMetrics metrics = tickLabelPaint.getFontMetrics();
            return tickLabelVisible ? metrics.descent - metrics.ascent + tickLabelPadding[1] + tickLabelPadding[3] : 0;
        }
        return TextUtility.getTextHeight(title, titlePaint) + titlePadding[1] + titlePadding[3];
    }

    @Override
    public void drawAxisLine(Canvas canvas, RectF axisArea) {
        canvas.drawLine(axisArea.left, axisArea.top, axisArea.right, axisArea.top, axisPaint);
    }

    @Override
    public void drawGridLines(Canvas canvas, RectF dataArea) {
        canvas.save();
        canvas.clipRect(dataArea);
        int step = Math.max(1, labelStep());
        for (int i = (int) Math.ceil(lowerBound); i <= upperBound; i++) {
            if (i % step != 0) continue;
            float x = valueToCoordinate(i, dataArea);
            canvas.drawLine(x, dataArea.top, x, dataArea.bottom, gridPaint);
        }
        canvas.restore();
    }

    @Override
    public void drawTickLabels(Canvas canvas, RectF axisArea) {
        if (!tickLabelVisible) return;
        canvas.save();
        canvas.clipRect(axisArea);
        int step = Math.max(1, labelStep());
        // the right end of the last label drawn, so that the next one keeps a gap from it
        float lastRight = Float.NEGATIVE_INFINITY;
        for (int i = (int) Math.ceil(lowerBound); i <= upperBound; i++) {
            if (i % step != 0) continue;
            String label = labelAt(i);
            if (label == null) continue;
            float x = valueToCoordinate(i, axisArea);
            // skip labels that would be cut off at the ends of the strip
            float halfWidth = tickLabelPaint.measureText(label) * 0.5f;
            if (x - halfWidth < axisArea.left || x + halfWidth > axisArea.right) continue;
            // and labels that would lie on the one before them
            if (x - halfWidth < lastRight + tickLabelPaint.getTextSize() * 0.5f) continue;
            lastRight = x + halfWidth;
            RectF bounds = new RectF(x, axisArea.top + tickLabelPadding[1], x, axisArea.bottom - tickLabelPadding[3]);
            TextUtility.drawAlignedText(canvas, label, bounds, TextUtility.VerticalAlignment.TOP,
                    TextUtility.HorizontalAlignment.CENTER, tickLabelPaint);
        }
        canvas.restore();
    }

    @Override
    public void drawTickMarks(Canvas canvas, RectF dataArea) {
        int step = Math.max(1, labelStep());
        for (int i = (int) Math.ceil(lowerBound); i <= upperBound; i++) {
            if (i % step != 0) continue;
            float x = valueToCoordinate(i, dataArea);
            float top = tickMarkType == TickMarkType.OUTSIDE ? dataArea.top : dataArea.top - tickMarkLength;
            float bottom = tickMarkType == TickMarkType.INSIDE ? dataArea.top : dataArea.top + tickMarkLength;
            canvas.drawLine(x, top, x, bottom, axisPaint);
        }
    }
}
