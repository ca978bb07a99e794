/*
 * Holds the state of an order inquiry screen. It has a tab selector over CyveTraType, one
 * sectioned list, and, for each of the domestic, margin, foreign and domestic investment order
 * kinds, a conditions list and a ListQuery. Condition cache holders and the property repository
 * come lazily from Kodein. Sort keys and list visibility live in BehaviorSubjects that start with
 * defaults. The selected tab, the visibility and the list items are combined to decide when
 * foreign help is enabled.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import app.util.getLocalizedName

import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.DomesticInvestmentOrderSearchConditionCacheHolder
import jp.ne.alravel.sasanqua.service.DomesticOrderSearchConditionCacheHolder
import jp.ne.alravel.sasanqua.service.ForeignOrderSearchConditionCacheHolder
import jp.ne.alravel.sasanqua.service.MarginOrderSearchConditionCacheHolder
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.ListQuery
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryStockConditionsViewModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.DomesticOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.ForeignOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.MarginOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.DomesticInvestmentOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.ForeignOrderInquiryCellModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class AssetOrderInquiryViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    /**
     * The flag is read once, when the object is built, so later changes to foreignOpen do not
     * reach it. Reading it here resolves the repository above, so that declaration must stay
     * before this line.
     */
    val isForeignHelpEnabled: Boolean = applicationPropertyRepository.foreignOpen.value
    val orderList =
        SectionedBindingListViewModel<AssetOrderInquiryItem>()
    /**
     * Each conditions list starts with one default instance, and its private setter means only
     * this class can replace the list.
     */
    var domesticConditions =
        listOf(DomesticOrderConditions())
        private set
    var domesticOrders = ListQuery<DomesticOrderItem>()
        private set
    var marginConditions =
        listOf(MarginOrderConditions())
        private set
    /**
     * Margin orders use the same DomesticOrderItem type as domestic orders, so both lists render
     * alike.
     */
    var marginOrders = ListQuery<DomesticOrderItem>()
        private set
    var foreignConditions =
        listOf(ForeignOrderConditions())
        private set
    var foreignOrders = ListQuery<ForeignOrderInquiryCellModel>()
        private set
    var domesticInvestmentConditions =
        listOf(AssetOrderInquiryStockConditionsViewModel())
        private set
    var domesticInvestmentOrders = ListQuery<DomesticInvestmentOrderItem>()
        private set

    /**
     * Kodein resolves each cache holder on first access, not at construction.
     */
    val domesticOrderSearchConditionCache
            by instance<DomesticOrderSearchConditionCacheHolder>()
    val marginOrderSearchConditionCache
            by instance<MarginOrderSearchConditionCacheHolder>()
    val foreignOrderSearchConditionCache
            by instance<ForeignOrderSearchConditionCacheHolder>()
    val domesticInvestmentOrderSearchConditionCache
            by instance<DomesticInvestmentOrderSearchConditionCacheHolder>()

    /**
     * The selector starts with an empty array, so it offers no tabs until it is given values.
     */
    @RxState
    val tabViewModel = EnumSelectViewModel(
        emptyArray<CyveTraType>(),
        itemToStringConverter = { context, value ->
            when (value) {
                // Margin positions get a dedicated tab label, while every other type uses its
                // localized enum name.
                CyveTraType.MARGIN_POSITION -> context.getString(R.string.asset_order_inquiry_tab_margin)
                else -> value.getLocalizedName(context)
            }
        }
    )
    /**
     * createDefault makes a new subscriber get an empty sort key list at once, before any key is
     * pushed.
     */
    val sortKeysSubject =
        BehaviorSubject.createDefault<List<SortKey>>(emptyList())
    /**
     * The list starts hidden. Because of the combined check below, help stays off until this emits
     * true.
     */
    val visibleSubject = BehaviorSubject.createDefault(false)

    // What the account may see. Employee-plan (SO/RS) accounts hold no orders here.
    /** Whether the account has order tabs at all. */
    val isLoading: Boolean get() = isNotSoOrRs()
    /** Whether the domestic stock and margin lists are shown. */
    val isEmpty: Boolean get() = isNotSoOrRs()
    /** Whether the foreign stock list is shown. */
    val isSortable: Boolean get() = isNotSoOrRs()
    /** Whether the fund tab and its list are shown. */
    val isSearchEnabled: Boolean get() = isNotSoOrRs()
    /** Whether the foreign stock tab is offered. */
    val isForeignHelpVisible: Boolean get() = isForeignHelpEnabled

    // Help is only offered on the foreign stock tab while the list is visible and not empty.
    private val enableForeignHelpView = Observable.combineLatest(
        tabViewModel.observeSelectedValue(),
        observeListVisible(),
        orderList.items,
        Function3 { type: RxOptional<CyveTraType>,
                    visible: Boolean,
                    list: List<AssetOrderInquiryItem> ->
            type.value == CyveTraType.FOREIGN_STOCK && visible && list.isNotEmpty()
        })
}
