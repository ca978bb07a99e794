package chart.time;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.indicator.VolumeProfile;
import id.PlotTransform;
import indicator.snapshot.IndicatorSnapshot;

/**
 * A volume-at-price profile: horizontal bars at price levels, as long as the volume traded at that
 * level. It is scaled to the plot's current price and time ranges, which the plot hands over
 * through setScaleRanges before drawing.
 */
public class ScalableDataset extends BaseTimeChart {
    /** Mode 0 counts the bars on screen; any other mode counts the newest [range] bars. */
    public static final int MODE_VISIBLE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<IndicatorSnapshot> bars = new ArrayList<>();
    private int numberOfBars = 20;
    private double maxBarWidth = 0.3;
    private int range = Integer.MAX_VALUE;
    private int mode = MODE_VISIBLE;
    private double vMin = Double.NaN;
    private double vMax = Double.NaN;
    private double hMin = Double.NaN;
    private double hMax = Double.NaN;

    public ScalableDataset(String label) {
        super(label);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * [maxBarWidth] is the share of the plot width the longest bar takes; [range] how many of the
     * newest bars are counted; [mode] as MODE_VISIBLE.
     */
    public void configure(int color, int numberOfBars, double maxBarWidth, int range, int mode) {
        paint.setColor(color);
        this.numberOfBars = Math.max(1, numberOfBars);
        this.maxBarWidth = maxBarWidth;
        this.range = range <= 0 ? Integer.MAX_VALUE : range;
        this.mode = mode;
    }

    public void setItems(List<IndicatorSnapshot> items) {
        bars.clear();
        if (items != null) bars.addAll(items);
    }

    @Override
    public void clear() {
        super.clear();
        bars.clear();
    }

    /** The price range (upper, lower) and time range (upper, lower) the plot shows. */
    public void setScaleRanges(double vMin, double vMax, double hMin, double hMax) {
        this.vMin = vMin;
        this.vMax = vMax;
        this.hMin = hMin;
        this.hMax = hMax;
    }

    /** The profile for the current scale, lowest price first; empty before the first scale. */
    public List<HistogramBin> buildProfile() {
        if (bars.isEmpty() || Double.isNaN(vMin) || Double.isNaN(vMax)) return new ArrayList<>();
        double upper = Math.max(vMin, vMax);
        double lower = Math.min(vMin, vMax);
        double step = VolumeProfile.averageStep(upper, lower, numberOfBars);
        if (step <= 0) return new ArrayList<>();
        double endIndex;
        double startIndex;
        if (mode == MODE_VISIBLE && !Double.isNaN(hMin) && !Double.isNaN(hMax)) {
            endIndex = Math.max(hMin, hMax);
            startIndex = Math.max(0, Math.min(hMin, hMax));
        } else {
            endIndex = bars.size() - 1;
            startIndex = 0;
        }
        endIndex = Math.min(endIndex, bars.size() - 1);
        if (startIndex > endIndex) return new ArrayList<>();
        // Closes outside the shown prices still need a bin, so the bins cover them too.
        double maxPrice = upper;
        double minPrice = lower;
        for (IndicatorSnapshot bar : bars) {
            if (Double.isNaN(bar.close) || Double.isInfinite(bar.close)) continue;
            maxPrice = Math.max(maxPrice, bar.close);
            minPrice = Math.min(minPrice, bar.close);
        }
        List<IndicatorSnapshot> counted = new ArrayList<>();
        double countedStart = startIndex;
        double countedEnd = endIndex;
        for (int i = 0; i < bars.size(); i++) {
            IndicatorSnapshot bar = bars.get(i);
            if (!(Double.isNaN(bar.close) || Double.isInfinite(bar.close))) {
                counted.add(bar);
            } else {
                if (i < Math.round(startIndex)) countedStart--;
                if (i <= Math.round(endIndex)) countedEnd--;
            }
        }
        if (counted.isEmpty() || countedStart > countedEnd) return new ArrayList<>();
        int maxBins = Math.min(range, counted.size());
        return VolumeProfile.buildVolumeProfile(counted, step, maxBins, Math.min(countedEnd, counted.size() - 1),
                Math.min(countedStart, counted.size() - 1), maxPrice, minPrice);
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!shouldDraw(canvas, area, start, end, min, max)) return;
        List<HistogramBin> profile = buildProfile();
        if (profile.isEmpty()) return;
        double largest = 0;
        for (HistogramBin bin : profile) largest = Math.max(largest, bin.volume);
        if (largest <= 0) return;
        PlotTransform transform = new PlotTransform(area, start, end, min, max);
        double upper = Math.max(vMin, vMax);
        double lower = Math.min(vMin, vMax);
        double step = VolumeProfile.averageStep(upper, lower, numberOfBars);
        float barHeight = Math.abs(transform.toPixelY(0) - transform.toPixelY(step));
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * opacity));
        canvas.save();
        canvas.clipRect(area);
        for (HistogramBin bin : profile) {
            if (bin.volume <= 0) continue;
            float y = transform.toPixelY(bin.price);
            float length = (float) (bin.volume / largest * maxBarWidth * area.width());
            canvas.drawRect(area.left, y - barHeight / 2f + 1f, area.left + length, y + barHeight / 2f - 1f, paint);
        }
        canvas.restore();
        paint.setAlpha(alpha);
    }

    // The profile lies across the prices already shown, so it never widens the value range.
    @Override
    public double maxInRange(double xStart, double xEnd) {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public double getMaxValue() {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double getMinValue() {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public double getMaxX() {
        return bars.size() - 1;
    }

    @Override
    public double getOffset() {
        return 0;
    }
}
