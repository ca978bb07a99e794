package jp.co.alravel.pharos.enums;

/**
 * Constants carry no data of their own. Together with a bar type and a setting name, each one
 * forms the key for a cached technical setting in ChartSetting.
 */
public enum IndicatorType {

    NONE,
    /** SMA */
    SMA,
    /** BB */
    BOLLINGER_BANDS,
    /** ichimoku */
    ICHIMOKU,
    /** EMA */
    EMA,
    /** HL Bands */
    HL_BANDS,
    /** PSAR */
    PARABOLIC,
    /** VAP */
    VAP,
    /** DMI */
    DMI,
    /** RSI */
    RSI,
    /** MACD */
    MACD,
    /** Stochastics */
    STOCHASTICS,
    /** Volume */
    VOLUME,
    /** RCI */
    RCI,
    /** RCI2 */
    RCI2,
    /** PSYCHOLOGICAL LINE */
    PSYCHOLOGICAL_LINE,
    /** HV */
    HV,
    /** SuperBollingerBands */
    SUPER_BOLLINGER_BANDS,
    /**span*/
    SPAN_MODEL,
    /**VWAP*/
    VWAP,
    /**HV2*/
    HV2,
    /**Envelope*/
    ENVELOPE,

    MARGIN_BALANCE,

    MMA,
    /**VOLATILITY*/
    VOLATILITY,

    MADR,

    DIFF;
}
