/*
 * Holds shared chart defaults. Colors are ARGB ints packed with Color.argb, where alpha 0 is fully
 * transparent and 255 is opaque. Other entries cover a dash pattern, the news placement and
 * rounding that NewsManager uses when a resource key is missing, and axis visibility.
 */
package simplex.macaron.chart;

import android.graphics.Color;

import simplex.macaron.chart.axis.AbstractAxis;

/**
 * Default constants for chart behavior.
 */
public final class ChartDefaults {
    public static final int[] DEFAULT_DASH_LENGTHS = {2, 1};
    public static final int TRANSPARENT = Color.argb(0, 0, 0, 0);
    public static final int WHITE = Color.argb(255, 255, 255, 255);
    /**
     * NewsManager.loadSettings uses this for any interval whose NEWS_ROUNDING_* key cannot be
     * read.
     */
    public static final NewsManager.NewsRounding DEFAULT_NEWS_ROUNDING = NewsManager.NewsRounding.FORWARD;
    /**
     * NewsManager.loadSettings uses this when NEWS_Y_POSITION cannot be read. The constructor
     * instead starts from NewsManager's own private default, which has the same value.
     */
    public static final NewsManager.NewsPosition DEFAULT_NEWS_POSITION = NewsManager.NewsPosition.CANDLESTICK_LOWER;
    public static final int MAGENTA = Color.argb(255, 255, 0, 255);
    public static final int MAGENTA_MARKER = Color.argb(255, 255, 0, 255);
    /**
     * Alpha 0 makes this fully transparent, so its RGB part has no visible effect under normal
     * blending.
     */
    public static final int MAGENTA_FAINT = Color.argb(0, 255, 0, 255);
    public static final int MAGENTA_GLOW = Color.argb(0, 255, 0, 255);
    public static final int HIDDEN_BLACK = Color.argb(0, 0, 0, 0);
    public static final int HIDDEN_BLACK_BORDER = Color.argb(0, 0, 0, 0);
    /**
     * This is not final, so any code can reassign it at runtime, and all later reads see the new
     * value.
     */
    public static String DOMAIN_AXIS_SCALE_MODE = "DOMAINAXIS_DYNAMIC_SCALE";
    public static final int PALE_YELLOW = Color.argb(255, 255, 255, 192);
    /**
     * Alpha 128 gives roughly half opacity.
     */
    public static final int SOFT_BLUE = Color.argb(128, 128, 128, 255);
    public static final AbstractAxis.Visibility DEFAULT_AXIS_VISIBILITY = AbstractAxis.Visibility.VISIBLE;
    /**
     * It is initialized from the primary default, so both start as VISIBLE.
     */
    public static final AbstractAxis.Visibility DEFAULT_AXIS_VISIBILITY_SECONDARY = DEFAULT_AXIS_VISIBILITY;

    public static final int PALE_YELLOW_HIGHLIGHT = Color.argb(255, 255, 255, 192);
    public static final int SOFT_BLUE_HIGHLIGHT = Color.argb(128, 128, 128, 255);

    public static final int RED_PRIMARY = Color.argb(255, 255, 26, 26);
    public static final int BLUE_PRIMARY = Color.argb(255, 26, 26, 255);
    public static final int RED_SECONDARY = Color.argb(255, 255, 26, 26);
    public static final int BLUE_SECONDARY = Color.argb(255, 26, 26, 255);
    public static final int RED_TERTIARY = Color.argb(255, 255, 26, 26);
    public static final int BLUE_TERTIARY = Color.argb(255, 26, 26, 255);
}
