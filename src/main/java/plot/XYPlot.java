/*
 * Draws one price chart plot on an Android Canvas. It holds domain and range axes keyed by
 * integer, primary and secondary dataset groups, chart markers, and paints for a current-value
 * line and a range marker line. draw is the entry point: it finds this plot's group in a
 * ChartLayout, updates axis ranges from the datasets, computes the data area, then draws grid
 * lines, datasets, axes, high and low labels, markers, an optional overlay and finally the value
 * and range marker lines with their labels. Layout, data-area reservation, label placement and hit
 * testing all walk the range axes in ascending key order and compare the positions stored by
 * setRangeAxis (1 left, 2 right). hitTest reads the axis regions that draw records in the group,
 * so it relies on a draw having run.
 */
package plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import chart.time.BaseTimeChart;
import chart.time.Dataset;
import chart.time.DatasetGroup;
import chart.time.DefaultDatasetGroup;
import chart.time.PriceBar;
import chart.time.ScalableDataset;
import chart.time.TimeItem;

import app.drawing.DrawLineHost;

import format.AxisFormatter;

import hittest.HitTestEntry;
import hittest.HitTestResults;

import chart.marker.ChartMarker;

import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.DomainLabelRenderer;
import simplex.macaron.chart.FormattablePlot;
import simplex.macaron.chart.RangeLabelRenderer;
import simplex.macaron.chart.RangePair;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.DomainAxis;
import simplex.macaron.chart.axis.NumberAxis;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.OHLCMaxMinDataItem;
import simplex.macaron.chart.data.OhlcDataset;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.util.TextUtility;

public final class XYPlot extends AbstractPlot implements FormattablePlot {
    /**
     * The three number-format fields share this instance until a setter replaces one. The pattern
     * always prints two decimals and no grouping, so 3.14159 becomes "3.14" and 1234.5 becomes
     * "1234.50".
     */
    private static final NumberFormat DEFAULT_NUMBER_FORMAT = new DecimalFormat("##0.00");
    /**
     * Optional. When set, drawValueText hands the value label to it with a copy of valueLabelPaint
     * instead of drawing aligned text itself.
     */
    private RangeLabelRenderer rangeTextRenderer;
    /**
     * Optional. drawRangeText hands the range marker label to it, in the same way
     * rangeTextRenderer handles the value label.
     */
    private DomainLabelRenderer domainTextRenderer;
    /**
     * Price drawn by the range marker. drawValueMarkers skips the marker while this is 0, so a
     * price of exactly 0 cannot be marked.
     */
    private double rangeMarkerValue;
    /**
     * Draws foreground content after the annotations and the plot decorator. Null turns the
     * overlay step off.
     */
    private DrawLineHost overlayPainter;
    /**
     * Space taken off the left of the data area, applied only when calculateDataArea runs with
     * expandAxis false. rightInset does the same on the right.
     */
    protected float leftInset;
    protected float rightInset;
    /**
     * Formats the high and low labels drawn by drawHighLabel and drawLowLabel.
     */
    private NumberFormat domainNumberFormat;
    /**
     * Formats the value label. valueLabelWidth uses it only while valueFormatString is null.
     */
    private NumberFormat valueNumberFormat;
    /**
     * Formats the range marker label. rangeLabelWidth uses it only while rangeFormatString is
     * null.
     */
    private NumberFormat rangeNumberFormat;
    /**
     * Text paint for the high and low labels. drawOhlcLabels copies colour, size and typeface from
     * the price axis into it before each draw.
     */
    private Paint domainLabelPaint;
    /**
     * Horizontal line through the current value, dashed 5 on and 5 off by default. rangeLinePaint
     * plays the same role for the range marker.
     */
    private Paint valueLinePaint;
    private Paint valueLabelPaint;
    private Paint rangeLinePaint;
    private Paint rangeLabelPaint;
    /**
     * Side of the value label: 1 (left) or 3 (right)
     */
    private short rangeRatePosition = 3;
    /**
     * Alignment of the value label; null means it is derived from the range axis
     */
    private TextUtility.HorizontalAlignment rangeLabelAlignment;
    /**
     * Pattern given to setValueFormatString. While non-null, valueLabelWidth measures the pattern
     * text itself rather than the formatted price, so the reserved width does not change as the
     * price changes.
     */
    private String valueFormatString;
    /**
     * Side of the range marker label. A value of 1 selects axis position 1 and any other value
     * selects position 2; isDomainRateAxis compares against it.
     */
    private short domainRatePosition = 1;
    /**
     * Alignment of the range marker label; null means it is derived from the range axis
     */
    private TextUtility.HorizontalAlignment domainLabelAlignment;
    /**
     * Pattern from setRangeFormatString. While set, rangeLabelWidth measures it in place of the
     * formatted marker value.
     */
    private String rangeFormatString;
    /**
     * Datasets added through addDataset. Only these are drawn, and only these are searched for the
     * price dataset that drives the value line and the high and low labels.
     */
    private DatasetGroup primaryDatasets;
    /**
     * Extra datasets bound to one range axis. They count in range calculation and in the
     * tick-label and grid-line checks, but drawDatasets does not draw them. The field becomes null
     * after clearSecondaryDatasets, and every reader checks for that.
     */
    private DatasetGroup secondaryDatasets;
    /**
     * PLOT_BACKGROUND_PAINT
     */
    private Paint plotBackgroundPaint;
    /**
     * domainAxes: a map containing _DomainAxis_ objects (the keys are Integers)
     * domainAxes: map<Integer, _DomainAxis_>
     */
    private Map<Integer, AbstractAxis> domainAxes;
    /**
     * rangeAxes: a map containing _NumberAxis_ objects (the keys are Integers)
     * rangeAxes: map<Integer, _NumberAxis_>
     */
    private Map<Integer, NumberAxis> rangeAxes;
    /**
     * autoRange: determines whether the range of the plot is calculated automatically or not
     */
    private boolean autoRange;
    /**
     * Controls whether the value label is shown
     */
    private boolean valueLabelsVisible;
    /**
     * RANGE_MARKER_VISIBLE
     */
    private boolean rangeMarkerVisible;
    /**
     * clipToArea: controls whether drawing is done with a clipping rectangle or not
     */
    protected boolean clipToArea;
    /**
     * annotations: chart marker list
     */
    private ArrayList<ChartMarker> annotations;

    /**
     * Constructor
     *
     * @param plotName plot name
     */
    public XYPlot(String plotName) {
        super(plotName);

        // All three formats start on the shared default instance. The setters swap the reference
        // and never modify the shared object.
        domainNumberFormat = DEFAULT_NUMBER_FORMAT;
        valueNumberFormat = DEFAULT_NUMBER_FORMAT;
        rangeNumberFormat = DEFAULT_NUMBER_FORMAT;

        domainLabelPaint = new Paint();
        valueLinePaint = new Paint();
        // Only the two label paints are anti-aliased, because they draw text; the line paints are
        // left plain.
        valueLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangeLinePaint = new Paint();
        rangeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        valueLinePaint.setColor(Color.YELLOW);
        valueLabelPaint.setColor(Color.YELLOW);

        // This assignment overrides the field initializer of 3, so a new plot starts with
        // rangeRatePosition 1, the same as domainRatePosition.
        rangeRatePosition = 1;
        rangeLabelAlignment = null;
        valueFormatString = null;
        rangeLinePaint.setColor(Color.GREEN);
        rangeLabelPaint.setColor(Color.GREEN);

        domainRatePosition = 1;
        domainLabelAlignment = null;
        rangeFormatString = null;

        // Both groups start empty, so getAllDatasets returns an empty list until datasets are
        // added.
        primaryDatasets = new DefaultDatasetGroup();
        secondaryDatasets = new DefaultDatasetGroup();

        plotBackgroundPaint = new Paint();
        plotBackgroundPaint.setColor(Color.BLACK);

        // TreeMap keeps axis keys sorted, so layout, data-area reservation and hit regions all
        // visit range axes in ascending key order. That shared order is what lets getAxisArea
        // reproduce the offsets that layoutRangeAxes uses.
        domainAxes = new TreeMap<>();
        rangeAxes = new TreeMap<>();

        // With auto range on, updateRanges fits each range axis to the visible domain window
        // rather than to all of the data.
        autoRange = true;
        this.valueLabelsVisible = true;
        rangeMarkerVisible = false;

        clipToArea = true;

        annotations = new ArrayList<>();

        // Under Android's Paint rules, a stroke width of 0 draws a one-pixel hairline whatever the
        // canvas scale.
        valueLinePaint.setStrokeWidth(0f);
        rangeLinePaint.setStrokeWidth(0f);

        // The intervals {5, 5} give 5-pixel dashes separated by 5-pixel gaps, starting at phase 0.
        valueLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        rangeLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    }

