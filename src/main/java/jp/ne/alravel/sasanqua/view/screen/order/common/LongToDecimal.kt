/*
 * Converts a nullable Long to BigDecimal; null stays null, and 1500L becomes 1500.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import java.math.BigDecimal

object LongToDecimal : (Long?) -> BigDecimal? {
  override operator fun invoke(l: Long?): BigDecimal? = l?.toBigDecimal()
}
