/*
 * Builds a spread line and a signal line for the bars. DividendAxisFormatter.lagPairs is given the
 * two periods, smaller first, and each spread is the first pair value minus the second. The
 * spreads go to DividendAxisFormatter.pairsOf to build the signal. From startIndex on, each bar's
 * macd, macdSignal and macdHistogram fields are set or cleared. Only bars where both spread and
 * signal are present go into the result lists.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public final class SpreadCalculator {
	public static class SpreadResult {
		public Date date = null;

		public List<DataPoint> spreads = new ArrayList<DataPoint>();
		public List<DataPoint> lagSpreads = new ArrayList<DataPoint>();
	}

	public static SpreadResult calculate(PriceBar[] priceBars, int startIndex, int firstPeriod,
		int secondPeriod, int signalPeriod) 
	{
		int nps= priceBars.length;
		SpreadResult result= new SpreadResult();

		// расчет спрэдов или скользящих пар
		double[] spreads=new double[nps];

		DividendAxisFormatter.IndexPair[] indexPairs0=null, indexPairs1=null;
// With fewer bars than the longer period, every bar's fields are cleared and an empty result is
// returned.
if (firstPeriod>secondPeriod) {
	if (priceBars.length<firstPeriod) {
		for (int i=0;i<priceBars.length;i++){
			clearSpreadFields((IndicatorSnapshot) priceBars[i]);
		}
		return result;
	}
	indexPairs0= DividendAxisFormatter.lagPairs( priceBars, secondPeriod, firstPeriod);
}
else {
	if (priceBars.length<secondPeriod) {
		for (int i=0;i<priceBars.length;i++){
			clearSpreadFields((IndicatorSnapshot) priceBars[i]);
		}
		return result;
	}
	indexPairs0= DividendAxisFormatter.lagPairs( priceBars, firstPeriod, secondPeriod);
}

		for (int i=startIndex;i<nps;i++) {
			DividendAxisFormatter.IndexPair pair1=indexPairs0[i];
			if (pair1.first== null|| pair1.second== null)
				spreads[i]= Double.NaN;
			else
				spreads[i]= pair1.first.value- pair1.second.value;
		}

		// сигнальная линия строится по спрэдам, ведущие NaN заменяются нулями
		if (firstPeriod!=0&& secondPeriod!=0) {
			for (int i=0;i<nps;i++){
				if (!Double.isNaN(spreads[i]))
					break;
				spreads[i]= 0.;
			}
			indexPairs1= DividendAxisFormatter.pairsOf(spreads, signalPeriod, firstPeriod);
		}

			double spread1=Double.NaN;
			for (int i=startIndex;i<nps;i++) {
				if (i<0){
					clearSpreadFields((IndicatorSnapshot) priceBars[i]);
					continue;
				}
				DividendAxisFormatter.IndexPair pair1=indexPairs0[i];
				 if (pair1.first== null|| pair1.second== null){
					 clearSpreadFields((IndicatorSnapshot) priceBars[i]);
					 continue;
				}
				double spread0= pair1.first.value- pair1.second.value;

				if (indexPairs1!= null) {
					// A bar with no signal pair gets a signal of 0 rather than NaN.
					if(indexPairs1[i]==null)
						spread1= 0.;
					else
						spread1= indexPairs1[i].first.value;
				}
				 if (!Double.isNaN(spread0)&&  ! Double.isNaN(spread1) ) {
					 result.spreads.add( new DataPoint(spread0));
					 result.lagSpreads.add(new  DataPoint(spread1));
					 if (result.date==null){
						 Date date2= priceBars[i].date;
						 result.date=date2;
					 }
				 }
				((IndicatorSnapshot) priceBars[i]).macd=( Double.isNaN(spread0)? null: spread0);
				((IndicatorSnapshot) priceBars[i]).macdSignal=( Double.isNaN(spread1)? null: spread1);
				// NaN is treated as 0 for the histogram, and a histogram of exactly 0 is stored as
				// null. Example: a spread of 1.5 and a signal of 1.2 give 0.3.
				if (Double.isNaN(spread0))
					spread0= 0;
				double signal1= spread1;
				if (Double.isNaN(signal1))
					signal1= 0;
				double histogram=  spread0-signal1   ;
				((IndicatorSnapshot) priceBars[i]).macdHistogram= (histogram ==0? null: histogram);
			}	
		return result;
	}
	private static void clearSpreadFields(IndicatorSnapshot snapshot){
		snapshot.macd= null;
	    snapshot.macdSignal= null;
	    snapshot.macdHistogram= null;

	}

}
