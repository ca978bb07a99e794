/*
 * Carries the chosen indicator together with its chart slot (main or sub, and order).
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator

import jp.ne.alravel.sasanqua.enums.IndicatorType

data class SelectedIndicatorPayload(
  val isMain: Boolean,
  val sortOrder: Int,
  val indicatorType: IndicatorType,
)
