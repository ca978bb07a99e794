package event;

/**
 * Receives the events of a chart and of its datasets.
 */
public interface ChartEventListener {
    void onChartEvent(ChartEvent e);
}
