/*
 * Builds the state of a margin order entry screen on top of the stock order entry base. Warning
 * flags and texts are derived from the current trade stock, and canProceed combines the
 * acknowledgement checkbox with hasOrderWarning. createMarginOrderInput reads the latest value of
 * every picker and subject through blockingLatestNonNull and throws IllegalArgumentException when
 * a required value is missing. onClear resets the base state, then reselects the default general
 * contract from viewParam.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.content.Context
import io.reactivex.functions.BiFunction as BiCombiner
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryViewModel
import app.mapping.enums.toBuySellType
import org.kodein.di.Kodein
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberInputPresenter

abstract class MarginOrderEntryViewModel(context: Context, override val kodein: Kodein)
    : StockOrderEntryViewModel(context) {

    /**
     * Starts with no value. createMarginOrderInput passes its latest wrapped value straight into
     * the input, with no not-null check.
     */
    @RxState
    val buyingPowerSubject = createOptionalSubject<BuyingPowerResult>(null)

    val acknowledgementState = CheckBoxViewModel()

    /**
     * True only when the current trade stock exists and carries a non-null orderWarning.
     */
    val hasOrderWarning = tradeStockSubject
            .mapOptional { it?.orderWarning != null }
            .mapBooleanOrDefault()

    val explanationText = tradeStockSubject
            .mapOptional { it?.orderWarning?.explanationText }
            .mapStringOrDefault()

    val leverageWarningText = tradeStockSubject
            .mapOptional { context.getString(R.string.margin_order_label_leverage_warning, it?.marginRequirementsRate) }
            .mapStringOrDefault()

    /**
     * Each flag must be exactly true, so a null flag or a missing trade stock counts as false.
     */
    val showLeverageWarningText = tradeStockSubject
            .mapOptional { it?.showLeverageWarning == true || it?.showInverseWarning == true }
            .mapBooleanOrDefault()

    val additionalCollateralRegulatedWarningText = tradeStockSubject
            .mapOptional { context.getString(R.string.margin_order_label_additional_collateral_regulated_warning, it?.marginRequirementsRate, it?.marginCashRequirementsRate) }
            .mapStringOrDefault()

    /**
     * combineLatest emits only after both sources have emitted, then re-evaluates whenever the
     * checkbox or the warning flag changes.
     */
    val canProceed: Observable<Boolean> = Observable
            .combineLatest(acknowledgementState.checkedSubject, hasOrderWarning, WarningVisibilityCombiner())

    /**
     * Starts with no items, so nothing is selectable until selectDefaultGeneralContract supplies
     * the trade stock's list.
     */
    @RxState
    val generalContractSelect = EnumSelectViewModel(arrayOf<GeneralContractType>())

    /**
     * An early return, with no trade stock or an empty list, leaves the existing items and
     * selection untouched.
     */
    private fun selectDefaultGeneralContract() {
        val tradeStock = viewParam.tradeStock ?: return
        val generalContractList = tradeStock.generalContractList?.takeIf { it.isNotEmpty() } ?: return

        // Only a non-empty list reaches first() below.
        generalContractSelect.setItems(generalContractList)

        // Prefer a six-month or never-expiring contract, otherwise the first one offered
        val default = generalContractList.firstOrNull { it in listOf(GeneralContractType.SIX_MONTHS, GeneralContractType.NEVER_EXPIRES) }
                ?: generalContractList.first()

        // The offered list's order decides the match, not the preference list. If NEVER_EXPIRES is
        // offered before SIX_MONTHS, NEVER_EXPIRES is selected.
        generalContractSelect.selectItem(default)
    }

    /**
     * Each required value goes through requireValue or getSelectedEnum, so the first missing
     * selection throws and no input is built. stockCode has its own null check.
     */
    fun createMarginOrderInput(): MarginOrderInput {
        val expDate = expDateSelect.selectedItem.requireValue("expDate")
        val tradeStock = tradeStockSubject.requireValue("tradeStock")

        return MarginOrderInput(
                stockCode = tradeStock.stockCode ?: throw IllegalArgumentException("stockCode is not initialized"),
                buySellType = viewType.toBuySellType(),
                orderQuantity = quantityPicker.requireQuantity("orderQuantity"),
                orderPriceType = priceTypeSelect.getSelectedEnum("orderPriceType"),
                orderExecCondType = execConditionType.getSelectedEnum("orderExecCond"),
                marketType = orderMarketTypePicker.getSelectedEnum("orderMarketTypePicker"),
                bestExecutionMarketType = tradeStockSubject.requireValue("tradeStock").primaryMarketType,
                expDateType = expDate.dateType,
                expDate = expDate.date,
                depositType = accountType.getSelectedEnum("accountType"),
                orderConditionType = conditionTypeSelect.getSelectedEnum("orderConditionType"),
                generalContractType = generalContractSelect.getSelectedEnum("generalContractType"),
                buyingPowerResult = buyingPowerSubject.blockingLatestNonNull().value)
                .apply {
                    // These three are set after construction, without requireValue, so a missing
                    // price, trigger or PIN raises no exception here.
                    orderPrice = priceUnitPicker.value.currentOptionalValue()
                    triggerPrice = triggerPricePicker.value.currentOptionalValue()
                    pinNo = orderComponent.searchQuery.currentValue()
                }
    }

    /**
     * Runs after super.onClear() so that the contract default is applied after the base reset.
     */
    override fun onClear() {
        super.onClear()
        selectDefaultGeneralContract()
    }

    /**
     * Fails with the given name when the select has no selected item.
     */
    private fun <T : Enum<T>> EnumSelectViewModel<T>.getSelectedEnum(name: String): T =
            selectedItem.requireValue(name)

    /**
     * Unwraps the latest optional and turns a null payload into IllegalArgumentException that
     * names the field.
     */
    private fun <T> Observable<RxOptional<T>>.requireValue(name: String): T =
            blockingLatestNonNull().value ?: throw IllegalArgumentException("$name is not initialized")

    private fun NumberInputPresenter.requireQuantity(name: String): BigDecimal =
            value.requireValue(name)
}

// Proceeding is allowed when there is no order warning or it has been acknowledged
class WarningVisibilityCombiner<T1 : Any, T2 : Any, R : Any> : BiCombiner<T1, T2, R> {
    /**
     * Both arguments must really be Booleans, or the casts throw ClassCastException. With
     * hasWarning false the result is true; with hasWarning true it follows the checkbox state.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(state: T1, hasWarning: T2): R = (!(hasWarning as Boolean) || state as Boolean) as R
}
