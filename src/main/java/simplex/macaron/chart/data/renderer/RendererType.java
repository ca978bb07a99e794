package simplex.macaron.chart.data.renderer;

/**
 * How a price series is drawn: a close line, OHLC bars, or candlesticks (boxes).
 */
public enum RendererType {
    LINE_RENDERER,
    BAR_RENDERER,
    BOX_RENDERER
}
