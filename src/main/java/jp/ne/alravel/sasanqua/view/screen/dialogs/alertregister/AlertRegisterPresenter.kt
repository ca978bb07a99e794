/*
 * Runs the price-alert registration dialog: initWithStock sets the stock and seeds the condition
 * list with one setting cell followed by an add cell. Events from that list then insert, remove or
 * refresh cells. loadEvents ties these event subscriptions to the fragment's view lifecycle. Cell
 * creation reads selectedStock through requireValue, so the stock has to be set before any cell is
 * built. register turns the current cells into request params, sends them as one batch, records a
 * tracking event per param and closes the dialog.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import simplex.laguna.ui.views.list.modelSelectionEvents
import simplex.laguna.ui.views.list.modelAnyEvents
import android.content.Context
import androidx.fragment.app.Fragment
import app.util.getLocalizedName
import java.util.UUID
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertType
import jp.ne.alravel.sasanqua.models.PriceAlertCondition
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchRegisterParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertRegisterParamV2
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsAddCellModel
import jp.ne.alravel.sasanqua.view.components.alert.conditions.range
import jp.ne.alravel.sasanqua.view.components.alert.conditions.value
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
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.utils.subscribeExclusively

/**
 * The router is nullable, so showing an alert and dismissing are skipped when it is absent.
 */
