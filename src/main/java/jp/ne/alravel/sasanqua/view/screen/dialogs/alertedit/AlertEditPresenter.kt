/*
 * Drives a dialog that edits or deletes one stock price alert. populateForm publishes the alert
 * id, the stock, the visibility flag and a single condition cell into the view model. edit and
 * delete read those values back inside apiHandler.withPost, so populateForm has to run first. edit
 * builds a request from the cell's chosen condition type, sends a tracking event and reports OK to
 * the modal only on success. delete reports OK once the call returns, and after a repository call
 * both close the dialog through router when one is given.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit

import jp.ne.alravel.sasanqua.view.components.alert.conditions.ratio
import jp.ne.alravel.sasanqua.view.components.alert.conditions.value
import jp.ne.alravel.sasanqua.view.components.alert.conditions.range
import android.content.Context
import androidx.fragment.app.Fragment
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.enums.PriceAlertType
import jp.ne.alravel.sasanqua.enums.PriceAlertUpdateProcessStatus
import jp.ne.alravel.sasanqua.models.DeleteStockPriceAlertParam
import jp.ne.alravel.sasanqua.models.PriceAlertCondition
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditParam
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.utils.subscribeExclusively

/**
 * router is nullable, so when it is null the dialog is not dismissed from here.
 */
class AlertEditPresenter(
    override val kodein: Kodein,
    private val router: Navigator?,
    private val vm: AlertEditViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware {
    private val priceAlertRepository: PriceAlertRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    /**
     * Used only to localize the exchange, condition type and direction labels for tracking.
     */
    val applicationContext: Context by instance()

    /**
     * Returns null when the target-price cell has no value, which makes edit skip the request and
     * the dismissal entirely.
     */
    private fun createEditParam(
        code: String,
        exchange: ExchangeType,
        cellModel: PriceAlertConditionsSettingCellModel
    ): StockPriceAlertEditParam? = when (cellModel.alertType) {
        PriceAlertConditionType.TARGET_PRICE ->
            cellModel.targetPriceVM.value()?.let {
                StockPriceAlertEditParam(
                    alertType = PriceAlertType.PRICE,
                    code = code,
                    exchange = exchange,
                    range = cellModel.targetPriceVM.range.evaluateValue(),
                    threshold = it.toString()
                )
            }
        // Day-before ratio always builds a param and always uses range OUT, whatever the cell
        // shows.
        PriceAlertConditionType.DAY_BEFORE_RATIO ->
            StockPriceAlertEditParam(
                alertType = PriceAlertType.RATIO,
                code = code,
                exchange = exchange,
                range = PriceAlertRange.OUT,
                threshold = cellModel.dayBeforeRatioVM.ratio().toString()
            )
    }

    /**
     * Concatenates the localized condition name with a direction suffix, e.g. PRICE with HIGH
     * gives the target-price name followed by the upper label, and RATIO with OUT gives just the
     * ratio name, since OUT adds an empty string.
     */
    private fun sendTrackingEvent(param: StockPriceAlertEditParam) {
        var range = ""
        when (param.alertType) {
            PriceAlertType.PRICE ->
                PriceAlertConditionType.TARGET_PRICE.getLocalizedName(applicationContext)
            PriceAlertType.RATIO ->
                PriceAlertConditionType.DAY_BEFORE_RATIO.getLocalizedName(applicationContext)
        }.let { range += it }
        when (param.range) {
            PriceAlertRange.HIGH -> applicationContext.getString(R.string.alert_list_upper)
            PriceAlertRange.LOW -> applicationContext.getString(R.string.alert_list_lower)
            PriceAlertRange.OUT -> ""
        }.let { range += it }

        trackingUtil.trackEventWhenReady(
            TrackingEvent.tapEditPriceAlert(
                code = param.code,
                exchange = param.exchange.getLocalizedName(applicationContext),
                settingType = range,
                settingValue = param.threshold
            )
        )
    }

    /**
     * Tied to the fragment's view lifecycle rather than the fragment's own lifecycle.
     */
    fun loadEvents(fragment: Fragment) {
        useEffect(fragment.viewLifecycleOwner.lifecycle, {
            vm.conditionList.changes()
                .asRxOptionalMapped { actionCellEvent ->
                    actionCellEvent.let { event ->
                        if (event.identifier == "switchTypeEvent")
                            event.target as? PriceAlertConditionsSettingCellModel else null
                    }
                }
                .unwrapOptional().subscribeExclusively {
                    // Re-set the current items when a cell switches its condition type
                    vm.conditionList.setItems(vm.conditionList.items())
                }
        }, emptyList())
    }

    fun populateForm(fragment: Fragment, stockForAlert: StockForAlert, alertCondition: PriceAlertCondition) {
        // lastPrice is null when currentPrice cannot be parsed, and a missing quotePrices list
        // becomes empty.
        val lastPrice = FixedFractionDecimal.of(stockForAlert.currentPrice)?.decimal
        val quotePrices = stockForAlert.quotePrices.orEmpty()
        // The alert id is stored here and is what delete later sends.
        vm.marketSubject.onNextOptional(alertCondition.id)
        vm.stockSubject.onNextOptional(stockForAlert)
        // The form is hidden for alerts whose status is DELISTING.
        vm.visibleSubject.onNext(alertCondition.status != PriceAlertStatus.DELISTING)

        // The list always holds exactly one cell, which edit reads with firstOrNull.
        vm.conditionList.subject().onNext(
            listOf(
                PriceAlertConditionsSettingCellModel(
                    fragment,
                    alertCondition,
                    lastPrice,
                    quotePrices,
                    false,
                    R.attr.lg_color_background
                )
            )
        )
    }

    fun delete() {
        apiHandler.withPost {
            vm.marketSubject.evaluateValue().value
                .let { marketId ->
                    if (marketId.isNullOrBlank()) return@withPost
                    priceAlertRepository.deleteStockPriceAlerts(DeleteStockPriceAlertParam(listOf(marketId)))
                    trackingUtil.trackEventWhenReady(TrackingEvent.tapDeletePriceAlertIndividual())
                    modalEventMixinDelegate.sendModalEvent(DialogActionType.OK)
                    // OK is sent whenever the delete call returns, with no status check.
                    router?.dismiss()
                }
        }
    }

    fun edit() {
        apiHandler.withPost {
            // If the stock, its exchange or its code is missing, the block ends silently and the
            // dialog stays open.
            val stock = vm.stockSubject.unwrapOptional().blockingLatestOrNull() ?: return@withPost
            val exchange = stock.exchange ?: return@withPost
            val code = stock.code ?: return@withPost
            vm.conditionList.items().firstOrNull()
                .let { model ->
                    (model as? PriceAlertConditionsSettingCellModel)
                }?.let { cellModel ->
                    createEditParam(
                        code = code,
                        exchange = exchange,
                        cellModel = cellModel
                    )?.let { param ->
                        val response = priceAlertRepository.editStockPriceAlert(cellModel.id, param)
                        // Tracking is sent for every returned response, whether or not the update
                        // succeeded.
                        sendTrackingEvent(param)
                        // Identity comparison against the enum constant, and OK reaches the modal
                        // listener only on SUCCESS.
                        if (response.priceAlertUpdateProcessStatus === PriceAlertUpdateProcessStatus.SUCCESS) {
                            modalEventMixinDelegate.sendModalEvent(DialogActionType.OK)
                        }

                        // The dialog closes after any returned response, so a failed update closes
                        // it without an OK event.
                        router?.dismiss()
                    }
                }
        }
    }
}
