package jp.co.alravel.pharos.enums;

/**
 * How the price bars of a chart are drawn.
 */
public enum BarPresentationType {
    /** Candlesticks of the real prices. */
    CANDLE,
    /** A line through the closes. */
    LINE,
    /** OHLC bars: a high-low line with the open to the left and the close to the right. */
    BAR,
    /** Candlesticks of the averaged (heikin-ashi) prices. */
    HEIKIN_ASHI
}
