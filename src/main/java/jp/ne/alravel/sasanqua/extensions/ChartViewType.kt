/*
 * Two chart kinds; the raw strings differ in casing.
 */
package jp.ne.alravel.sasanqua.extensions

enum class ChartViewType(val rawValue: String) {
  Stock("STOCK"),
  MarketIndex("MarketIndex")
}
