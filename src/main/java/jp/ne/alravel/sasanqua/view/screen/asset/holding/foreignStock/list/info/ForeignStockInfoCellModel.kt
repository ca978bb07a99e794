/*
 * Holds the reactive state for the info row of the foreign stock holdings list: buying-power
 * results, total profit or loss, the chosen sort type and the search condition, plus flags that
 * decide which amounts and layouts show. Views subscribe to the BehaviorSubjects, which replay
 * their latest value, so a new subscriber gets the current sort type or condition at once.
 * isFiltered is derived from searchCondition through IsFilteredMapper, so it re-emits whenever a
 * new condition is pushed.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.ForeignStockDataCellModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject

class ForeignStockInfoCellModel constructor(
    rowIndex: Int,
    override val kodein: Kodein
) : ForeignStockDataCellModel(rowIndex), ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    /**
     * Declared as a var, so replacing the subject leaves earlier subscribers on the old one; it
     * starts out holding an empty optional.
     */
    var powerResult: BehaviorSubject<RxOptional<BuyingPowerOfCurrenciesResult>> =
        createOptionalSubject(null)
    val buyingPowerResult = createOptionalSubject<BuyingPowerResult>(null)
    val totalProfitLoss = createOptionalSubject<String>(null)
    /**
     * Read once at construction, so later changes to the stored foreign-open property do not reach
     * this model.
     */
    val isForeignOpen = applicationPropertyRepository.getForeignOpen().toValue()
    val sortTypePicker = BehaviorSubject.createDefault(
        RxOptional(ForeignStockHoldingSortType.VALUE_ORDER_DESC)
    )
    val searchCondition = BehaviorSubject.createDefault(ForeignStockHoldingSearchCondition())
    val isFiltered: Observable<Boolean> = searchCondition.map(IsFilteredMapper)

    /** Whether the yen purchasable amount shows: for accounts that may see buying power. */
    val showAssetPower: Boolean get() = isNotCorporateOrBrokerage()
    /** Whether the foreign-currency purchasable amounts show: for the same accounts. */
    val showBuyingPowerCurrencies: Boolean get() = isNotCorporateOrBrokerage()
    val showPurchasableAmount: Boolean get() = showAssetPower
    /**
     * Needs both currency visibility and an open foreign account; it is false if either one is
     * off.
     */
    val showDollarPurchasableAmount: Boolean get() = showBuyingPowerCurrencies && isForeignOpen

    val showPicker = createBooleanSubject()
    val showPriceLayout = createBooleanSubject()
    val showSellOrderMessage = createBooleanSubject()

    /**
     * The row index alone identifies the cell across diffs.
     */
    override val diffIdentifier: Int
        get() = rowIndex

    /**
     * Never reports equality with any object, whatever it is passed.
     */
    override fun isEqualsToObject(o1: Any): Boolean = false

    companion object {
        const val TAP_PICKER = "ForeignStockInfoTapPicker"
        const val TAP_REFINEMENT = "ForeignStockInfoTapRefinement"
        const val TAP_DOLLAR_PURCHASABLE_AMOUNT_HELP =
            "ForeignStockInfoTapDollarPurchasableAmountHelp"
        const val TO_FOREIGN_PURCHASABLE_AMOUNT = "ToForeignPurchasableAmount"
    }
}
