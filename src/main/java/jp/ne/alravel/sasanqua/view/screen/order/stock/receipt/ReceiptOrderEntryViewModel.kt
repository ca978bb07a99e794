/*
 * Drives an order-entry form that closes a selected margin position, extending the shared stock
 * order entry logic. The orderable amount from the view parameters is held in a subject. That
 * subject feeds both the displayed amount text and the quantity's maximum-amount rule. Each reset
 * selects a default general contract and reloads the amount, and in batch settlement it locks the
 * quantity to that amount. When the order is built, every picker value must be present, and the
 * result is combined with the chosen position's fields.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import simplex.laguna.ui.views.setValue
import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.extensions.addOptionalValidation
import jp.ne.alravel.sasanqua.extensions.addTradingUnitValidation
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.models.ReceiptOrderInput
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.PlaceholderText
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberInputPresenter
import io.reactivex.Observable
import java.math.BigDecimal

class ReceiptOrderEntryViewModel(
        context: Context,
        override val kodein: Kodein) : StockOrderEntryViewModel(context) {

    /**
     * Resolved lazily from the Kodein container passed to the constructor.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    @RxState
    val buyingPowerSubject = createOptionalSubject<BuyingPowerResult>()
    /**
     * Written only in onClear from the view parameters; read by the amount text and by the
     * maximum-amount validation.
     */
    @RxState
    private val orderEnableAmountSubject = createOptionalSubject<Long>()

    /**
     * combineLatest emits only once both subjects have emitted, then again on each change; for an
     * amount of 300 and a unit whose localized name is U, the inner text is "300U".
     */
    val orderEnableAmountText = Observable.combineLatest(
            tradeStockSubject,
            orderEnableAmountSubject,
            { tradeStock: RxOptional<TradeStock>, orderEnableAmount: RxOptional<Long> ->
                val quantityUnit = tradeStock.value?.quantityUnit
                // Null when there is no stock or the stock has no quantity unit.
                val quantityUnitText =
                        quantityUnit?.let {
                            it.getLocalizedName(context)
                        }

                // Falls back to the placeholder when the stock, its quantity unit or the amount is missing.
                if (quantityUnitText != null && orderEnableAmount.value != null) {
                    "${orderEnableAmount.value}$quantityUnitText"
                } else {
                    PlaceholderText.placeholder
                }
            }).map {
        // Either the amount-with-unit text or the placeholder is inserted into the format
        // resource.
        context.getString(R.string.margin_order_format_order_enable_amount, it)
    }

    @RxState
    val generalContractSelect = EnumSelectViewModel(emptyArray<GeneralContractType>())

    var amountValidated = false

    private fun selectDefaultGeneralContract() {
        // Leaves the selector untouched when the stock or its contract list is null; an empty list
        // reaches items.last(), which throws NoSuchElementException.
        val items = viewParam.tradeStock?.generalContractList ?: return
        generalContractSelect.setItems(items)

        // Prefer a six-month or non-expiring contract, otherwise fall back to the last entry
        val item = items.firstOrNull {
            // Matching follows list order, so [SIX_MONTHS, NEVER_EXPIRES] selects SIX_MONTHS.
            it in listOf(GeneralContractType.SIX_MONTHS, GeneralContractType.NEVER_EXPIRES)
        } ?: items.last()

        generalContractSelect.selectItem(item)
    }

    private fun <T : Enum<T>> EnumSelectViewModel<T>.requireEnumValue(name: String): T =
            selectedItem.requireValue(name)

    /**
     * Takes the latest non-null optional and throws IllegalArgumentException naming the field when
     * its value is absent.
     */
    private fun <T : Any> Observable<RxOptional<T>>.requireValue(name: String): T =
            blockingLatestNonNull().value ?: throw IllegalArgumentException("$name is not initialized")

    private fun NumberInputPresenter.requireQuantity(name: String): BigDecimal =
            value.requireValue(name)


    /**
     * Registers three rules on the quantity field: required, multiple of the trading lot, and not
     * above the orderable amount.
     */
    override fun setValidate () {

        val stringResources = StringResources

        validator.addField(quantityPicker.value, "orderQuantity")
                .apply {
                    addRequiredRule(stringResources.formatMessage(context, R.string.M0100)
                    )
                    // The lot is read once, when the rule is registered, from the stock current at
                    // that moment.
                    addTradingUnitValidation("tradingUnit",
                            stringResources.formatMessage(context, R.string.M0101),
                            tradeStockSubject.currentValue().value?.lot)
                    // Passed as a mapped stream, so the limit follows later amount changes; a null
                    // amount leaves the rule with no limit value.
                    addOptionalValidation("maximumAmount",
                            stringResources.formatMessage(context, R.string.M0121),
                            orderEnableAmountSubject.mapOptional { it?.toBigDecimal() })
                }
    }

    /**
     * Fails with IllegalArgumentException before construction if the stock, its code or any
     * required picker has no value; position fields are copied from the argument unchanged.
     */
    fun buildReceiptOrderInput(selectedMarginPosition: MarginPosition): ReceiptOrderInput {
        val input = ReceiptOrderInput(
                stockCode = tradeStockSubject.requireValue("tradeStock").stockCode ?: throw IllegalArgumentException("stockCode is not initialized"),
                deliveryType = deliverySelect.requireEnumValue("deliveryType"),
                orderQuantity = quantityPicker.requireQuantity("orderQuantity"),
                marketType = orderMarketTypePicker.requireEnumValue("orderMarketTypePicker"),
                depositType = accountType.requireEnumValue("accountType"),
                selectedPositionId = selectedMarginPosition.positionId,
                openDate = selectedMarginPosition.openDate,
                finalLimitedDate = selectedMarginPosition.finalLimitedDate,
                positionPrice = selectedMarginPosition.positionPrice,
                depositTypeOfPosition = selectedMarginPosition.depositType,
                generalContractType = generalContractSelect.requireEnumValue("generalContractType")
        )
        // Set after construction from the order component's current search query.
        input.pinNo = orderComponent.searchQuery.currentValue()
        return input
    }

    override fun onClear() {
        // The base reset runs first, so the defaults below are applied on top of it.
        super.onClear()

        selectDefaultGeneralContract()
        orderEnableAmountSubject.onNextOptional(viewParam.orderEnableAmount)

        // Batch settlement fixes the quantity to the full orderable amount
        if (viewParam.settlementBatchType == MarginSettlementBatchType.BATCH) {
            // A null orderable amount sets the quantity to null.
            quantityPicker.setValue(viewParam.orderEnableAmount?.toBigDecimal())
            quantityPicker.setControlsEnabled(false)
        }
    }

    override val viewType = OrderViewType.RECEIPT
}
