/*
 * Holds the home screen's state as Rx subjects: the market index list, loading, refresh and error
 * flags, and the child state holders for each card. The market index list is replaced as a whole
 * by updateMarketIndexList or setMarketIndexes. Each replacement builds a fresh
 * MarketIndexInfoViewModel per index and may carry over the previous entry's price.
 * updateMarketIndexPrice then writes price ticks into entries already in the list, so a price only
 * lands once its index has been listed. hasMarketIndexObservable follows the list, and home
 * settings are read fresh through HomeSettingService on every access.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.CustomerCardStatusResult
import jp.ne.alravel.sasanqua.models.HomeSetting
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.models.isUpdated
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.HomeSettingService
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.requireValue

@RxStateful
class HomeViewModel(
    override val kodein: Kodein,
    context: Context
) : ViewModel(), ApplicationPropertyProvider {

    @RxState
    var isLoaded: Boolean = false

    /**
     * Starts as an empty list, so requireValue on it always has a value to return, even before any
     * index arrives.
     */
    val marketIndexListSubject: BehaviorSubject<List<MarketIndexInfoViewModel>> = BehaviorSubject.createDefault(emptyList())

    val loadingSubject = createBooleanSubject(false)

    /** Set once the home screen has been scrolled past its top area. */
    val isScrolled = createBooleanSubject(false)

    @RxState
    val noticeViewModel = HomeSettlementAndEventHolder()

    @RxState
    val cardViewModel = HomeTextSubjectsHolder()

    @RxState
    val marketIndexStore = HomeAnnouncementHolder()

    val refreshingSubject = createBooleanSubject(false)

    @RxState
    val shortcutViewModel = FollowUnreadState()

    @RxState
    val fintosNewsViewModel = HomeFintosNewsViewModel()

    /**
     * The only child holder built with the injector and the context, which it takes from this view
     * model's constructor.
     */
    @RxState
    val assetsViewModel = HomeAssetsViewModel(kodein, context)

    /** The asset area's state, under the name the home UI reads it by. */
    val assetsVM: HomeAssetsViewModel get() = assetsViewModel

    /** The weekly letter's issue dates, for the letter the home screen links to. */
    val weeklyLetterDisplayDateSubject = optionalSubject<WeeklyLetterDateResult>()

    @RxState
    val customerCardStatusSubject = optionalSubject<CustomerCardStatusResult>()

    val emptySubject: BehaviorSubject<Boolean> = booleanSubject()
    /**
     * Emits false for the initial empty list and then tracks every replacement of the list.
     */
    val hasMarketIndexObservable: Observable<Boolean> = marketIndexListSubject.map { it.isNotEmpty() }
    val errorSubject = createBooleanSubject(false)

    fun updateMarketIndexList(marketIndexList: List<MarketIndex>) {
        // The list that is current before this replacement, read once and used to look up old
        // entries by code.
        var currentList = marketIndexListSubject.requireValue

        marketIndexListSubject.onNext(
                marketIndexList.map { it: MarketIndex ->
                    val viewModelObj = MarketIndexInfoViewModel(it)

                    // Matches on index code only, so with duplicate codes the first old entry
                    // wins.
                    val currentIndex: MarketIndexInfoViewModel? =
                            currentList.find { it: MarketIndexInfoViewModel ->
                                return@find it.index.code == viewModelObj.index.code
                            }

                    // Carry over the price and update state from the matching existing entry
                    if (currentIndex != null) {
                        val currentPrice = currentIndex.lastPriceSubject.currentOptionalValue
                        if (currentPrice != null) {
                            val currentUpdate = currentIndex.updateSubject.currentOptionalValue
                            // The old price is kept only when an update state exists and
                            // isUpdated(1000 * 30), that is 30000, returns true. Otherwise the new
                            // entry starts with no price, and a price with no update state is
                            // never copied.
                            if (currentUpdate != null && currentUpdate.isUpdated(1000 * 30)) {
                                viewModelObj.lastPriceSubject.onNextOptional(currentPrice)
                                viewModelObj.updateSubject.onNextOptional(currentUpdate)
                            }
                        }
                    }
                    // Every incoming index yields an entry, matched or not, and its order follows
                    // the incoming list. Old entries whose code is missing are dropped.
                    viewModelObj
                }
        )
    }

    /** The settlement and event card, whose one-row list the home screen scrolls on by itself. */
    fun section() = noticeViewModel

    /**
     * Same as updateMarketIndexList, under the other name.
     */
    fun setMarketIndexes(marketIndexList: List<MarketIndex>) = updateMarketIndexList(marketIndexList)

    fun updateMarketIndexPrice(data: MarketIndexPrice) {
        var viewModelList = marketIndexListSubject.requireValue

        // A price whose code is not in the current list is ignored, and only the first entry with
        // that code is updated.
        viewModelList.find { viewModel: MarketIndexInfoViewModel ->
            return@find viewModel.index.code == data.code
        }?.let { viewModel: MarketIndexInfoViewModel ->
            viewModel.lastPriceSubject.onNextOptional(data)
            // Folds the new price into the existing update model, or into a new
            // MarketIndexPriceUpdateModel when the optional is empty.
            viewModel.updateSubject.onNextOptional(
                    (viewModel.updateSubject.requireValue.value ?: MarketIndexPriceUpdateModel()).update(data)
            )
        }
    }

    /**
     * Resolved from the Kodein container passed to the constructor.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * A new HomeSettingService is made and queried each time this property is read, so results are
     * not cached.
     */
    val homeSettings: List<HomeSetting> get() = HomeSettingService(kodein).getHomeSettings()
}
