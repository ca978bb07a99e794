package jp.ne.alravel.sasanqua.utils

/**
 * Whether the order screens and the stock detail ask for the stock's trading regulations. Off for
 * the ranks that isNotExcludedRank leaves out; those screens then get an empty list.
 */
fun ApplicationPropertyProvider.isTradingRegulationEnabled(): Boolean = isNotExcludedRank()
