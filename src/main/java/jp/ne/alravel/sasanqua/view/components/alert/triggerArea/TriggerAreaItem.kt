/*
 * Holds one stock price alert result and whether its alpha follows its status.
 */
package jp.ne.alravel.sasanqua.view.components.alert.triggerArea

import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2

class TriggerAreaItem(
  val data: StockPriceAlertResultV2,
  val isAlphaWithAlertStatus: Boolean = true
  )
