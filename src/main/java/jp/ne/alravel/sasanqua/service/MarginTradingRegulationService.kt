package jp.ne.alravel.sasanqua.service

import android.content.Context
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * Shows the margin-unavailable alert. Nothing is shown when viewUtils is null, and code goes along
 * with the alert as its returnCode.
 */
fun ViewUtilsProvider.showMarginOrderNotAvailableDialog(
    context: Context,
    dialogId: String,
    code: String,
) {
    viewUtils?.showAlert(
        dialogId = dialogId,
        title = context.getString(R.string.simple_stock_search_dialog_title_marginOrderNotAvailable),
        message = StringResources.formatMessage(context, R.string.M0214),
        destructiveActionTitle = context.getString(R.string.simple_stock_search_dialog_button_regulatoryInformation),
        cancelActionTitle = context.getString(R.string.alert_dialog_button_cancel),
        returnCode = code
    )
}

private fun ViewUtilsProvider.showRegulationsModal(
    code: String,
    regulations: List<TradingRegulation>
) {
    // Tracking runs before showModal, so the event is logged even when viewUtils is null and no
    // modal appears.
    uiFormatter.track(TrackingEvent.tradingRegulationModal(code))
    viewUtils?.showModal(
        "modal/trading_regulation",
        mapOf(TradingRegulationFragment.REGULATIONS to regulations),
        ModalPresentationStyle.OVER_FULL_SCREEN
    )

}

suspend fun ViewUtilsProvider.requestRegulationsAndOpenModal(code: String, loadingKey: String) {
    // The loading state for loadingKey covers both the fetch and the modal opening. The modal
    // opens only after fetchRegulations returns.
    mixin.withLoading(true, loadingKey = loadingKey) {
        val regulations = keyStore.fetchRegulations(code to false)
        showRegulationsModal(code, regulations)
    }
}