    /**
     * Draws the value label text centred vertically in textArea. With a renderer, the canvas is
     * saved and restored around the call and the renderer gets a fresh copy of valueLabelPaint, so
     * changes it makes to the paint or canvas do not reach later drawing.
     */
    private void drawValueText(Canvas canvas, String text, RectF textArea, float scalarValue, TextUtility.HorizontalAlignment horizontalAlignment) {
        if (rangeTextRenderer != null) {
            canvas.save();

            Paint paint = new Paint(valueLabelPaint);
            rangeTextRenderer.drawLabel(canvas, paint, text, textArea, horizontalAlignment);

            canvas.restore();
        } else
            TextUtility.drawAlignedText(
                    canvas,
                    text,
                    textArea,
                    TextUtility.VerticalAlignment.CENTER,
                    horizontalAlignment,
                    valueLabelPaint);
    }

    /**
     * Draws the lowest price of the visible window at its bar, mapping minMaxItem's min position
     * and min value through the two axes to pixels.
     */
    private void drawLowLabel(Canvas canvas, RectF dataArea, DomainAxis domainAxis, NumberAxis ValueAxis, OHLCMaxMinDataItem minMaxItem) {
        float domainCoord = domainAxis.valueToCoordinate(minMaxItem.getMinPosition(), dataArea);
        float valueCoord = ValueAxis.valueToCoordinate(minMaxItem.getMinValue(), dataArea);

        String valueText = domainNumberFormat.format(minMaxItem.getMinValue());

        // In the clamping below, index 0 serves as the text width and index 1 as its height.
        float[] textSize = TextUtility.measureTextBounds(valueText, domainLabelPaint);
        float halfWidth = textSize[0] * 0.5f;

        // keep the label inside the data area
        float textCenterX = domainCoord;
        float textCenterY = valueCoord;
        // Horizontal clamp example: halfWidth 20, point x 110, dataArea.left 100. Since 90 < 100,
        // the centre moves to 120 and the label's left edge sits on the data area edge. If the
        // text is wider than the data area, both tests fire and the right-edge rule wins.
        if (textCenterX - halfWidth < dataArea.left)
            textCenterX = dataArea.left + halfWidth;
        if (textCenterX + halfWidth > dataArea.right)
            textCenterX = dataArea.right - halfWidth;

        // The vertical clamp keeps a full text height, not half, of room above and below the
        // anchor point. This keeps the label clear of the top and bottom edges.
        if (textCenterY - textSize[1] < dataArea.top)
            textCenterY = dataArea.top + textSize[1];
        if (textCenterY + textSize[1] > dataArea.bottom)
            textCenterY = dataArea.bottom - textSize[1];

        TextUtility.drawAnchoredText(
                canvas,
                valueText,
                textCenterX,
                textCenterY,
                (short) 5,
                domainLabelPaint);
    }

    /**
     * Asks each range axis, in key order, to draw its markers across the data area. draw calls
     * this after the datasets, so the markers sit on top of them.
     */
    private void drawRangeAxes(Canvas canvas, RectF dataArea) {
        for (AbstractAxis abstractAxis : rangeAxes.values())
            if (abstractAxis instanceof NumberAxis)
                ((NumberAxis) abstractAxis).drawMarkers(canvas, dataArea);
    }

    /**
     * Lays out range axes outward from the data area in ascending key order. Axes at position 1
     * stack leftwards from dataArea.left; all others stack rightwards from dataArea.right.
     * Example: a left edge of 100 with two left axes 40 and 30 thick gives strips 60–100 and
     * 30–60. Each strip is recorded in chartGroup before it is drawn.
     */
    private void layoutRangeAxes(Canvas canvas, RectF dataArea, ChartLayout.ChartGroup chartGroup) {
        // axis layout
        float leftOffset = dataArea.left;
        float rightOffset = dataArea.right;
        // create a temporary rectangle
        RectF rectA = new RectF();
        // rectA is reused for every axis. Only its left and right change per axis; top and bottom
        // stay at the data area's.
        rectA.top = dataArea.top;
        rectA.bottom = dataArea.bottom;

        for (int index : rangeAxes.keySet()) {
            NumberAxis rangeAxis = rangeAxes.get(index);

            float thickness = rangeAxis.calculateThickness();
            // position 1: left of the data area
            if (rangeAxis.getPosition() == 1) {
                rectA.right = leftOffset;
                rectA.left = leftOffset - thickness;
                leftOffset -= thickness;
            } else {
                rectA.left = rightOffset;
                rectA.right = rightOffset + thickness;
                rightOffset += thickness;
            }

            // record the axis region for hit testing
            chartGroup.addRegion(new ChartLayout.IndexedBounds(rangeAxis.getPosition(), rectA));

            // tick labels and tick marks are only drawn when the axis has datasets
            int dsCount = getDatasetsForIndex(index).size();

            // getDatasetsForIndex counts both primary and secondary datasets bound to this key, so
            // an axis fed only by secondary datasets still gets tick labels.
            if (dsCount > 0) {
                if (rangeAxis.getVisibility() == AbstractAxis.Visibility.VISIBLE)
                    rangeAxis.drawTickLabels(canvas, rectA);

                if (rangeAxis.isTickMarksVisible())
                    rangeAxis.drawTickMarks(canvas, rectA);
            }

            // the axis line is drawn regardless of datasets
            if (rangeAxis.isAxisLineVisible())
                rangeAxis.drawAxisLine(canvas, rectA);
        }
    }

    /**
     * Draws the range marker and the value label for the price dataset, which is the last
     * OhlcDataset among the primary datasets. Nothing is drawn when there is no such dataset, it
     * has no items, or its range axis key is not registered. draw runs this last, so both lines
     * sit above datasets, annotations and overlay.
     */
    private void drawValueMarkers(Canvas canvas, RectF dataArea) {
        OhlcDataset ohlcDataset = findValueDataset();
        if (ohlcDataset == null || ohlcDataset.getItemCount() == 0)
            return;

        NumberAxis rangeAxis = rangeAxes.get(ohlcDataset.getRangeAxisIndex());
        if (rangeAxis == null)
            return;

        if (rangeMarkerVisible && rangeMarkerValue != 0)
            drawRangeMarker(canvas, dataArea, rangeAxis, ohlcDataset, rangeMarkerValue);

        if (valueLabelsVisible)
            drawValueLabels(canvas, dataArea, rangeAxis, ohlcDataset);
    }

    /**
     * True when the axis sits on the side chosen by domainRatePosition. A setting of 1 matches
     * axis position 1; any other setting (3) matches position 2, which is the value setRangeAxis
     * stores for location 3.
     */
    private boolean isDomainRateAxis(NumberAxis rangeAxis) {
        int position = 2;
        if (domainRatePosition == 1)
            position = 1;

        return rangeAxis.getPosition() == position;
    }

    /**
     * The same side test against rangeRatePosition, used for the value label.
     */
    private boolean isRangeRateAxis(NumberAxis rangeAxis) {
        int position = 2;
        if (rangeRatePosition == 1)
            position = 1;

        return rangeAxis.getPosition() == position;
    }

