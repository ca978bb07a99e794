package calculator;

import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * The simple moving average of the closes, as app.indicator.MovingAverage computes it, under the
 * name the moving average indicator uses.
 */
public final class MovingAverageCalculator {
    private MovingAverageCalculator() {
    }

    public static class MovingAverageResult {
        public List<DataPoint> values;
        public Date startDate;
    }

    public static MovingAverageResult computeMovingAverage(PriceBar[] bars, int startIndex, int length, int target) {
        app.indicator.MovingAverage.MovingAverageResult computed =
                app.indicator.MovingAverage.computeMovingAverage(bars, startIndex, length, target);
        MovingAverageResult result = new MovingAverageResult();
        result.values = computed.values;
        result.startDate = computed.startDate;
        return result;
    }
}
