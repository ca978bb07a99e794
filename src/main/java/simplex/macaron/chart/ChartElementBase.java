/*
 * Abstract Indicator subclass that only adds plot dimensions and two LineChart references for
 * subclasses to fill.
 */
package simplex.macaron.chart;

public abstract class ChartElementBase extends chart.time.Indicator {

    protected int plotWidth;

    protected int plotHeight;

    protected chart.time.LineChart primaryAxis;

    protected chart.time.LineChart secondaryAxis;
}