    /**
     * Collects the datasets bound to one range axis, primary ones first, then secondary ones.
     * secondaryDatasets may be null after clearSecondaryDatasets. An empty result means the axis
     * draws no tick labels, tick marks or grid lines.
     */
    private Collection<Dataset> getDatasetsForIndex(int rangeAxisIndex) {
        ArrayList<Dataset> list = new ArrayList<>();

        // If the main dataset is not empty add it to the collection
        if (primaryDatasets != null)
            if (getPrimaryDatasetsOf(rangeAxisIndex).size() != 0)
                list.addAll(getPrimaryDatasetsOf(rangeAxisIndex));

        // If the secondary dataset is not empty, add it to the collection
        if (secondaryDatasets != null)
            if (getSecondaryDatasetsOf(rangeAxisIndex).size() != 0)
                list.addAll(getSecondaryDatasetsOf(rangeAxisIndex));

        return list;
    }

    /**
     * Returns the values of the group's dataset map, so the collection follows that map's own
     * iteration order.
     */
    private static Collection<Dataset> getDatasetsOf(DatasetGroup datasetHolder) {
        return datasetHolder.getDatasets().values();
    }

    /**
     * Filters by the range axis index each dataset was given in addDataset or
     * setSecondaryDatasets. Returns a new list, which is empty when nothing matches.
     */
    private Collection<Dataset> getDatasetsOfIndex(DatasetGroup datasetHolder, int rangeAxisIndex) {
        ArrayList<Dataset> result = new ArrayList<>();

        for (Dataset d : datasetHolder.getDatasets().values())
            if (d.getRangeAxisIndex() == rangeAxisIndex)
                result.add(d);

        return result;
    }

    /**
     * Width reserved for a range marker label: the text width plus the left and right insets
     * (indexes 0 and 2) of range axis key 0. It measures after copying that axis's text size and
     * typeface into rangeLabelPaint, and requires an axis at key 0.
     */
    private float rangeLabelWidth(double value) {
        String text = (rangeFormatString != null) ? rangeFormatString : rangeNumberFormat.format(value);

        float[] insets = rangeAxes.get(0).getInsets();
        float left = insets[0];
        float right = insets[2];

        AbstractAxis axis = rangeAxes.get(0);
        rangeLabelPaint.setTextSize(axis.getTextSize());
        rangeLabelPaint.setTypeface(axis.getTypeface());

        return TextUtility.getTextWidth(text, rangeLabelPaint) + left + right;
    }

    /**
     * OHLC dataset
     */
    private float valueLabelWidth(OhlcDataset dataset) {
        // Width needed for the value label of the dataset's price bar, measured like
        // rangeLabelWidth against range axis key 0. Returns 0 when the dataset has no price bar
        // and rejects a null dataset.
        if (dataset == null)
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");

        PriceBar priceBar = dataset.getPriceBar();
        if (priceBar == null)
            return 0.0f;

        double rawValue = priceBar.value;

        String text = (valueFormatString != null) ? valueFormatString : valueNumberFormat.format(rawValue);

        float[] insets = rangeAxes.get(0).getInsets();
        float left = insets[0];
        float right = insets[2];

        AbstractAxis axis = rangeAxes.get(0);
        valueLabelPaint.setTextSize(axis.getTextSize());
        valueLabelPaint.setTypeface(axis.getTypeface());

        return TextUtility.getTextWidth(text, valueLabelPaint) + left + right;
    }

    /**
     * The loop keeps overwriting without breaking, so this returns the last OhlcDataset in primary
     * iteration order, or null when there is none. Secondary datasets are not searched.
     */
    private OhlcDataset findValueDataset() {
        OhlcDataset ohlcDataset = null;

        Collection<Dataset> datasets = getPrimaryDatasets();
        for (Dataset dataset : datasets)
            if (dataset instanceof OhlcDataset)
                ohlcDataset = (OhlcDataset) dataset;

        return ohlcDataset;
    }

