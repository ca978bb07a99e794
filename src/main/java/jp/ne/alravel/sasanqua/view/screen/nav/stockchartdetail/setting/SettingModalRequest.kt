/*
 * Holds the values the presenter emits through actionPublisher to ask for a setting modal.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting

import jp.ne.alravel.sasanqua.enums.IndicatorType

class SettingModalRequest(
    val title: String,
    val sortOrder: Int,
    val selectedIndex: Int,
    val disabledIndicators: List<IndicatorType>,
    val isMain: Boolean
)
