/*
 * Computes a parabolic stop-and-reverse series in a single forward pass. Each step reads bar
 * index+1, and the state from the step before it. initialStep seeds the state from two bars.
 * nextStep then carries direction, stop value, acceleration factor and extreme point from step to
 * step. Every computed stop is written to the next bar's parabolicSar field and added as a
 * PointItem, together with whether it lies below that bar's close.
 */
package app.indicator;

import chart.time.PointItem;
import chart.time.PriceBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public class ParabolicSarCalculator {

	public static  class SarResult {		public Date date = null;

		public List<PointItem> signals = new ArrayList<PointItem>();
	}
	/**
	 * Carries direction, current stop, current acceleration factor and the extreme price reached
	 * in the current direction.
	 */
	public static  class SarState {		
		public boolean rising;
		public double sar=0.,accelerationFactor=0.,extremePoint=0.;}
	
	/**
	 * The loop stops at length-2 because each step reads data[index+1].
	 */
	public  static SarResult calculate(PriceBar[] data, int startIndex, double accelerationFactor, double maximumAccelerationFactor) {
		SarResult result= new SarResult();
		SarState ss= new SarState();
		// один раз проходим
		for (int index=startIndex;index<data.length-1; index++){
			// Until a nonzero seed is produced, initialStep is retried on each later pair of bars.
			// A seed of 0 adds nothing and leaves the list empty.
			if (result.signals.size()==0) {
				ss= initialStep(data, index, accelerationFactor);
				double sar= ss.sar;
				 boolean b0= (sar<data[index+1].close);
				 if (sar!=0.) {
				result.signals.add( new PointItem (sar, b0));
				((IndicatorSnapshot)data[index+1]).parabolicSar=sar;
				 result.date= data[index+1].date;}
			}
			else{
				 ss= nextStep( data, index, accelerationFactor, maximumAccelerationFactor, ss);
				  
				 double sar= ss.sar;
				 boolean b0= (sar<data[index+1].close);
				result.signals.add( new PointItem (sar, b0));
				((IndicatorSnapshot)data[index+1]).parabolicSar=sar;}
			}
		
		return result;
	}
	/**
	 * A rising seed needs both a higher high and a higher low on the next bar, and a falling seed
	 * needs both lower. Any other pair returns an all-zero state. Rising example: factor 0.02, low
	 * 10, next high 12 gives a stop of 10 + 0.02*(12-10) = 10.04.
	 */
	public  static  SarState initialStep(PriceBar[]inputSeries, int index, double accelerationFactor) {
		SarState ss= new SarState();
		PriceBar pb= inputSeries[index];
		double i0= pb.high;
		PriceBar pb1= inputSeries[index+1];
		double i1= pb1.high;
		if (i0< i1) {
			i0= pb.low;
			i1= pb1.low;
			if (i0<i1) {
		ss.extremePoint= inputSeries[index+1].high;
		ss.rising= true;
		ss.accelerationFactor= accelerationFactor;
		ss.sar= i0+ accelerationFactor*(ss.extremePoint- i0);
	return ss;}}
		else if (i0> i1) {
			i0= pb.low;
			i1= pb1.low;
			if (i0> i1) {
		ss.extremePoint= inputSeries[index+1].low;
		ss.rising= false;
		ss.accelerationFactor= accelerationFactor;
		ss.sar= pb.high+ accelerationFactor*(ss.extremePoint- pb.high);
		}}
	return ss;
}

	/**
	 * A reversal happens when the next bar crosses the previous stop. The extreme point then
	 * resets to that bar's extreme and the factor resets to its base value.
	 */
	public  static  SarState nextStep(PriceBar[]inputSeries, int index, double accelerationFactor, double maximumAccelerationFactor, SarState previousState) {
		SarState ss= new SarState();
		if (previousState.rising) {
	PriceBar pb= inputSeries[index+1];
			double d= pb.low;
			if (d<previousState.sar) {
				ss.extremePoint= d;
				ss.rising= false;
				ss.accelerationFactor= accelerationFactor;
				d= pb.high;
				if (d> previousState.extremePoint)
					ss.sar= d;
				else
					ss.sar= previousState.extremePoint+ accelerationFactor*(ss.extremePoint- previousState.extremePoint);
			}
			else {
				// Continuing upward, the factor grows by one step only when a new high beats the
				// previous extreme, and it is capped at the maximum. For example, 0.18 plus 0.02
				// becomes 0.20, and it stays at 0.20 after that.
				ss.extremePoint= Math.max(previousState.extremePoint, pb.high);
				ss.rising= true;
				double d1= 0.;
				if (previousState.extremePoint< inputSeries[index+1].high)
					d1= accelerationFactor;
				ss.accelerationFactor= Math.min( maximumAccelerationFactor, previousState.accelerationFactor+d1);
				ss.sar= previousState.sar+ ss.accelerationFactor*(ss.extremePoint- previousState.sar);
				
				// Keeps a rising stop no higher than the low of the current bar, and failing that
				// no higher than the low of the bar before it.
				if (ss.sar> inputSeries[index+1].low)
					ss.sar= inputSeries[index+1].low;
				else if (ss.sar> inputSeries[index].low)
					ss.sar= inputSeries[index].low;
			}
		}
		else
		{
			PriceBar pb= inputSeries[index+1];
			double d= pb.high;
			if (d>previousState.sar) {
				ss.extremePoint= d;
				ss.rising= true;
				ss.accelerationFactor= accelerationFactor;
				d= pb.low;
				if (d< previousState.extremePoint)
					ss.sar= d;
				else
					ss.sar= previousState.extremePoint+ accelerationFactor*(ss.extremePoint- previousState.extremePoint);
			}
			else {
				// Mirrors the rising branch. The extreme point tracks new lows, and the stop is
				// kept no lower than the recent highs.
				ss.extremePoint= Math.min(previousState.extremePoint, pb.low);
				ss.rising= false;
				double d1= 0.;
				if (previousState.extremePoint> inputSeries[index+1].low)
					d1= accelerationFactor;
				ss.accelerationFactor= Math.min( maximumAccelerationFactor, previousState.accelerationFactor+d1);
				ss.sar= previousState.sar+ ss.accelerationFactor*(ss.extremePoint- previousState.sar);
				if (ss.sar< inputSeries[index+1].high)
					ss.sar= inputSeries[index+1].high;
				else if (ss.sar< inputSeries[index].high)
					ss.sar= inputSeries[index].high;
			}
		}
	return ss;}
}
