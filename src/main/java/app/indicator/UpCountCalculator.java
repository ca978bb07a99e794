/*
 * For each bar, counts how many of the last periods closes rose above the close just before them
 * and turns the count into a percentage. Non-NaN percentages are collected with the first date.
 * Each value, or null, is written to the bar's cmf field.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public final class UpCountCalculator {

	public  static class UpCountResult {	public Date date = null;

		public List<DataPoint> upCounts = new ArrayList<DataPoint>();
	}

	public  static UpCountResult calculate (
			PriceBar[] priceBars, int startIndex, int periods) {
		UpCountResult output= new UpCountResult();
		
		for(int index=0;index<priceBars.length;index++) {

			double d= countUpCloses(priceBars, index, periods);
			double e;
			if (!Double.isNaN(d)) {
				if (output.date==null)
					output.date=priceBars[index].date;
				// Example: with periods 4 and 3 rising closes, the result is 3/4*100 = 75.
				e= d/periods*100.;
				output.upCounts.add( new DataPoint(e));
				
			}
			else e= Double.NaN;
				((IndicatorSnapshot)priceBars[index]).cmf=(Double.isNaN(e)? null: e);


		}

		return output;
	}

	/**
	 * Needs index >= periods because every compared bar also reads the bar before it. So the first
	 * periods bars get NaN.
	 */
	private static  double countUpCloses(PriceBar[] priceBars, int index, int periods) {
		if (index<periods)
			return Double.NaN;
		double d= 0.;
		for (int i=index;i>index- periods;i--){
		if (priceBars[i].close>priceBars[i-1].close)
			d= d+ 1.;
		}

		return d;
	}

}
