/*
 * Holds the settings screen state. Two pickers offer the selectable main indicators and two offer
 * the sub indicators, and they are addressed as first and second slots. Two boolean subjects back
 * the toggles. The presenter fills the pickers when the view is observed and reads their selected
 * values whenever it saves.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting

import jp.ne.alravel.sasanqua.enums.IndicatorType

import app.mapping.enums.selectableMainIndicators
import app.mapping.enums.selectableSubIndicators

import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.EnumSelectViewModel

class IndicatorSettingsViewModel {
    @RxState
    val mainFirst = EnumSelectViewModel<IndicatorType>(IndicatorType.selectableMainIndicators(), suffix = "picker")

    @RxState
    val mainSecond = EnumSelectViewModel<IndicatorType>(IndicatorType.selectableMainIndicators(), suffix = "picker")

    @RxState
    val subFirst = EnumSelectViewModel<IndicatorType>(IndicatorType.selectableSubIndicators(), suffix = "picker")

    @RxState
    val subSecond = EnumSelectViewModel<IndicatorType>(IndicatorType.selectableSubIndicators(), suffix = "picker")

    /**
     * The presenter stores the first toggle as isFixedYAxis and the second as isVapVisible.
     */
    val firstToggleSubject = createBooleanSubject()
    val secondToggleSubject = createBooleanSubject()
}
