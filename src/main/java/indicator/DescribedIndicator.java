/*
 * Contract for an indicator that can report its title, line colors and labels as PlotData.
 */
package indicator;

public interface DescribedIndicator {
    PlotData describe();
}
