/*
 * Describes one index quote with identifiers, names, country, prices and supported intervals;
 * prices are kept as strings, and all sixteen properties are nullable with null defaults.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.IndexProductType
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.ValueType

/**
 * As a data class, equality and hashCode cover all sixteen properties, the interval list included.
 */
data class IndexResult(

  val closePrice: String? = null,
  val closePriceDate: String? = null,
  val code: String? = null,
  val countryCode: String? = null,
  val digit: Int? = null,
  val hasHistoricalOhlc: Boolean? = null,
  val highPrice: String? = null,
  val id: String? = null,
  val indexProductType: IndexProductType? = null,
  val lowPrice: String? = null,
  val name: String? = null,
  val openPrice: String? = null,
  val shortName: String? = null,
  val supportIntervalTypeList: List<IntervalType>? = null,
  val type: IndexType? = null,
  val valueType: ValueType? = null

) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
