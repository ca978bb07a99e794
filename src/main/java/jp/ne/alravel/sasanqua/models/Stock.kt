package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * 銘柄情報.
 *
 * @property code       銘柄コード
 * @property currentPrice  現在値
 * @property currentPriceTime  現在値時分
 * @property exchange   市場コード
 * @property isPriorityMarket 優先市場フラグ
 * @property market     市場名
 * @property marketCap  時価総額
 * @property name   銘柄正式名称
 * @property priceChange    前日比
 * @property priceChangeRatio   前日比(%)
 * @property sector     業種名
 * @property shortName 銘柄名称
 * @property tradingPrice   売買代金
 * @property tradingVolume  出来高
 */
data class Stock(
  val code: String? = null,
  val currentPrice: String? = null,
  val currentPriceTime: LocalTime? = null,
  val exchange: ExchangeType? = null,
  val isPriorityMarket: Boolean? = null,
  val market: String? = null,
  val marketCap: Long? = null,
  val name: String? = null,
  val priceChange: String? = null,
  val priceChangeRatio: String? = null,
  val sector: String? = null,
  val shortName: String? = null,
  val tradingPrice: Long? = null,
  val tradingVolume: Long? = null
) : Serializable {

  /**
   * Deserialization skips the constructor and its defaults, so a field added later comes back null
   * from older streams. Every field here is nullable, so that is safe. Retyping one, such as
   * marketCap from Long, breaks old data.
   */
  companion object {
    /** serialVersionUID. */
    private const val serialVersionUID = 1L
  }
}
