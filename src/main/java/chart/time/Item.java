package chart.time;

/**
 * One entry of a chart series. A hidden item keeps its slot on the time axis but is not drawn and
 * does not count towards the value range.
 */
public interface Item {
    boolean isHidden();
}
