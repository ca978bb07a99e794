package chart.time;

/**
 * One bar of a price histogram: its price level and the volume traded there, which is summed up
 * as the bars are read.
 */
public class HistogramBin implements Item {
    public final double price;
    public double volume;

    public HistogramBin(double price, double volume) {
        this.price = price;
        this.volume = volume;
    }

    @Override
    public boolean isHidden() {
        return Double.isNaN(volume);
    }
}
