package simplex.macaron.chart.drawline.model;

/**
 * The options the screen passes when the user starts drawing a line (e.g. its style variant).
 */
public class DrawLineOptions extends ComponentArgument {
    public DrawLineOptions() { }

    public DrawLineOptions(String styleName) {
        super(styleName);
    }
}
