/*
 * Walks the bars from startIndex to the end, passing each index and periods to
 * MovingAverage.averageOfPrices. It collects every non-NaN result in bar order and records the
 * date of the first one. Each bar is cast to IndicatorSnapshot and gets the value in aroonDown
 * when target is 1, or in vortex when target is 2; any other target writes no field.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public final class ChangeCalculator {

	public static  class ChangeResult {	public Date date = null;
	public List<DataPoint> changeValues = new ArrayList<DataPoint>();}

	public static ChangeResult calculate( PriceBar[] priceBars, 
			int startIndex, int periods, int target) {

		ChangeResult output = new ChangeResult();
		for (int index=startIndex;index<priceBars.length;index++) {
			double d= MovingAverage.averageOfPrices(priceBars, index, periods);
			if (!Double.isNaN(d)) {
				output.changeValues.add( new DataPoint(d));
				if (output.date==null)
					output.date=priceBars[index].date;
				if (target==1)
					((IndicatorSnapshot)priceBars[index]).aroonDown=(Double.isNaN(d)? null: d);
				else if (target==2)
					((IndicatorSnapshot)priceBars[index]).vortex=(Double.isNaN(d)? null: d);
			}
			else {
				// A NaN result clears the chosen field, so a value left by an earlier run does not
				// stay on the bar.
				if (target==1)
					((IndicatorSnapshot)priceBars[index]).aroonDown=null;
				else if (target==2)
					((IndicatorSnapshot)priceBars[index]).vortex=null;
			}
		}
		return output;}
}
