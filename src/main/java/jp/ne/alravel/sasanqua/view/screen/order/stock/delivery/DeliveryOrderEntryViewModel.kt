/*
 * Holds the entry state for a delivery order placed against a margin position, on top of the
 * shared stock order entry model. The amount limit and the default general contract are reapplied
 * whenever the form is cleared. The quantity validation reads the amount limit as an upper bound,
 * so later limit updates apply to it. createDeliveryOrderInput then reads the latest picker and
 * subject values at once, together with the chosen position's fields, and throws
 * IllegalArgumentException naming the first required value that is missing.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.content.Context

import io.reactivex.Observable

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.extensions.addTradingUnitValidation
import jp.ne.alravel.sasanqua.extensions.addUpperLimitValidation
import jp.ne.alravel.sasanqua.models.DeliveryOrderInput
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.models.extensions.deliveryDepositInfo
import jp.ne.alravel.sasanqua.models.extensions.hasMultipleDepositTypes
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryViewModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubjectOf
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberInputPresenter

class DeliveryOrderEntryViewModel(
    context: Context,
    override val kodein: Kodein
) : StockOrderEntryViewModel(context) {

    var locked = false
    override val applicationPropertyRepository by instance<ApplicationPropertyRepository>()

    /**
     * Starts empty; onClear fills it from viewParam.orderEnableAmount, and setValidate uses it as
     * the quantity's upper limit.
     */
    @RxState
    val amountLimitSubject = optionalSubjectOf<Long>(null)

    @RxState
    val depositTypeSubject = createOptionalSubject<DepositType>()

    val multipleDepositTypes = tradeStockSubject.hasMultipleDepositTypes()

    @RxState
    val generalContractSelect = EnumSelectViewModel(emptyArray<GeneralContractType>())

    override val viewType = OrderViewType.DELIVERY

    // Prefers the first listed contract that is six months or never expiring, else the list's last one
    private fun selectDefaultContractType() {
        // If tradeStock or its generalContractList is null, the items and selection are left as
        // they were.
        viewParam.tradeStock?.run {
            generalContractList?.run {
                generalContractSelect.setItems(this)

                // For example [ONE_DAY, NEVER_EXPIRES, SIX_MONTHS] selects NEVER_EXPIRES, while a
                // list with neither value selects its last entry; an empty list makes last()
                // throw.
                val selected = firstOrNull {
                    it in listOf(GeneralContractType.SIX_MONTHS, GeneralContractType.NEVER_EXPIRES)
                } ?: last()
                generalContractSelect.selectItem(selected)
            }
        }
    }

    override fun onClear() {
        super.onClear()
        // These run after the base reset, so the default contract and the limit are what remain
        // once clearing ends.
        selectDefaultContractType()
        amountLimitSubject.onNextOptional(viewParam.orderEnableAmount)
    }

    override fun setValidate() {
        // All three rules below apply to the same "orderQuantity" field.
        val field = validator.addField(quantityPicker.value, "orderQuantity")
        val strId = StringResources
        field.addRequiredRule(strId.formatMessage(context, R.string.M0100))
        field.addTradingUnitValidation("tradingUnit",
            strId.formatMessage(context, R.string.M0101),
            tradeStockSubject.requireValue().value?.lot)
        // The limit is passed as a stream mapped to BigDecimal, so it follows later
        // amountLimitSubject values.
        field.addUpperLimitValidation(
            "maximumAmount",
            strId.formatMessage(context, R.string.M0122),
            amountLimitSubject.mapOptional { it?.toBigDecimal() })
    }

    private fun <T : Enum<T>> EnumSelectViewModel<T>.getSelectedEnum(name: String) =
        selectedItem.requireInitialized(name)

    private fun NumberInputPresenter.requireQuantity(name: String): BigDecimal =
        value.requireInitialized(name)

    /**
     * Shared by the two helpers above; a null latest value becomes an IllegalArgumentException
     * carrying the given name.
     */
    private fun <T> Observable<RxOptional<T>>.requireInitialized(name: String) =
        blockingLatestNonNull().value ?: throw IllegalArgumentException("$name is not initialized")

    /**
     * Position fields come from the selected margin position through with, and the other fields
     * come from the current pickers and subjects.
     */
    fun createDeliveryOrderInput(selectedMarginPosition: MarginPosition) =
        with(selectedMarginPosition) {
            DeliveryOrderInput(
                stockCode = tradeStockSubject.requireInitialized("tradeStock").stockCode
                    ?: throw IllegalArgumentException("stockCode is not initialized"),
                orderQuantity = quantityPicker.requireQuantity("orderQuantity"),
                marketType = orderMarketTypePicker.getSelectedEnum("orderMarketTypePicker"),
                selectedPositionId = positionId,
                openDate = openDate,
                finalLimitedDate = finalLimitedDate,
                positionPrice = positionPrice,
                depositTypeOfPosition = depositTypeSubject.requireInitialized("depositType"),
                depositType = accountType.getSelectedEnum("accountType"),
                generalContractType = generalContractSelect.getSelectedEnum("generalContractType")
            ).apply {
                // The PIN is set after construction, from the order component's search query.
                pinNo = orderComponent.searchQuery.requireValue()
            }
        }

    /**
     * Gives the delivery deposit info of the trade stock stream for the given deposit type.
     */
    fun observeDeliveryDepositInfo(depositType: DepositType) =
        tradeStockSubject.deliveryDepositInfo(depositType)
}
