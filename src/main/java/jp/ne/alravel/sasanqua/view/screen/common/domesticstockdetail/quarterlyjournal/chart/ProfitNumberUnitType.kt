/*
 * Pairs each profit chart display unit with its magnitude as a Long.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

/**
 * 収益チャートに表示する数値の単位
 */
enum class ProfitNumberUnitType(val rawValue: Long) {
  ONE_MILLION(1000000L),
  ONE_BILLION(1000000000L)
}