    /**
     * Computes the tick-label column of one range axis, used to place value and marker labels
     * inside that axis. Lower keys on the same side push it outward; the loop stops at the
     * requested key, so higher keys have no effect. Returns null for an unregistered key. Example:
     * data left 100, key 0 on the left 40 thick, key 1 on the left 30 thick; for key 1, leftOffset
     * becomes −40, giving 30–60, as in layoutRangeAxes.
     */
    private RectF getAxisArea(RectF dataArea, int rangeAxisIndex, boolean lockHorizontal) {
        if (dataArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'plotArea'");

        if (!rangeAxes.containsKey(rangeAxisIndex))
            return null;

        RectF rectF = new RectF(dataArea);
        float leftOffset = 0.0f;
        float rightOffset = 0.0f;

        for (int index : rangeAxes.keySet()) {
            NumberAxis axis = rangeAxes.get(index);

            float thickness = axis.calculateThickness();
            // accumulate the thickness of the axes placed before the requested one
            if (index != rangeAxisIndex) {
                if (axis.getPosition() == 1)
                    leftOffset -= thickness;
                else
                    rightOffset += thickness;
            } else {
                // place the requested axis after the accumulated offset
                if (axis.getPosition() == 1) {
                    rectF.right = rectF.left + leftOffset;
                    rectF.left = rectF.right - thickness;
                } else {
                    rectF.left = rectF.right + rightOffset;
                    rectF.right = rectF.left + thickness;
                }
                break;
            }
        }

        // The strip is narrowed to the text column: tick label thickness minus both insets.
        // Example: a left strip 30–60, tick thickness 28 and insets 4 and 6 give a text width of
        // 18, a right edge of 54 and a left edge of 36.
        NumberAxis axis = rangeAxes.get(rangeAxisIndex);
        float tickThickness = axis.getTickLabelThickness();
        float textThickness;

        float[] rangeInsets = axis.getInsets();
        textThickness = tickThickness - rangeInsets[0] - rangeInsets[2];

        if (axis.getPosition() == 1) {
            rectF.right -= rangeInsets[2];
            rectF.left = rectF.right - textThickness;
        } else {
            rectF.left += rangeInsets[0];
            rectF.right = rectF.left + textThickness;
        }

        return rectF;
    }

    /**
     * Reports domain axis key 0 for any point inside the group's plot area. hitTest calls this
     * only after no range axis region matched.
     */
    private HitTestResults domainAxisHitTest(ChartLayout.ChartGroup group, float x, float y) {
        HitTestResults hitTestResults = new HitTestResults();

        RectF domainAxisArea = group.getPlotArea();
        if (domainAxisArea.contains(x, y))
            hitTestResults.add(new HitTestEntry(HitObjectType.DOMAIN_AXIS, domainAxes.get(Integer.valueOf(0))));

        return hitTestResults;
    }

    /**
     * Scans the regions recorded by layoutRangeAxes and stops at the first one that contains the
     * point. The region's list position is passed as the range axis key and index, so at most one
     * entry is returned.
     */
    private HitTestResults rangeAxisHitTest(ChartLayout.ChartGroup group, float x, float y) {
        HitTestResults hitTestResults = new HitTestResults();

        int regionCount = group.getRegions().size();

        for (int i = 0; i < regionCount; i++) {
            ChartLayout.IndexedBounds indexedBounds = group.getRegions().get(i);
            if (indexedBounds.getBounds().contains(x, y)) {
                int index = i;
                hitTestResults.add(new HitTestEntry(HitObjectType.RANGE_AXIS, rangeAxes.get(Integer.valueOf(index)), index));
                break;
            }
        }

        return hitTestResults;
    }

    /**
     * Label location of the range axis: 1 left, 2 center, anything else right
     */
    private TextUtility.HorizontalAlignment getDomainLabelAlignment() {
        // Derives the range marker label alignment from range axis key 0 unless one was set
        // explicitly. Example: label location 1 gives LEFT when that axis is on the
        // domainRatePosition side. It gives RIGHT when the axis is on the other side, because
        // drawRangeMarker then puts the label across the data area from the axis.
        NumberAxis axis = rangeAxes.get(0);
        short labelLocation = axis.getLabelAlignment();

        if (domainLabelAlignment == null) {
            // the axis is on the configured side
            if (isDomainRateAxis(axis)) {
                if (labelLocation == 1)
                    return TextUtility.HorizontalAlignment.LEFT;
                else if (labelLocation == 2)
                    return TextUtility.HorizontalAlignment.CENTER;
                else
                    return TextUtility.HorizontalAlignment.RIGHT;
            } else {
                // the axis is on the other side, so the alignment is mirrored
                if (labelLocation == 1)
                    return TextUtility.HorizontalAlignment.RIGHT;
                else if (labelLocation == 2)
                    return TextUtility.HorizontalAlignment.CENTER;
                else
                    return TextUtility.HorizontalAlignment.LEFT;
            }
        } else
            return domainLabelAlignment;
    }

    /**
     * Label location of the range axis: 1 left, 2 center, anything else right
     */
    private TextUtility.HorizontalAlignment getRangeLabelAlignment() {
        // The same derivation for the value label, using rangeRatePosition and the explicit
        // rangeLabelAlignment.
        NumberAxis rangeAxis = rangeAxes.get(0);
        short labelAlignment = rangeAxis.getLabelAlignment();

        if (rangeLabelAlignment == null) {
            // the axis is on the configured side
            if (isRangeRateAxis(rangeAxis)) {
                if (labelAlignment == 1)
                    return TextUtility.HorizontalAlignment.LEFT;
                else if (labelAlignment == 2)
                    return TextUtility.HorizontalAlignment.CENTER;
                else
                    return TextUtility.HorizontalAlignment.RIGHT;
            } else {
                // the axis is on the other side, so the alignment is mirrored
                if (labelAlignment == 1)
                    return TextUtility.HorizontalAlignment.RIGHT;
                else if (labelAlignment == 2)
                    return TextUtility.HorizontalAlignment.CENTER;
                else
                    return TextUtility.HorizontalAlignment.LEFT;
            }
        } else
            return rangeLabelAlignment;
    }

    /**
     * Draw the visible chart markers against their range axes
     */
    private void drawAnnotations(Canvas canvas, RectF dataArea) {
        // The domain range is read once and shared by all markers. Markers without a registered
        // range axis are skipped. Visible markers get the data area, the domain range and their
        // axis's range so they can map values to pixels.
        double[] dr = getDomainAxis().getRange();
        double xMin = dr[0];
        double xMax = dr[1];

        for (ChartMarker chartMarker : annotations) {
            NumberAxis rangeAxis = rangeAxes.get(chartMarker.getColor());
            if (rangeAxis == null)
                continue;

            double[] rr = rangeAxis.getRange();
            double yMin = rr[0];
            double yMax = rr[1];

            if (chartMarker.isVisible())
                chartMarker.draw(canvas, dataArea, xMin, xMax, yMin, yMax);
        }
    }

    /**
     * Draws each primary dataset in the group's listDatasets order, using the current domain range
     * and the range of that dataset's own axis. Datasets whose range axis key is not registered
     * are skipped.
     */
    private void drawDatasets(Canvas canvas, RectF dataArea) {
        double minRange = Double.MAX_VALUE;
        double maxRange = Double.MIN_VALUE;

        for (Dataset dataset : getAllDatasets()) {
            double dsMax = dataset.getMaxValue();
            if (maxRange < dsMax)
                maxRange = dsMax;

            double dsMin = dataset.getMinValue();
            if (minRange > dsMin)
                minRange = dsMin;
        }

        if (maxRange != Double.NEGATIVE_INFINITY && minRange != Double.POSITIVE_INFINITY)
            ;

        // The domain range comes from axis key 0 and is shared by every dataset drawn below.
        double[] domainRange = getDomainAxis().getRange();
        double hMin = domainRange[0];
        double hMax = domainRange[1];

        for (Dataset dataset : primaryDatasets.listDatasets()) {
            int ndxRangeAxis = dataset.getRangeAxisIndex();
            AbstractAxis vAxis = rangeAxes.get(ndxRangeAxis);
            if (vAxis == null)
                continue;

            double[] vr = vAxis.getRange();

            double vMin = vr[0];
            double vMax = vr[1];

            dataset.draw(canvas, dataArea, hMin, hMax, vMin, vMax);
        }
    }

    /**
     * The domain axis strip spans the data area's width, from its bottom down to the bottom of the
     * area passed in, which draw gives as the inset-reduced chart area. It is stored in the group
     * before any axis drawing.
     */
    private void drawDomainAxis(Canvas canvas, RectF plotArea, RectF dataArea, ChartLayout.ChartGroup group) {
        RectF domainAxisArea = new RectF(
                dataArea.left,
                dataArea.bottom,
                dataArea.right,
                plotArea.bottom);

        AbstractAxis domainAxis = domainAxes.get(0);

        group.setDomainAxisArea(domainAxisArea);

        if (domainAxis.getVisibility() == AbstractAxis.Visibility.VISIBLE)
            domainAxis.drawTickLabels(canvas, domainAxisArea);

        if (domainAxis.isTickMarksVisible())
            domainAxis.drawTickMarks(canvas, domainAxisArea);

        if (domainAxis.isAxisLineVisible())
            domainAxis.drawAxisLine(canvas, domainAxisArea);
    }

    /**
     * The overlay draws with the canvas saved. The finally block restores it even if
     * drawForeground throws, keeping the outer draw's save and restore balanced.
     */
    private void drawOverlay(Canvas canvas, ChartLayout plotGroups) {
        if (overlayPainter == null)
            return;

        try {
            canvas.save();
            overlayPainter.drawForeground(canvas, plotGroups);
        } finally {
            canvas.restore();
        }
    }

    /**
     * Draw the grid lines of the horizontal and vertical axes
     *
     * @param canvas
     * @param dataArea
     */
    private void drawAxes(Canvas canvas, RectF dataArea) {
        // draw the vertical lines (Domain)
        for (int index : domainAxes.keySet()) {
            // Grid lines of every domain axis are drawn when enabled. A range axis needs both
            // datasets and enabled grid lines, the same data rule that layoutRangeAxes applies to
            // tick labels.
            boolean isGridLinesVisible = domainAxes.get(index).isGridLinesVisible();
            if (isGridLinesVisible)
                domainAxes.get(index).drawGridLines(canvas, dataArea);
        }

        // draw the horizontal line (Range)
        for (int index : rangeAxes.keySet())
            if (getDatasetsForIndex(index).size() > 0 && rangeAxes.get(index).isGridLinesVisible())
                rangeAxes.get(index).drawGridLines(canvas, dataArea);
    }

    /**
     * Mirrors drawLowLabel for the highest price, using the max position and max value, and anchor
     * argument 8 instead of 5.
     */
    private void drawHighLabel(Canvas canvas, RectF dataArea,
                               DomainAxis domainAxis, NumberAxis ValueAxis, OHLCMaxMinDataItem minMaxItem) {
        float domainCoord = domainAxis.valueToCoordinate(minMaxItem.getMaxPosition(), dataArea);
        float valueCoord = ValueAxis.valueToCoordinate(minMaxItem.getMaxValue(), dataArea);

        String valueText = domainNumberFormat.format(minMaxItem.getMaxValue());

        float[] textSize = TextUtility.measureTextBounds(valueText, domainLabelPaint);
        float halfWidth = textSize[0] * 0.5f;

        // keep the label inside the data area
        float textCenterX = domainCoord;
        float textCenterY = valueCoord;
        if (textCenterX - halfWidth < dataArea.left)
            textCenterX = dataArea.left + halfWidth;
        if (textCenterX + halfWidth > dataArea.right)
            textCenterX = dataArea.right - halfWidth;

        if (textCenterY - textSize[1] < dataArea.top)
            textCenterY = dataArea.top + textSize[1];
        if (textCenterY + textSize[1] > dataArea.bottom)
            textCenterY = dataArea.bottom - textSize[1];

        TextUtility.drawAnchoredText(
                canvas,
                valueText,
                textCenterX,
                textCenterY,
                (short) 8,
                domainLabelPaint);
    }

    /**
     * Draw OHLC labels
     */
    private void drawOhlcLabels(Canvas canvas, RectF dataArea) {
        // get the price dataset
        OhlcDataset ohlcDataset = findValueDataset();
        // The labels need the price dataset with at least one item and a registered axis;
        // otherwise nothing is drawn.
        if (ohlcDataset == null || ohlcDataset.getItemCount() == 0)
            return;

        // get the range axis
        NumberAxis rangeAxis = rangeAxes.get(ohlcDataset.getRangeAxisIndex());
        if (rangeAxis == null)
            return;

        // visible domain range
        DomainAxis domainAxis = (DomainAxis) domainAxes.get(0);
        // The domain range bounds are rounded outward to whole item indexes. For example, a range
        // from 20.3 to 70.2 gives 20 and 71.
        double[] domainRange = domainAxis.getRange();
        int xLow = (int) Math.floor(domainRange[0]);
        int xHigh = (int) Math.ceil(domainRange[1]);

        // The high and low labels take colour, size and typeface from the price dataset's range
        // axis, replacing whatever domainLabelPaint held.
        domainLabelPaint.setColor(rangeAxis.getTextColor());
        domainLabelPaint.setTextSize(rangeAxis.getTextSize());
        domainLabelPaint.setTypeface(rangeAxis.getTypeface());

        // maxDataItem is the last valid index. The two lines below clamp the first visible index
        // into 0..maxDataItem: with 100 items, 20 stays 20, 150 becomes 99 and −3 becomes 0.
        int maxDataItem = ohlcDataset.getItemCount() - 1;

        // clamp the first visible index to the dataset
        int xMax = (xLow > maxDataItem) ? maxDataItem : xLow;

        xMax = (xMax < 0) ? 0 : xMax;


        // maxItem is the larger of the rounded right edge (at least 0) and itemCount −
        // visibleCount, the same right bound that updateRanges uses. minItem takes the smaller of
        // maxItem and the clamped index, so both indexes passed to getItem lie between 0 and the
        // last item.
        int maxItem = Math.max(
                xHigh >= 0 ? xHigh : 0,
                (ohlcDataset.getItemCount() - ohlcDataset.getVisibleCount()));
        int minItem = xMax < maxItem ? xMax : maxItem;


        // The min/max search receives the dates of those two items. A null result draws neither
        // label.
        OHLCMaxMinDataItem minMaxItem = ohlcDataset.getMinMaxItem(
                ohlcDataset.getItem(xMax).date,
                ohlcDataset.getItem(minItem).date);
        if (minMaxItem == null)
            return;

        drawHighLabel(canvas, dataArea, domainAxis, rangeAxis, minMaxItem);
        drawLowLabel(canvas, dataArea, domainAxis, rangeAxis, minMaxItem);
    }

    /**
     * Draws a horizontal line at the marker price across the data area, plus its label. The label
     * sits either in the axis's tick-label column or beside the data area, and its size and
     * typeface come from the axis.
     */
    private void drawRangeMarker(Canvas canvas, RectF dataArea, NumberAxis rangeAxis, OhlcDataset dataset, double rangeMarker) {
        double[] range = rangeAxis.getRange();
        if (rangeMarker > range[0] || rangeMarker < range[1])
            return;

        rangeLabelPaint.setTextSize(rangeAxis.getTextSize());
        rangeLabelPaint.setTypeface(rangeAxis.getTypeface());

        float coordinate = rangeAxis.valueToCoordinate(rangeMarker, dataArea);
        String valueText = rangeNumberFormat.format(rangeMarker);
        float halfTextHeight = TextUtility.getTextHeight(valueText, rangeLabelPaint) * 0.5f;

        // skip the marker when its label would not fit inside the clip bounds
        Rect boundsRect = canvas.getClipBounds();
        // Example: clip top 0, half text height 8, marker at y 5. Since 8 > 5, the whole marker,
        // line included, is skipped rather than drawn with a cut-off label.
        if (halfTextHeight > boundsRect.bottom - coordinate ||
                halfTextHeight > coordinate - boundsRect.top)
            return;

        // draw range markers
        canvas.drawLine(dataArea.left, coordinate, dataArea.right, coordinate, rangeLinePaint);

        // then define the area of the label
        RectF textArea;
        // Holds the axis position. Position 1, with the axis on the left, puts the label on the
        // right of the data area; any other value puts it on the left.
        short rangeAxisLabelAlignment = rangeAxis.getPosition();
        float[] insets = rangeAxis.getInsets();

        // On the configured side, the label fills the axis's tick-label column from getAxisArea,
        // trimmed to the text height around the marker. Otherwise it sits beside the data area on
        // the side away from the axis, rangeLabelWidth wide less the insets.
        if (isDomainRateAxis(rangeAxis)) {
            int index = dataset.getRangeAxisIndex();
            // The key is registered here, because drawValueMarkers already resolved it to
            // rangeAxis before calling this method, so getAxisArea does not return null.
            textArea = getAxisArea(dataArea, index, false);
            textArea.top = coordinate - halfTextHeight;
            textArea.bottom = coordinate + halfTextHeight;
        } else {
            float textWidth = rangeLabelWidth(rangeMarker);
            if (rangeAxisLabelAlignment == 1)
                textArea = new RectF(
                        dataArea.right + insets[0],
                        coordinate - halfTextHeight,
                        dataArea.right + textWidth - insets[2],
                        coordinate + halfTextHeight);
            else
                textArea = new RectF(
                        dataArea.left - textWidth + insets[0],
                        coordinate - halfTextHeight,
                        dataArea.left - insets[2],
                        coordinate + halfTextHeight);
        }

        drawRangeText(
                canvas,
                valueText,
                textArea,
                coordinate,
                getDomainLabelAlignment());
    }

    /**
     * The counterpart of drawValueText for the range marker label. It uses domainTextRenderer and
     * a copy of rangeLabelPaint, with the same save and restore around the renderer.
     */
    private void drawRangeText(Canvas canvas, String text, RectF textArea, float value, TextUtility.HorizontalAlignment horizontalAlignment) {
        if (domainTextRenderer != null) {
            canvas.save();

            Paint paint = new Paint(rangeLabelPaint);
            domainTextRenderer.drawLabel(canvas, paint, text, textArea, horizontalAlignment);

            canvas.restore();
        } else
            TextUtility.drawAlignedText(
                    canvas,
                    text,
                    textArea,
                    TextUtility.VerticalAlignment.CENTER,
                    horizontalAlignment,
                    rangeLabelPaint);
    }

    /**
     * Prefers the dataset's current time item when it is a PriceBar and otherwise falls back to
     * the dataset's price bar. A missing or hidden bar draws nothing.
     */
    private void drawValueLabels(Canvas canvas, RectF dataArea, NumberAxis rangeAxis, OhlcDataset dataset) {
        TimeItem currItem = dataset.getTimeItem();
        PriceBar priceBar = (currItem != null && currItem instanceof PriceBar) ? (PriceBar) currItem
                : dataset.getPriceBar();

        if (priceBar == null || priceBar.isHidden())
            return;


        double[] range = rangeAxis.getRange();
        if (priceBar.value > range[0] || priceBar.value < range[1])
            return;

        valueLabelPaint.setTextSize(rangeAxis.getTextSize());
        valueLabelPaint.setTypeface(rangeAxis.getTypeface());

        float coordinate = rangeAxis.valueToCoordinate(priceBar.value, dataArea);
        String text = valueNumberFormat.format(priceBar.value);
        // offset is half the label's text height. It sets both the clip test below and the label's
        // height around the line.
        float offset = TextUtility.getTextHeight(text, valueLabelPaint) * 0.5f;

        // skip the label when it would not fit inside the clip bounds
        Rect boundsRect = canvas.getClipBounds();
        // The same clip test as the range marker: the label needs half its height of room on both
        // sides of the line inside the clip bounds.
        if (offset > boundsRect.bottom - coordinate ||
                offset > coordinate - boundsRect.top)
            return;

        // draw the value line
        canvas.drawLine(dataArea.left, coordinate, dataArea.right, coordinate, valueLinePaint);

        // then define the area of the label
        RectF textArea;
        short rangeAxisLocation = rangeAxis.getPosition();
        float[] insets = rangeAxis.getInsets();
        // On the configured side, the label uses the axis's tick-label column. Otherwise it goes
        // beside the data area with valueLabelWidth, which matches the width calculateDataArea
        // reserves on the rangeRatePosition side.
        if (isRangeRateAxis(rangeAxis)) {
            int index = dataset.getRangeAxisIndex();
            textArea = getAxisArea(dataArea, index, false);
            textArea.top = coordinate - offset;
            textArea.bottom = coordinate + offset;
        } else {
            float textWidth = valueLabelWidth(dataset);
            if (rangeAxisLocation == 1)
                textArea = new RectF(
                        dataArea.right + insets[0],
                        coordinate - offset,
                        dataArea.right + textWidth - insets[2],
                        coordinate + offset);
            else
                textArea = new RectF(
                        dataArea.left - textWidth + insets[0],
                        coordinate - offset,
                        dataArea.left - insets[2],
                        coordinate + offset);
        }

        drawValueText(
                canvas,
                text,
                textArea,
                coordinate,
                getRangeLabelAlignment());
    }

    /**
     * Replaces the value label format; null is rejected. valueFormatString is left as it is, so
     * width measuring keeps using a pattern set earlier.
     */
    public void setValueNumberFormat(NumberFormat numberFormat) {
        if (numberFormat == null)
            throw new IllegalArgumentException("Null is not permitted. : 'numberFormat'");

        valueNumberFormat = numberFormat;
    }

    /**
     * Sets the side of the value label
     *
     * @param rangeRatePosition 1 (left) or 3 (right)
     */
    public void setRangeRatePosition(short rangeRatePosition) {
        // Only 1 and 3 are accepted. Any other value throws and leaves the setting unchanged.
        if ((rangeRatePosition == 1) || (rangeRatePosition == 3))
            this.rangeRatePosition = rangeRatePosition;
        else
            throw new IllegalArgumentException("position of rate must be left or right");
    }

    /**
     * Sets the range axis at the given index
     *
     * @param rangeAxisIndex    value axis index
     * @param rangeAxisLocation value axis position: 1 (left) or 3 (right)
     */
    public void setRangeAxis(int rangeAxisIndex, NumberAxis rangeAxis, short rangeAxisLocation) {
        // Maps the public locations 1 and 3 to stored axis positions 1 and 2, which layout, hit
        // testing and the rate-side checks compare against. Any other location throws before the
        // map is touched. An axis put at an existing key replaces the earlier one.
        if (rangeAxis == null)
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxis'");

        if ((rangeAxisLocation == 1) || (rangeAxisLocation == 3))
            rangeAxis.setPosition(rangeAxisLocation == 1 ? (short) 1 : (short) 2);
        else
            throw new IllegalArgumentException("position of range axis must be left or right");

        rangeAxes.put(Integer.valueOf(rangeAxisIndex), rangeAxis);
    }

    /**
     * Returns all _Datasets_.
     *
     * @return the primary datasets followed by the secondary datasets
     */
    public Collection<Dataset> getAllDatasets() {
        // Builds a new list with primary datasets first, then secondary ones, skipping the
        // secondary group while it is null.
        ArrayList<Dataset> list = new ArrayList<>();

        // If the main dataset is not empty add it to the collection
        if (primaryDatasets != null)
            if (getPrimaryDatasets().size() != 0)
                list.addAll(getPrimaryDatasets());

        // If the secondary dataset is not empty, add it to the collection
        if (secondaryDatasets != null)
            if (getSecondaryDatasets().size() != 0)
                list.addAll(getSecondaryDatasets());

        return list;
    }

    /**
     * Computes the data area inside plotArea. It removes the inherited insets, then the inset
     * helper's area when enabled. Next it removes either the fixed left and right insets or room
     * for every range axis and the value label, and finally the domain axis title height at the
     * bottom. Throws IllegalStateException unless axes are registered at domain key 0 and range
     * key 0.
     */
    public RectF calculateDataArea(RectF plotArea, boolean expandAxis) {
        if (plotArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'plotArea'");

        AbstractAxis domainAxis = domainAxes.get(0);
        if (domainAxis == null)
            throw new IllegalStateException("Null is not permitted. : 'domainAxis'");

        AbstractAxis rangeAxis = rangeAxes.get(0);
        if (rangeAxis == null)
            throw new IllegalStateException("Null is not permitted. : 'Axis'");

        // calculate inset size
        RectF reduced = new RectF(
                plotArea.left + insets[0],
                plotArea.top + insets[1],
                plotArea.right - insets[2],
                plotArea.bottom - insets[3]);

        // reduced area after inset area is reduced
        RectF eliminatedInsets;
        // With inset helpers disabled or absent, a copy of the reduced rectangle is used;
        // otherwise computeInsetArea decides the remaining area.
        if (!insetsEnabled || insetsHelper == null)
            eliminatedInsets = new RectF(reduced);
        else
            eliminatedInsets = computeInsetArea(reduced);

        // The domain axis title height is taken off the bottom in both branches. This leaves the
        // strip that drawDomainAxis uses below the data area.
        float heightH = domainAxis.getTitleHeight();

        // result is the same object as eliminatedInsets and is adjusted in place.
        RectF result = eliminatedInsets;

        if (!expandAxis) {
            // adjusts the data area
            result.set(
                    result.left + leftInset,
                    result.top,
                    result.right - rightInset,
                    result.bottom - heightH);
        } else {
            // reserve room for each range axis
            for (int index : rangeAxes.keySet()) {
                // Each axis at position 1 moves the left edge right by its thickness; every other
                // axis moves the right edge in.
                NumberAxis axis = rangeAxes.get(index);

                float axisWidth = axis.calculateThickness();
                if (axis.getPosition() == 1)
                    result.left += axisWidth;
                else
                    result.right -= axisWidth;
            }

            // make room for the value label when it is visible
            if (valueLabelsVisible) {
                // Without a price dataset, the thickness of range axis key 0 is used as the label
                // width. The width is measured from plotArea's edge, so space already taken by
                // axes on that side counts toward it. Example: plot right edge 500 and axes
                // leaving the right edge at 440. A label 70 wide moves the right edge to 430; a
                // label 50 wide changes nothing.
                OhlcDataset dataset = findValueDataset();
                float textWidth = (dataset != null) ? valueLabelWidth(dataset) : rangeAxes.get(0).calculateThickness();
                if (rangeRatePosition == 1) {
                    if (textWidth > result.left - plotArea.left)
                        result.left = plotArea.left + textWidth;
                } else {
                    if (textWidth > plotArea.right - result.right)
                        result.right = plotArea.right - textWidth;
                }
            }

            // reserve room for the domain axis
            result.bottom -= heightH;
        }

        return result;
    }

    /**
     * Do click testing
     *
     * @param chartGroups plot data group
     * @param sx          x-axis coordinate
     * @param sy          y-axis coordinate
     */
    protected HitTestResults hitTest(
            ChartLayout.ChartGroup chartGroups,
            float sx,
            float sy) {
        // range axes are tested first
        HitTestResults tickLabelResult = rangeAxisHitTest(
                chartGroups,
                sx,
                sy);
        // Range axis regions take priority. The domain axis is tested only when no region contains
        // the point, so a point inside both reports the range axis.
        if (tickLabelResult.hasResults())
            return tickLabelResult;

        // then the domain axis
        HitTestResults plotAreaResult = domainAxisHitTest(
                chartGroups,
                sx,
                sy);

        return plotAreaResult;
    }

    /**
     * Sets the formatter of every range axis
     *
     * @param rangeAxisFormatter range axis formatter
     */
    @Override
    public void setRangeAxisFormatter(AxisFormatter rangeAxisFormatter) {
        if (rangeAxisFormatter == null)
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxisFormatter'");

        // The same formatter instance goes to every range axis registered now. Axes added later
        // keep their own formatter.
        for (NumberAxis rangeAxis : rangeAxes.values())
            rangeAxis.setRangeFormatter(rangeAxisFormatter);
    }

    /**
     * Returns the first chart marker containing the point, or null if there is none.
     *
     * @param localX x-axis coordinate
     * @param localY y-axis coordinate
     */
    public ChartMarker findAnnotation(float localX, float localY) {
        // Markers are tested in list order, so where markers overlap, the earliest one in the list
        // is returned.
        for (ChartMarker marker : annotations) {
            if (marker.containsPoint(localX, localY))
                return marker;
        }

        return null;
    }

    /**
     * Sets the number format of the high and low labels
     *
     * @param numberFormat number format
     */
    @Override
    public void setDomainNumberFormat(NumberFormat numberFormat) {
        if (numberFormat == null)
            throw new IllegalArgumentException("Null is not permitted. : 'numberFormat'");

        domainNumberFormat = numberFormat;
    }

    /**
     * Set the value label format pattern
     *
     * @param formatString decimal format pattern
     */
    @Override
    public void setValueFormatString(String formatString) {
        if (formatString == null)
            throw new IllegalArgumentException("Null is not permitted. : 'formatString'");

        // Building the DecimalFormat first means an invalid pattern throws
        // IllegalArgumentException before either field changes. The stored string is later
        // measured by valueLabelWidth.
        NumberFormat numberFormat = new DecimalFormat(formatString);
        setValueNumberFormat(numberFormat);

        valueFormatString = formatString;
    }

    /**
     * Sets the range marker label format pattern.
     *
     * @param formatString decimal format pattern
     */
    @Override
    public void setRangeFormatString(String formatString) {
        if (formatString == null)
            throw new IllegalArgumentException("Null is not permitted. : 'formatString'");

        // As with the value pattern, an invalid pattern throws before anything changes. The stored
        // string is later measured by rangeLabelWidth.
        NumberFormat numberFormat = new DecimalFormat(formatString);
        setRangeNumberFormat(numberFormat);

        rangeFormatString = formatString;
    }

    public void addDataset(int index, Dataset dataset, int rangeIndex) {
        if (dataset == null)
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");

        // The range axis index is set on the dataset before it is stored, and getDatasetsForIndex
        // later filters on it. index is only the key within the primary group.
        dataset.setRangeAxisIndex(rangeIndex);
        primaryDatasets.putDataset(index, dataset);
    }

    public void setDomainAxis(int axisIndex, AbstractAxis axis) {
        if (axis == null)
            throw new IllegalArgumentException("Null is not permitted. : 'domainAxis'");

        domainAxes.put(Integer.valueOf(axisIndex), axis);
    }

    public void setSecondaryDatasets(DatasetGroup datasetHolder, int rangeAxisIndex) {
        if (datasetHolder == null)
            throw new IllegalArgumentException("Null is not permitted. : 'datasetHolder'");

        // Every dataset in the group is rebound to the given range axis, overwriting any earlier
        // index, before this group replaces the previous secondary group.
        for (Dataset dataset : datasetHolder.listDatasets())
            dataset.setRangeAxisIndex(rangeAxisIndex);

        secondaryDatasets = datasetHolder;
    }

    /**
     * Update the range.
     */
    public void updateRanges(RectF dataArea) {
        // Requires a DomainAxis at key 0, because of the cast. The first time-based dataset, found
        // directly or through a BaseTimeChart, bounds the right edge of the window.
        double[] domainRange = ((DomainAxis) domainAxes.get(0)).getRange();
        AbstractTimeDataset timeDataset = null;

        for (Dataset dataset : getAllDatasets()) {
            if (dataset instanceof AbstractTimeDataset) {
                timeDataset = (AbstractTimeDataset) dataset;
                break;
            } else if (dataset instanceof BaseTimeChart) {
                timeDataset = ((BaseTimeChart) dataset).getTimeDataset();
                break;
            }
        }

        double left = domainRange[0];
        double right = domainRange[1];
        if (timeDataset != null) {
            // Example: 200 items with 60 visible give 140, so a window ending at 120.5 widens to
            // 140. The line after this block keeps the result from going below 0.
            int maxRight = timeDataset.getItemCount() - timeDataset.getVisibleCount();
            right = Math.max(maxRight, right);
        }
        right = Math.max(right, 0);

        // vertical ranges: with auto range they follow the visible domain, otherwise all data
        for (int rangeAxisIndex : rangeAxes.keySet()) {
            NumberAxis valueAxis = rangeAxes.get(rangeAxisIndex);

            // With auto range, each axis fits its stacked datasets to the left..right window;
            // otherwise configureRange gets the datasets without a window. An axis without
            // datasets still receives an empty collection.
            if (autoRange)
                valueAxis.configureStackedRange(
                        getDatasetsForIndex(rangeAxisIndex),
                        left,
                        right,
                        dataArea);
            else
                valueAxis.configureRange(
                        getDatasetsForIndex(rangeAxisIndex),
                        dataArea);
        }

        // Only the first ScalableDataset in getAllDatasets order receives scale ranges. The loop
        // breaks after it even when its axis key is unregistered.
        for (Dataset dataset : getAllDatasets()) {
            if (!(dataset instanceof ScalableDataset))
                continue;

            ScalableDataset scalable = ((ScalableDataset) dataset);

            // The ranges are read after the configure loop above, so they already reflect this
            // update.
            double[] hr = getDomainAxis().getRange();
            double hMin = hr[0];
            double hMax = hr[1];

            int ndxRangeAxis = scalable.getRangeAxisIndex();
            AbstractAxis vAxis = rangeAxes.get(ndxRangeAxis);
            if (vAxis != null) {
                double[] vr = vAxis.getRange();
                double vMin = vr[0];
                double vMax = vr[1];

                ((ScalableDataset) dataset).setScaleRanges(vMin, vMax, hMin, hMax);
            }
            // only the first scalable dataset is updated
            break;
        }
    }

    /**
     * Sets a fixed range marker label alignment. Null is rejected, so once set, the alignment
     * derived from the axis is no longer used.
     */
    public void setDomainLabelAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
        if (horizontalAlignment == null)
            throw new IllegalArgumentException("Null is not permitted. : 'horizontalAlignment'");

        this.domainLabelAlignment = horizontalAlignment;
    }

    /**
     * draw
     *
     * @param canvas        canvas Canvas
     * @param plotGroups    graph group
     * @param plotFrameFlag whether room is reserved for the axes and labels
     */
    void draw(Canvas canvas, ChartLayout plotGroups, boolean plotFrameFlag) {
        // Validates the canvas, then runs a fixed sequence inside one save and restore. Ranges are
        // updated with the chart area before the data area is computed, because the data area does
        // not exist yet. The drawing steps that follow paint later items over earlier ones, so
        // moving a step changes what covers what.
        if (canvas == null)
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");

        // find the group of this plot
        ChartLayout.ChartGroup chartGroup = plotGroups.findGroup(name);

        // draw requires a group registered under this plot's name that has a chart area.
        RectF chartArea = chartGroup.getChartArea();
        if (chartArea == null)
            throw new IllegalArgumentException("Null is not permitted. : 'chartArea'");

        // Save the previous state
        canvas.save();

        // Limit the drawing area
        if (this.clipToArea)
            canvas.clipRect(chartArea);

        // Draw the chart background
        canvas.drawRect(chartArea, backgroundPaint);

        // 内嵌区域已经是被绘制成的部分
        RectF eliminatedInsets;

        // Calculate the plot inset area
        RectF reduced = new RectF(
                chartArea.left + insets[0],
                chartArea.top + insets[1],
                chartArea.right - insets[2],
                chartArea.bottom - insets[3]);
        // The inset area is drawn here with drawInsetArea, while calculateDataArea computes the
        // same area with computeInsetArea. The rectangle from this step is the plot area given to
        // drawDomainAxis.
        if (!insetsEnabled || insetsHelper == null)
            eliminatedInsets = new RectF(reduced);
        else
            eliminatedInsets = drawInsetArea(canvas, reduced);

        // Update the range object
        updateRanges(chartArea);

        // Calculate chart shape area
        RectF dataArea = calculateDataArea(chartArea, plotFrameFlag);

        // Set the plot group data area
        chartGroup.setDataArea(dataArea);

        // Fill the background color of the plot area
        canvas.drawRect(dataArea, plotBackgroundPaint);

        // Draw the grid lines of the horizontal and vertical axes
        drawAxes(canvas, dataArea);

        // draw the datasets
        drawDatasets(canvas, dataArea);

        // draw the range axis markers
        drawRangeAxes(canvas, dataArea);

        // lay out and draw the range axes
        layoutRangeAxes(canvas, dataArea, chartGroup);

        // draw the domain axis
        drawDomainAxis(canvas, eliminatedInsets, dataArea, chartGroup);

        // plot OHLC prompt labels
        drawOhlcLabels(canvas, dataArea);

        // draw this ChartMarker
        drawAnnotations(canvas, dataArea);

        // let the plot decorator draw
        if (initializeItem != null)
            initializeItem.initialize(canvas, this, plotGroups);

        // draw the overlay
        drawOverlay(canvas, plotGroups);

        // Draw range marker and value line
        drawValueMarkers(canvas, dataArea);

        // Restore the previous state
        canvas.restore();
    }

    /**
     * Replaces the range marker label format; null is rejected. rangeFormatString is left as it
     * is, so width measuring keeps using a pattern set earlier.
     */
    public void setRangeNumberFormat(NumberFormat numberFormat) {
        if (numberFormat == null)
            throw new IllegalArgumentException("Null is not permitted. : 'numberFormat'");

        rangeNumberFormat = numberFormat;
    }

    /**
     * Sets the side of the range marker label
     *
     * @param domainRatePosition 1 (left) or 3 (right)
     */
    public void setDomainRatePosition(short domainRatePosition) {
        // Only 1 and 3 are accepted. Any other value throws and leaves the setting unchanged.
        if ((domainRatePosition == 1) || (domainRatePosition == 3))
            this.domainRatePosition = domainRatePosition;
        else
            throw new IllegalArgumentException("position of rate must be left or right");
    }

    /**
     * Sets a fixed value label alignment. Null is rejected, so once set, the alignment derived
     * from the axis is no longer used.
     */
    public void setRangeLabelAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
        if (horizontalAlignment == null)
            throw new IllegalArgumentException("Null is not permitted. : 'horizontalAlignment'");

        this.rangeLabelAlignment = horizontalAlignment;
    }

