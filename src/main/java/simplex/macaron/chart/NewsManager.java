/*
 * Keeps per-chart news settings and placement state for a ChartView. The constructor fills the
 * defaults. loadSettings then overrides them from a ChartResource key by key, falling back to a
 * fixed value for each key that cannot be read. Rounding is kept per time interval in a map that
 * each instance owns, while the tick calculator is one static instance shared by all managers.
 * setPlot attaches the plot separately and rejects null.
 */
package simplex.macaron.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import simplex.macaron.chart.data.AbstractTimeDataset;

public class NewsManager {
    /** {@code NewsPosition} of the default */
    private static final NewsPosition DEFAULT_NEWS_POSITION;

    /** Default {@code ScaleTickCalculator} instance */
    private static final ScaleTickCalculator DEFAULT_SCALE_STRATEGY;

    /** Default of {@code NewsRounding} by {@link AbstractTimeDataset.Interval} */
    private static final Map<AbstractTimeDataset.Interval, NewsRounding> DEFAULT_ROUNDING_BY_INTERVAL;
    static {
        // These static finals are assigned once, here, when the class is initialized, before any
        // constructor can read them.
        DEFAULT_ROUNDING_BY_INTERVAL = createDefaultRoundingMap();
        DEFAULT_SCALE_STRATEGY = new ScaleTickCalculator();
        DEFAULT_NEWS_POSITION = NewsPosition.CANDLESTICK_LOWER;
    }

    /**
     * Builds the baseline in which all seven listed intervals round FORWARD; intervals not listed
     * have no entry.
     */
    private static Map<AbstractTimeDataset.Interval, NewsRounding> createDefaultRoundingMap() {
        final Map<AbstractTimeDataset.Interval, NewsRounding> map  = new HashMap<>();
        map.put(AbstractTimeDataset.Interval.MINUTE,           NewsRounding.FORWARD);
        map.put(AbstractTimeDataset.Interval.FIVE_MINUTES,  NewsRounding.FORWARD);
        map.put(AbstractTimeDataset.Interval.THIRTY_MINUTES,   NewsRounding.FORWARD);
        map.put(AbstractTimeDataset.Interval.HOUR,             NewsRounding.FORWARD);
        map.put(AbstractTimeDataset.Interval.DAY,      NewsRounding.FORWARD);
        map.put(AbstractTimeDataset.Interval.WEEK,      NewsRounding.FORWARD);
        map.put(AbstractTimeDataset.Interval.MONTH,            NewsRounding.FORWARD);
        return map;
    }

    public enum NewsPosition { CANDLESTICK_UPPER, CANDLESTICK_LOWER, X_AXIS_UPPER }
    public enum NewsRounding { BACKWARD, FORWARD }

    /**
     * Chart View.
     */
    private ChartView chartView;

    /**
     * News list
     */
    private List<Object> newsList;

    /**
     * News Y Position
     */
    private NewsPosition newsPosition;

    /**
     * This starts as the static DEFAULT_SCALE_STRATEGY, so every manager shares one
     * ScaleTickCalculator unless the field is replaced.
     */
    private ScaleTickCalculator scaleStrategy;

    /**
     * Max plot data number.
     */
    private int maxPlotDataNum;

    /**
     * Maximum number of registered news
     */
    private int maxNewsNumOfAll;

    /**
     * Maximum number of news for each item
     */
    private int maxNewsNumOfOneItem;

    private plot.XYPlot plot;

    private Map<AbstractTimeDataset.Interval, NewsRounding> roundingByInterval;

    public NewsManager(ChartView chartView) {
        if (chartView == null)
            throw new IllegalArgumentException("Null is not permitted. : 'chartView'");
        this.chartView = chartView;
        this.newsList = new ArrayList<Object>();
        this.newsPosition = DEFAULT_NEWS_POSITION;
        this.scaleStrategy = DEFAULT_SCALE_STRATEGY;
        // Copies the default map so that puts made later by loadSettings change only this
        // instance, never the shared static default.
        this.roundingByInterval = new HashMap<>(DEFAULT_ROUNDING_BY_INTERVAL);
    }

