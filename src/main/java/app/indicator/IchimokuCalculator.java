/*
 * Builds five Ichimoku-style series over one bar array. Each of three lines is the midpoint of the
 * highest high and lowest low over a window ending at each bar, scanned from the last bar back.
 * Two more series are shifted copies: chikou takes closes from later bars, and both spans take
 * values from earlier bars. Gaps, short windows and shifts past the array edge become NaN. The
 * results go to lists in IchimokuResult and, as nulls or values, to the IndicatorSnapshot fields
 * of every bar.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import chart.time.RangePoint;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public final class IchimokuCalculator {
	
	public static  class IchimokuResult {		public Date date = null;

		public List<DataPoint> firstLine = new ArrayList<DataPoint>();
		public List<DataPoint> secondLine = new ArrayList<DataPoint>();
		public List<DataPoint> thirdLine = new ArrayList<DataPoint>();
		public List<RangePoint> bands = new ArrayList<RangePoint>();
	}
	
	/**
	 * minPeriods fills four slots: the tenkan period, the chikou offset and both span offsets.
	 * Only kijunSenPeriod and senkouSpanBPeriod are set apart from it.
	 */
	public static IchimokuResult calculate(PriceBar[] priceBars,  
            int startIndex, int kijunSenPeriod, int minPeriods, int senkouSpanBPeriod) {
		
		return calculateIchimoku(priceBars, startIndex, 
				minPeriods, kijunSenPeriod,
				minPeriods,  minPeriods, 
				senkouSpanBPeriod, minPeriods);
	}
	/**
	 * Works on private arrays of length nts, in a fixed order: the three window lines, then
	 * chikou, then span A, then span B. Span A reads the finished tenkan and kijun arrays, so
	 * those must be filled first.
	 */
	public static IchimokuResult calculateIchimoku(PriceBar[] priceBars,  int startIndex, 
			int tenkenSenPeriod, int kijunSenPeriod, int chikouSpanOffset, int senkouSpanAOffset,
			int senkouSpanBPeriod, int senkouSpanBOffset
			) {
int nts= priceBars.length;
IchimokuResult output= new IchimokuResult();
double[] tenkenSen= new double[nts];
double[] kijunSen= new double[nts];
double[] chikouSpan= new double[nts];
double[] senkouSpanA= new double[nts];
double[] uncalculatedSenkouSpanB= new double[nts];
double[] senkouSpanB= new double[nts];

// ten
if (tenkenSenPeriod> 0) {
	// Scans from the newest bar backwards. Bars whose close is infinite are marked NaN and
	// skipped, and the scan stops once too few bars remain for a full window.
	int i=nts-1;
		while (i>= tenkenSenPeriod-1) {
			while (isMissingBar(priceBars[i])){
				tenkenSen[i]= Double.NaN;
				i--;
				if (i<0)
					break;
			}
			
			if (i>= tenkenSenPeriod-1) {
		double hi= Double.MIN_VALUE;
		double lo= Double.MAX_VALUE;
		for (int j=0;j<tenkenSenPeriod;j++){
			PriceBar pb= priceBars[i-j];
			double hic= pb.high;
			if (hic>hi)
				hi= hic;
			double loc= pb.low;
			if (loc<lo)
				lo= loc;
		}
		// The midpoint of the window's extremes: with a highest high of 12 and a lowest low of 8,
		// the entry is 10.
		double xx= 0.5*(hi+lo);
		tenkenSen[i]= xx;
		i--;
		continue;}
			// Reached when missing bars leave too few earlier bars for a window. Entries from i
			// down to 1 become NaN.
			for (int j=i; j>0;j--)
				tenkenSen[j]= Double.NaN;
			break;
	}
	// Indices 0 through period-2 have no full window and become NaN. When nts is at most the
	// period, every entry becomes NaN.
	if (nts> tenkenSenPeriod) {
		for (int j=tenkenSenPeriod-2; j>=0; j--)
			tenkenSen[j]= Double.NaN;
		}
	else {
	for (int j=nts-1; j>=0; j--)
		tenkenSen[j]= Double.NaN;
	}}
else {
	for (int j=0;j<nts;j++)
		tenkenSen[j]= Double.NaN;	
}

// kijun
if (kijunSenPeriod> 0) {
	int i=nts-1;
		while (i>= kijunSenPeriod-1) {
			while (isMissingBar(priceBars[i])){
				kijunSen[i]= Double.NaN;
				i--;
				if (i<0)
					break;
			}
			
			if (i>= kijunSenPeriod-1) {
		double hi= Double.MIN_VALUE;
		double lo= Double.MAX_VALUE;
		for (int j=0;j<kijunSenPeriod;j++){
			PriceBar pb= priceBars[i-j];
			double hic= pb.high;
			if (hic>hi)
				hi= hic;
			double loc= pb.low;
			if (loc<lo)
				lo= loc;
		}
		double xx= 0.5*(hi+lo);
		kijunSen[i]= xx;
		i--;
		continue;}
			for (int j=i; j>0;j--)
				kijunSen[j]= Double.NaN;
			break;
	}
	if (nts> kijunSenPeriod) {
		for (int j=kijunSenPeriod-2; j>=0; j--)
			kijunSen[j]= Double.NaN;
		}
	else {
	for (int j=nts-1; j>=0; j--)
		kijunSen[j]= Double.NaN;
	}}
else {
	for (int j=0;j<nts;j++)
		kijunSen[j]= Double.NaN;	
}
// spanB
if (senkouSpanBPeriod> 0) {
	int i=nts-1;
		while (i>= senkouSpanBPeriod-1) {
			while (isMissingBar(priceBars[i])){
				uncalculatedSenkouSpanB[i]= Double.NaN;
				i--;
				if (i<0)
					break;
			}
			
			if (i>= senkouSpanBPeriod-1) {
		double hi= Double.MIN_VALUE;
		double lo= Double.MAX_VALUE;
		for (int j=0;j<senkouSpanBPeriod;j++){
			PriceBar pb= priceBars[i-j];
			double hic= pb.high;
			if (hic>hi)
				hi= hic;
			double loc= pb.low;
			if (loc<lo)
				lo= loc;
		}
		double xx= 0.5*(hi+lo);
		uncalculatedSenkouSpanB[i]= xx;
		i--;
		continue;}
			for (int j=i; j>0;j--)
				uncalculatedSenkouSpanB[j]= Double.NaN;
			break;
	}
	// Unlike the two blocks above, this test uses period-1, so an array exactly one period long
	// keeps its single computed value.
	if (nts> senkouSpanBPeriod-1) {
		for (int j=senkouSpanBPeriod-2; j>=0; j--)
			uncalculatedSenkouSpanB[j]= Double.NaN;
		}
	else {
	for (int j=nts-1; j>=0; j--)
		uncalculatedSenkouSpanB[j]= Double.NaN;
	}}
else {
	for (int j=0;j<nts;j++)
		uncalculatedSenkouSpanB[j]= Double.NaN;
}

//chikou
int offsetChikouSpan= chikouSpanOffset- 1;
if (offsetChikouSpan>=0) {
	// Shifts closes backwards. With chikouSpanOffset 26 the offset is 25, so chikouSpan[0] takes
	// the close of bar 25.
	for (int i=0, i0= offsetChikouSpan, n0= priceBars.length; i< n0- i0; i++) {
		int i1=i+i0;
		PriceBar pb1= priceBars[i1];
		if (isMissingBar(pb1))
			chikouSpan[i]= Double.NaN;
		else
			chikouSpan[i]= priceBars[i1].close;
		}
		// The last offset entries have no later bar to copy from and become NaN. The i<0 guard
		// covers an offset larger than the array.
		for (int i=priceBars.length-1; i>=priceBars.length- offsetChikouSpan;i--){
			if (i<0)
				continue;
			chikouSpan[i]= Double.NaN;
		}
}
	else{
		for (int i=0; i<nts; i++)
			chikouSpan[i]= Double.NaN;
	}
	
	 // spanA
	int offsetSenkouSpanA= senkouSpanAOffset- 1;
if (offsetSenkouSpanA>=0) {
	// Shifts forwards. With senkouSpanAOffset 26, senkouSpanA[30] averages tenkan and kijun at
	// index 5. A NaN in either source makes the entry NaN.
	for (int i=nts-1; i>=offsetSenkouSpanA;i--){
		senkouSpanA[i]= 0.5*(tenkenSen[i-offsetSenkouSpanA]+kijunSen[i-offsetSenkouSpanA]);
	}
	// The first offset entries have no source bar. The i>=nts check stops writing past the array
	// when the offset exceeds its length.
	for (int i=0; i< offsetSenkouSpanA; i++){
		if (i>=nts)
			continue;
		senkouSpanA[i]= Double.NaN;
	}
}
	else{
		for (int i=0; i<nts; i++)
			senkouSpanA[i]= Double.NaN;
	}

	 // spanB
int offsetSenkouSpanB= senkouSpanBOffset- 1;
if (offsetSenkouSpanB>=0) {
	for (int i=nts-1; i>=offsetSenkouSpanB;i--){
		// Copies the window midpoints forward by the span B offset, in the same way as span A.
		senkouSpanB[i]= uncalculatedSenkouSpanB[i-offsetSenkouSpanB];
	}
	for (int i=0; i< offsetSenkouSpanB; i++){
		if (i>=nts)
			continue;
		senkouSpanB[i]= Double.NaN;

	}
}
	else{
		for (int i=0; i<nts; i++)
			senkouSpanB[i]= Double.NaN;
	}


// The three lines get one point per bar, NaN included. Bands start only once i reaches both span
// offsets, so the bands list is shorter than the lines by the larger offset. The date is taken
// from the first bar even when its values are NaN.
for (int i=0;i<nts;i++){
	DataPoint dp= new DataPoint(tenkenSen[i]);
	output.firstLine.add(dp);
	 dp= new DataPoint(kijunSen[i]);
	 output.secondLine.add( dp);
	 dp= new DataPoint(chikouSpan[i]);
	 output.thirdLine.add( dp);
	 if (i>=offsetSenkouSpanA&&i>=offsetSenkouSpanB) {
	RangePoint rp= new RangePoint(senkouSpanA[i], senkouSpanB[i]);
	output.bands.add( rp);
	 }
	if (output.date==null)
		output.date= priceBars[i].date;
	((IndicatorSnapshot)priceBars[i]).tenkanSen=(Double.isNaN(tenkenSen[i]) ? null : tenkenSen[i]);
	((IndicatorSnapshot)priceBars[i]).kijunSen=(Double.isNaN(kijunSen[i]) ? null : kijunSen[i]);
	((IndicatorSnapshot)priceBars[i]).senkouSpanA=(Double.isNaN(senkouSpanA[i]) ? null : senkouSpanA[i]);
	((IndicatorSnapshot)priceBars[i]).senkouSpanB=(Double.isNaN(senkouSpanB[i]) ? null : senkouSpanB[i]);
	((IndicatorSnapshot)priceBars[i]).chikouSpan=(Double.isNaN(chikouSpan[i]) ? null : chikouSpan[i]);

}
		
		
		return output;
	}
	
	   /**
	    * A bar whose close is positive or negative infinity counts as a gap in the series.
	    */
	   private static boolean isMissingBar(PriceBar pb)
	    {
	        return Double.isInfinite(pb.close);
	    }


}