    private Collection<Dataset> getSecondaryDatasets() {
        return getDatasetsOf(secondaryDatasets);
    }

    private Collection<Dataset> getSecondaryDatasetsOf(int index) {
        return getDatasetsOfIndex(secondaryDatasets, index);
    }

    public void setValueLabelColor(int color) {
        valueLabelPaint.setColor(color);
    }

    /**
     * Takes effect only when calculateDataArea is called with expandAxis false.
     */
    void setLeftInset(float leftInset) {
        this.leftInset = leftInset;
    }

    /**
     * Clipping is on by default. When it is off, the chart background and everything after it can
     * draw beyond the chart area.
     */
    public void setClipToArea(boolean clipToArea) {
        this.clipToArea = clipToArea;
    }

    void setRightInset(float rightInset) {
        this.rightInset = rightInset;
    }

    public Collection<Dataset> getPrimaryDatasets() {
        return getDatasetsOf(primaryDatasets);
    }

    public Collection<Dataset> getPrimaryDatasetsOf(int index) {
        return getDatasetsOfIndex(primaryDatasets, index);
    }

    /**
     * Returns domain axis key 0, or null when none is registered.
     */
    public AbstractAxis getDomainAxis() {
        return domainAxes.get(0);
    }

    public NumberFormat getValueNumberFormat() {
        return valueNumberFormat;
    }