    /**
     * Reads each setting in its own try block, so a missing key affects only that setting. When a
     * read throws ChartResourceException, fixed fallbacks apply: 180 plot points, 2000 news in
     * total, 10 news per item, and the ChartDefaults position and rounding. A value that is
     * present but unrecognized makes a parse helper throw IllegalStateException. That exception is
     * not caught here, so it propagates, and the settings after it keep their prior values.
     */
    public void loadSettings(ChartResource resource) {
        // PLOT_MAX_DATA_NUM
        try {
            this.maxPlotDataNum = resource.getInt("PLOT_MAX_DATA_NUM");
        } catch (ChartResourceException e) {
            this.maxPlotDataNum = 180;
        }
        // NEWS_Y_POSITION
        try {
            this.newsPosition = parseNewsPosition(resource.getString("NEWS_Y_POSITION"));
        } catch (ChartResourceException e) {
            this.newsPosition = ChartDefaults.DEFAULT_NEWS_POSITION;
        }

        // MAX_NEWS_NUM_OF_ALL
        try {
            this.maxNewsNumOfAll = resource.getInt("MAX_NEWS_NUM_OF_ALL");
        } catch (ChartResourceException e) {
            this.maxNewsNumOfAll = 2000;
        }
        // MAX_NEWS_NUM_OF_ONE_ITEM
        try {
            this.maxNewsNumOfOneItem = resource.getInt("MAX_NEWS_NUM_OF_ONE_ITEM");
        } catch (ChartResourceException e) {
            this.maxNewsNumOfOneItem = 10;
        }

        // minute
        NewsRounding newsRounding;
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_MINUTE"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        // Overwrites the entry copied from the defaults in the constructor.
        this.roundingByInterval.put(AbstractTimeDataset.Interval.MINUTE, newsRounding);

        // 5 minutes
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_FIVE_MINUTE"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        this.roundingByInterval.put(AbstractTimeDataset.Interval.FIVE_MINUTES, newsRounding);

        // 30 minutes
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_THIRTY_MINUTE"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        this.roundingByInterval.put(AbstractTimeDataset.Interval.THIRTY_MINUTES, newsRounding);

        // hour
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_HOUR"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        this.roundingByInterval.put(AbstractTimeDataset.Interval.HOUR, newsRounding);

        // days
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_DAY"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        this.roundingByInterval.put(AbstractTimeDataset.Interval.DAY, newsRounding);

        // weeks
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_WEEK"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        this.roundingByInterval.put(AbstractTimeDataset.Interval.WEEK, newsRounding);

        // month
        try {
            newsRounding = parseNewsRounding(resource.getString("NEWS_ROUNDING_MONTH"));
        } catch (ChartResourceException e) {
            newsRounding = ChartDefaults.DEFAULT_NEWS_ROUNDING;
        }
        this.roundingByInterval.put(AbstractTimeDataset.Interval.MONTH, newsRounding);
    }

    /**
     * Matching is exact and case-sensitive against the enum constant names. A null string throws
     * NullPointerException from equals.
     */
    private static NewsPosition parseNewsPosition(String newsPositionString) {
        if (newsPositionString.equals("CANDLESTICK_UPPER")) {
            return NewsPosition.CANDLESTICK_UPPER;
        } else if (newsPositionString.equals("CANDLESTICK_LOWER")) {
            return NewsPosition.CANDLESTICK_LOWER;
        } else if (newsPositionString.equals("X_AXIS_UPPER")) {
            return NewsPosition.X_AXIS_UPPER;
        } else {
            throw new IllegalStateException("Illegal newsPositionString value.");
        }
    }

    /**
     * Accepts only "FORWARD" or "BACKWARD", spelled exactly. Anything else throws
     * IllegalStateException, and null throws NullPointerException.
     */
    private static NewsRounding parseNewsRounding(String newsRoundingString) {
        if (newsRoundingString.equals("FORWARD")) {
            return NewsRounding.FORWARD;
        } else if (newsRoundingString.equals("BACKWARD")) {
            return NewsRounding.BACKWARD;
        } else {
            throw new IllegalStateException("Illegal newsRoundingString value.");
        }
    }

    public void setPlot(plot.XYPlot plot) {
        if (plot == null)
            throw new IllegalArgumentException("Illegal value. : 'plot'");
        this.plot = plot;
    }

    public void onChartEvent(event.ChartEvent event) {
    }
}
