package app.indicator;

import chart.time.PriceBar;

public class StandardDeviation {

    /**
     * Sample standard deviation of closes with an n-1 divisor. Example: closes 2, 4, 6 have mean 4
     * and squares summing to 8, giving sqrt(8/2) = 2. Fewer than two bars give NaN.
     */
    public static double standardDeviation(PriceBar[] bars) {
        int n = bars.length;
        if (n < 2) return Double.NaN;

        double mean = 0.0;
        double sq = 0.0;

        // среднее
        for (int i = 0; i < n; i++) {
            mean += bars[i].close;
        }
        mean /= n;

        // сумма отклонений
        for (int i = 0; i < n; i++) {
            sq += Math.pow(bars[i].close - mean, 2);
        }

        return Math.sqrt(sq / (n - 1)); // выборочное СКО
    }

    /**
     * Вычисляет стандартное отклонение по массиву цен.
     *
     * @param bars    массив цен
     * @param index   индекс, для которого считаем
     * @param period size окна, по которому строим SD
     * @return стандартное отклонение или NaN если недостаточно данных
     */
    public static double standardDeviationAt(PriceBar[] bars, int index, int period) {
        // A period below 2 always yields NaN, and a negative period makes this allocation throw.
        PriceBar[] buf = new PriceBar[period];
        int cnt = 0;

        for (int i = index; i >= 0 && cnt < period; i--) {
            buf[cnt++] = bars[i];
        }

        if (cnt < period) return Double.NaN; // недостаточно точек

        return standardDeviation(buf);
    }
}
