package jp.ne.alravel.sasanqua.service

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * Shows the margin-unavailable alert. The code goes along with the alert as its payload, so the
 * answer can be matched to the stock.
 */
fun ViewUtilsProvider.showMarginOrderNotAvailableDialog(
    context: Context,
    dialogId: String,
    code: String,
) {
    router?.showPayloadAlertDialog(
        dialogId = dialogId,
        title = context.getString(R.string.simple_stock_search_dialog_title_marginOrderNotAvailable),
        message = StringResources.formatMessage(context, R.string.M0214),
        defaultButtonTitle = context.getString(R.string.simple_stock_search_dialog_button_regulatoryInformation),
        cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel),
        payload = code
    )
}

/** The alert above under the name the chart screen calls it by. */
fun ViewUtilsProvider.showMarginTradingRegulation(context: Context, dialogId: String, code: String) =
    showMarginOrderNotAvailableDialog(context, dialogId, code)

private fun ViewUtilsProvider.showRegulationsModal(
    code: String,
    regulations: List<TradingRegulation>
) {
    // Tracking runs before showModal.
    trackingUtil.trackEventWhenReady(TrackingEvent.tapRegulatoryInformation(code))
    router?.showModal(
        "modal/trading_regulation",
        mapOf(TradingRegulationFragment.getTag() to regulations),
        ModalPresentationStyle.OVER_FULL_SCREEN
    )

}

suspend fun ViewUtilsProvider.requestRegulationsAndOpenModal(code: String, loadingKey: String) {
    // The loading state for loadingKey covers both the fetch and the modal opening. The modal
    // opens only after fetchRegulations returns.
    apiHandler.withLoading(blockScreen = true, key = loadingKey) {
        val regulations = getTradingRegulation.fetchRegulations(code to false)
        showRegulationsModal(code, regulations)
    }
}
