/*
 * Computes a rolling rank correlation between time order and close order for each bar, scaled to
 * the range -100 to 100. Windows that are too short give NaN. Non-NaN values go to the result list
 * with the first date. The value or null is written to mfi, trix or kdj according to target.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import indicator.snapshot.IndicatorSnapshot;

public final class RankCorrelationCalculator {
	public static  class CorrelationResult {			public Date date = null;
	public List<DataPoint> correlations = new ArrayList<DataPoint>();}

	/**
	 * Ranks the window by time, with the newest bar as rank 1, then sorts by close from highest to
	 * lowest. It sums the squared differences between each bar's time rank and its position in the
	 * sorted order. Equal closes compare as 0, and the list sort is stable, so ties keep their
	 * time order.
	 */
	private static double sumSquaredRankDiffs(PriceBar[] priceBars, int index,
			int periods) {
		if (index < periods - 1)
			return Double.NaN;
		List<RankEntry> revRanking = new ArrayList<RankEntry>(periods);
		for (int i = index, rank = 1; i > index - periods; i--, rank++)
			revRanking.add(new RankEntry(priceBars[i], rank));
		Collections.sort(revRanking, new Comparator<RankEntry>() {
			@Override
			public int compare(RankEntry n1, RankEntry n2) {
				return (int) Math.signum(n2.bar.close - n1.bar.close);
			}
		});
		int rank = 1;
		int ssd = 0;
		for (RankEntry n : revRanking) {
			ssd += (n.rank - rank) * (n.rank - rank);
			rank++;
		}
		return ssd;
	}

	public static CorrelationResult calculate(PriceBar[] priceBars, int startIndex,
			int periods, int target) {
		CorrelationResult result = new CorrelationResult();

		// Every bar from index 0 is processed. Early bars get NaN from the length check and have
		// their target field cleared.
		for (int index = 0; index < priceBars.length; index++) {
			double ssd = sumSquaredRankDiffs(priceBars, index, periods);
			double d;
			if (!Double.isNaN(ssd)) {
				if (result.date == null)
					result.date = priceBars[index].date;
				d = correlationFromRankSum(ssd, periods);
				result.correlations.add(new DataPoint(d));
			} else
				d = Double.NaN;
			if (target == 1)
				((IndicatorSnapshot) priceBars[index]).mfi= (Double.isNaN(d) ? null
						: d);
			else if (target == 2)
				((IndicatorSnapshot) priceBars[index]).trix = (Double.isNaN(d) ? null
						: d);
			else if (target == 3)
				((IndicatorSnapshot) priceBars[index]).kdj = (Double.isNaN(d) ? null
						: d);
		}

		return result;
	}

	private static double correlationFromRankSum(double sumSum, int periods) {
		// Example with periods 3 and closes rising over time: the ranks match, the sum is 0 and
		// the result is 100. With closes falling, the sum is 4+0+4 = 8, so 1 - 48/24 = -1 and the
		// result is -100.
		return 100. * (1. - 6. * sumSum / (periods * (periods * periods - 1)));
	}

	private static class RankEntry {
		PriceBar bar;
		int rank;

		RankEntry(PriceBar b, int r) {
			bar = b;
			rank = r;
		}
	}
}
