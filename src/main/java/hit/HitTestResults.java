package hit;

/**
 * The hit test result of the chart view: the plot's findings plus the root plot.
 */
public class HitTestResults extends hittest.HitTestResults {
}
