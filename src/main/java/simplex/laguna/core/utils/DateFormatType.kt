package simplex.laguna.core.utils

/**
 * A date pattern named by the string resources: enums.DateFormatType.<NAME> holds the pattern,
 * the ".default" variant the text shown when there is no date.
 */
enum class DateFormatType {
    HHMM,
    HHMMSS,
    MMDD,
    MMDDE,
    MMDDHHMM,
    YYMM,
    YYMMDD,
    YYYYMM,
    YYYYMMDD,
    YYYYMMDDE,
    YYYYMMDDHHMM,
    YYYYMMDDHHMMSS
}