    public AbstractAxis getRangeAxis() {
        return (AbstractAxis) rangeAxes.get(Integer.valueOf(0));
    }

    public AbstractAxis getRangeAxisAt(int rangeAxisIndex) {
        // Returns null when no range axis is registered at the key.
        return rangeAxes.get(rangeAxisIndex);
    }

    /**
     * Pairs the range of domain axis key 0 with the range of range axis key 0; both axes must
     * exist.
     */
    public RangePair getDataRange() {
        double[] x = getDomainAxis().getRange();
        double[] y = getRangeAxis().getRange();
        return RangePair.fromArrays(x, y);
    }

    @Override
    public void setAutoRange(boolean autoRange) {
        this.autoRange = autoRange;
    }

    public boolean getAutoRange() {
        return autoRange;
    }

    public void setPrimaryRenderIndex(int primaryRenderIndex) {
        primaryDatasets.setRenderIndex(primaryRenderIndex);
    }

    public void setPlotBackgroundColor(int color) {
        plotBackgroundPaint.setColor(color);
    }

    public void setOverlayPainter(DrawLineHost painter) {
        overlayPainter = painter;
    }

    public void setRangeMarkerVisible(boolean rangeMarkerVisible) {
        this.rangeMarkerVisible = rangeMarkerVisible;
    }

