package jp.co.alravel.pharos.object;

import jp.co.alravel.pharos.IndicatorChart;

/**
 * The horizontal (price level) slider of an indicator chart: a line at a price, with the price as
 * its text. The chart host moves it and reads it back. Implementations name some of the calls
 * differently; each default hands over to its other name.
 */
public interface ChartDataSet {
    float getLinePosition();

    void setLinePosition(float y);

    double getRate();

    void setRate(double rate);

    boolean isVisible();

    void refreshRateText();

    default void setChartHost(IndicatorChart chart) {
        setChartContext(chart);
    }

    default void setChartContext(IndicatorChart chart) {
    }

    default void setSliderVisible(boolean visible) {
        setVisible(visible);
    }

    default void setVisible(boolean visible) {
    }

    default void applyRateText() {
        commitRateText();
    }

    default void commitRateText() {
        refreshRateText();
    }

    /** Moves the line to the price the slider holds. */
    default void syncLineToValue() {
        setRate(getRate());
    }

    /** Takes the price from where the line stands. */
    default void applyLinePosition() {
        setLinePosition(getLinePosition());
    }
}