class AlertRegisterPresenter(
    override val kodein: Kodein,
    private val router: Navigator?,
    private val vm: AlertRegisterViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware {

    private val priceAlertRepository by instance<PriceAlertRepository>()
    private val trackingUtil by instance<TrackingUtil>()
    /**
     * Used to resolve localized type and exchange names and string resources, both for tracking
     * labels and for the limit message.
     */
    val applicationContext by instance<Context>()

    private fun insertAddCell(fragment: Fragment) {
        // Works on a mutable copy of the latest emitted list and re-emits it; when the subject has
        // no value yet, nothing changes.
        val newConditionList = vm.conditionList.subject
            .blockingLatestOrNull()?.toMutableList() ?: return
        val newItem = createSettingCell(fragment)
        // Inserting before the last element keeps the add cell at the end, e.g. [setting, add] has
        // size 2, so index 1 gives [setting, new, add]. For an empty list the index is -1, nothing
        // is inserted, and the empty list is re-emitted.
        val index = newConditionList.size - 1
        if (index >= 0) {
            newConditionList.add(index, newItem)
        }

        vm.conditionList.subject.onNext(newConditionList)
    }

    private fun createSettingCell(fragment: Fragment): PriceAlertConditionsSettingCellModel {
        // A missing or unparsable current price gives the new cell a null price.
        val price = FixedFractionDecimal.parse(vm.selectedStock.requireValue().value?.currentPrice)
        return PriceAlertConditionsSettingCellModel(
            fragment,
            createDefaultCondition(),
            price?.decimal,
            vm.selectedStock.requireValue().value?.quotePrices ?: listOf()
        )
    }

    private fun createDefaultCondition(): PriceAlertCondition {
        val stock = vm.selectedStock.requireValue().value
        val temp =
            FixedFractionDecimal.parse(stock?.currentPrice)?.decimal?.toDouble() ?: 1.toDouble()
        return PriceAlertCondition(
            UUID.randomUUID().toString(), value = temp
        )
    }

    private fun buildRegisterParam(
        code: String,
        exchange: ExchangeType,
        cellModel: PriceAlertConditionsSettingCellModel
    ): StockPriceAlertRegisterParamV2? {
        // Returns null only for a target-price cell with no entered value, which register's
        // mapNotNull then drops.
        return when (cellModel.alertType) {
            PriceAlertConditionType.TARGET_PRICE -> {
                val price = cellModel.targetPriceVM.value
                price?.let {
                    StockPriceAlertRegisterParamV2(
                        PriceAlertType.PRICE,
                        code,
                        exchange,
                        cellModel.targetPriceVM.range.evaluateValue(),
                        it.toString()
                    )
                }
            }
            PriceAlertConditionType.DAY_BEFORE_RATIO -> {
                // Day-before-ratio alerts always use range OUT, and only the ratio value is sent
                // as the threshold.
                StockPriceAlertRegisterParamV2(
                    PriceAlertType.RATIO, code, exchange, PriceAlertRange.OUT,
                    cellModel.dayBeforeRatioVM.value.toString()
                )
            }
        }
    }

    private fun removeCellByEventId(eventId: String) {
        val list = vm.conditionList.subject.blockingLatestOrNull() ?: return
        // The safe cast gives a null id for cells that are not setting cells, such as the add
        // cell. Because eventId is non-null, those cells never match and always stay in the list.
        val newList =
            list.filter { (it as? PriceAlertConditionsSettingCellModel)?.id != eventId }

        vm.conditionList.subject.onNext(newList)
    }

    private fun trackRegistrations(list: List<StockPriceAlertRegisterParamV2>) {
        list.forEach {
            val eventLabelBuilder = StringBuilder()
            // The label is the localized condition type plus an upper or lower suffix. OUT adds an
            // empty suffix, so ratio alerts are labelled by their type alone.
            val alertTypeString = when (it.alertType) {
                PriceAlertType.PRICE -> PriceAlertConditionType.TARGET_PRICE.getLocalizedName(applicationContext)
                PriceAlertType.RATIO -> PriceAlertConditionType.DAY_BEFORE_RATIO.getLocalizedName(applicationContext)
            }
            eventLabelBuilder.append(alertTypeString).append(
                when (it.range) {
                    PriceAlertRange.HIGH -> applicationContext.getString(R.string.alert_list_upper)
                    PriceAlertRange.LOW -> applicationContext.getString(R.string.alert_list_lower)
                    PriceAlertRange.OUT -> ""
                }
            )
            // One tracking event is queued for each param, carrying code, localized exchange,
            // label and threshold.
            trackingUtil.trackEventWhenReady(
                TrackingEvent.addPriceAlert(
                    it.code,
                    it.exchange.getLocalizedName(applicationContext),
                    eventLabelBuilder.toString(),
                    it.threshold
                )
            )
        }
    }

    fun loadEvents(fragment: Fragment) {
        // Each of the three effects uses an empty dependency list and is bound to the view
        // lifecycle, so each subscription lasts as long as the view.
        fragment.viewLifecycleOwner.lifecycle.useEffect({
            vm.conditionList.modelSelectionEvents()
                .asRxOptionalMapped { it.target as? PriceAlertConditionsAddCellModel }
                .unwrapOptional()
                .subscribeExclusively {
                    // When the registration limit is reached, the add tap is ignored and no cell
                    // is inserted.
                    if (!validateNotDuplicate()) {
                        return@subscribeExclusively
                    }
                    insertAddCell(fragment)
                    // Marks the list as shown after the insert has emitted the new list.
                    vm.conditionList.markShown(true)
                }
        }, listOf())
        fragment.viewLifecycleOwner.lifecycle.useEffect({
            vm.conditionList.modelAnyEvents()
                .asRxOptionalMapped {
                    val target = it.target
                    // The delete and type-switch effects both listen to all list events and differ
                    // only by the identifier string they keep.
                    if (it.identifier == "deleteItemEvent") {
                        target as? PriceAlertConditionsSettingCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribeExclusively {
                    removeCellByEventId(it.id)
                }
        }, listOf())
        fragment.viewLifecycleOwner.lifecycle.useEffect({
            vm.conditionList.modelAnyEvents()
                .asRxOptionalMapped {
                    val target = it.target
                    if (it.identifier == "switchTypeEvent") {
                        target as? PriceAlertConditionsSettingCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribeExclusively {
                    // Re-emits the current list unchanged so the cells redraw after a setting cell
                    // switches alert type.
                    vm.conditionList.refresh(vm.conditionList.value)
                }
        }, listOf())
    }

    fun initWithStock(
        fragment: Fragment,
        existingCount: Int,
        item: StockForAlert,
        fullyRegistered: Boolean
    ) {
        // The stock is pushed before createSettingCell because building the cell reads
        // selectedStock. Any earlier list is replaced, not appended to.
        vm.existingAlertCount = existingCount
        vm.selectedStock.onNextOptional(item)
        val newItem = createSettingCell(fragment)
        vm.conditionList.subject.onNext(listOf(newItem, PriceAlertConditionsAddCellModel()))
        // progress receives the fully-registered flag passed in by the caller.
        vm.progress.onNext(fullyRegistered)
    }

    fun register() {
        apiHandler.withPost {
            // A missing stock, exchange or code ends the block without sending a request.
            val stock = vm.selectedStock.unwrapOptional().blockingLatestOrNull() ?: return@withPost
            val exchange = stock.exchange ?: return@withPost
            val code = stock.code ?: return@withPost
            val conditions = vm.conditionList.value
            val viewModels =
                vm.filterRegistrable(conditions)
            val params = viewModels.mapNotNull { buildRegisterParam(code, exchange, it) }

            // Tracking, the modal event and dismissal run only after this call returns, in that
            // order.
            priceAlertRepository.registerStockPriceAlerts(StockPriceAlertBatchRegisterParam(params))
            trackRegistrations(params)
            // The modal event is sent only when the stock has a name.
            stock.name?.let { modalEventMixinDelegate.sendModalEvent(it) }
            router?.dismiss()
        }
    }

    /**
     * Returns false, after asking the router to show the M0207 message, when the view model
     * reports that registrations are full. Otherwise it returns true, and the add handler goes on
     * to insert a cell.
     */
    private fun validateNotDuplicate(): Boolean {
        // if registration is completely used, show alert dialog
        if (vm.isFullRegistered.evaluateValue()) {
            val message = StringResources.formatMessage(applicationContext, R.string.M0207)
            router?.showAlert(message = message)
            return false
        }
        return true
    }
}