    public void setValueLabelsVisible(boolean valueLabelsVisible) {
        this.valueLabelsVisible = valueLabelsVisible;
    }

    /**
     * A value of 0 hides the marker whatever rangeMarkerVisible says.
     */
    public void setRangeMarkerValue(double rangeMarkerValue) {
        this.rangeMarkerValue = rangeMarkerValue;
    }

    /**
     * Replaces the dash effect with phase 0. DashPathEffect needs at least two interval entries.
     */
    public void setRangeLineDashPattern(float[] dashPattern) {
        rangeLinePaint.setPathEffect(new DashPathEffect(dashPattern, 0));
    }

    /**
     * After this call, every secondary-dataset read sees null and skips the secondary datasets.
     */
    public void clearSecondaryDatasets() {
        secondaryDatasets = null;
    }

    public void setDomainTextRenderer(DomainLabelRenderer textRenderer) {
        domainTextRenderer = textRenderer;
    }

    public void setRangeLineColor(int color) {
        rangeLinePaint.setColor(color);
    }

    public void setRangeLineStrokeWidth(float lineWidth) {
        rangeLinePaint.setStrokeWidth(lineWidth);
    }

    public void setRangeLabelColor(int color) {
        rangeLabelPaint.setColor(color);
    }

    /**
     * Replaces the value line's dash effect with phase 0, under the same interval rule as the
     * range line.
     */
    public void setValueLineDashPattern(float[] dashPattern) {
        valueLinePaint.setPathEffect(new DashPathEffect(dashPattern, 0));
    }

    public void setRangeTextRenderer(RangeLabelRenderer textRenderer) {
        rangeTextRenderer = textRenderer;
    }

    public void setValueLineColor(int color) {
        valueLinePaint.setColor(color);
    }

    public void setValueLineStrokeWidth(float lineWidth) {
        valueLinePaint.setStrokeWidth(lineWidth);
    }

}
