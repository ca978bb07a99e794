/*
 * Base for indicator axes. It supplies a helper that builds labelled Baseline objects, a default
 * tick interval of Integer.MAX_VALUE, and an empty list of lines that subclasses extend through
 * super.getLines().
 */
package chart.indicator;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import line.Baseline;

public abstract class IndicatorRange implements axis.AxisFormatter {

	public Baseline createLine(double value, int color, int labelColor,
			float width) {
		Baseline baseline = new Baseline(value);
		baseline.setWidth(width);
		baseline.setColor(color);
		baseline.setShowLabel(true);
		baseline.setLabelColor(labelColor);
		return baseline;

	}

	@Override
	public double getTickInterval(double max, double min, RectF drawArea) {
		return Integer.MAX_VALUE;
	}

	// override in children to populate with baselines
	public List<Baseline> getLines() {
		// Returns a new list on each call, so a subclass can add to it without its lines piling up
		// across calls.
		return new ArrayList<Baseline>();
	}

}
