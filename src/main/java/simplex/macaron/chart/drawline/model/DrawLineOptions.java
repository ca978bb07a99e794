package simplex.macaron.chart.drawline.model;

/**
 * The options the screen passes when the user starts drawing a line (e.g. its style variant).
 */
public class DrawLineOptions extends ComponentArgument {
    public DrawLineOptions() { }

    public DrawLineOptions(String styleName) {
        super(styleName);
    }

    /** The options of [argument]: [argument] itself when it is options already, else a copy. */
    public static DrawLineOptions of(ComponentArgument argument) {
        if (argument instanceof DrawLineOptions) {
            return (DrawLineOptions) argument;
        }
        return new DrawLineOptions(argument);
    }

    private DrawLineOptions(ComponentArgument argument) {
        super(argument);
    }
}
