/*
 * For each bar from startIndex on, measures how far its close sits from the mean close of the last
 * periods bars, as a percentage. Non-NaN results are collected with the date of the first one.
 * Each result is also written to one IndicatorSnapshot field chosen by target.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public final class PercentFromMeanCalculator {

	public static  class PercentFromMeanResult {
		public Date date = null;

		public List<DataPoint> percentValues = new ArrayList<DataPoint>();
	}

	/**
	 * A value is written to keltnerUpper, keltnerLower or donchianUpper for target 1–3. A NaN
	 * instead clears that same field. Any other target writes no field, and bars before
	 * startIndex are untouched.
	 */
	public static PercentFromMeanResult calculate (PriceBar[] priceBars, 
			int startIndex, int periods, int target) {
		PercentFromMeanResult output = new PercentFromMeanResult();
		for (int index=startIndex;index<priceBars.length;index++) {
			double d= percentFromMean(priceBars, index, periods);
			if (!Double.isNaN(d)) {
				output.percentValues.add( new DataPoint(d));
				if (output.date==null)
					output.date=priceBars[index].date;
				if (target ==1)
					((IndicatorSnapshot)priceBars[index]).keltnerUpper=(Double.isNaN(d)? null: d);
					
				else	if (target ==2)
					((IndicatorSnapshot)priceBars[index]).keltnerLower=(Double.isNaN(d)? null: d);
				else	if (target ==3)
					((IndicatorSnapshot)priceBars[index]).donchianUpper=(Double.isNaN(d)? null: d);
				
				
			}
else {
				if (target ==1)
					((IndicatorSnapshot)priceBars[index]).keltnerUpper=null;
					
				else	if (target ==2)
					((IndicatorSnapshot)priceBars[index]).keltnerLower=null;
				else	if (target ==3)
					((IndicatorSnapshot)priceBars[index]).donchianUpper= null;
}
		}
		return output;
	}

	/**
	 * Walks backwards from index over at most periods bars. Because the walk runs backwards, a NaN
	 * close reuses the close of the next later bar. A NaN close at index itself makes the sum NaN.
	 * When fewer than periods bars exist, the result is NaN. Example: closes 10, 11 and 12 with
	 * periods 3 at the bar closing 12 give a mean of 11, and (12-11)/11*100 is about 9.09.
	 */
	public static double percentFromMean(PriceBar[] input, int index, int periods) {
		double d0=0.;
		int n0=0;
		double ddc1= Double.NaN;
		for (int i=index;i>=0;i--) {
			PriceBar priceBar= input[i];
			if (n0>= periods)
				break;
			n0++;
			// если NaN - берем предыдущее значение
			if (  ! Double.isNaN(priceBar.close)){
				ddc1= priceBar.close;

			}
			d0+= ddc1;
		}
		if (n0< periods)
			return Double.NaN;

		d0= d0/(double) n0;
		double d1= input[index].close;

		return (d1- d0)/d0*100.;
	}
}
