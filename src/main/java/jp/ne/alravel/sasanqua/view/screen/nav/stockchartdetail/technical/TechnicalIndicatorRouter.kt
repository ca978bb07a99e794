/*
 * Opens the technical-indicator modals through an optional Navigator and passes the indicator type
 * under the "indicatorType" key. A help request first sends that indicator's tracking event and
 * then shows the help modal. The parameter-setting modal is shown over full screen and is not
 * tracked. If the navigator is null, no modal opens, but the help event is still tracked.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import app.mapping.enums.helpTrackingEvent
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class TechnicalIndicatorRouter(
    override val kodein: Kodein,
    private val router: Navigator?
) : KodeinAware {
    /**
     * Resolved from kodein on first use.
     */
    private val trackingUtil: TrackingUtil by instance()

    fun showParameterSetting(indicatorType: IndicatorType) {
        router?.showModal(
            path = "modal/technical_parameter_setting",
            param = mapOf("indicatorType" to indicatorType),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun showIndicatorHelp(indicatorType: IndicatorType) {
        val event = indicatorType.helpTrackingEvent()
        trackingUtil.trackEventWhenReady(event)

        router?.showModal(
            path = "modal/technical_indicator_help",
            param = mapOf("indicatorType" to indicatorType)
        )
    }
}
