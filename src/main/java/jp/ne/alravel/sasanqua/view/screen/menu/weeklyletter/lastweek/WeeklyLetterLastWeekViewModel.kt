package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.lang.ref.WeakReference

import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class WeeklyLetterLastWeekViewModel(override val kodein: Kodein): ViewModel(), ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Weak references keep this ViewModel from holding the view or fragment alive after they are
     * gone.
     */
    var viewReference: WeakReference<MaskedRippleFrameLayout>? = null

    var fragmentReference: WeakReference<Fragment>? = null

    var dateResult: WeeklyLetterDateResult? = null

    var dateText: String = ""

    /**
     * Starts with an empty map, so new subscribers receive a value at once.
     */
    val stateSubject: BehaviorSubject<MutableMap<String, MutableList<String>>> = BehaviorSubject.createDefault(mutableMapOf())

    val orderAndContractCountVM = WeeklyLetterOrderAndContractCountVM()

    val searchedStocksRankingVM = WeeklyLetterSearchedStocksRankingVM()

    val overviewVM = LastWeekRankingViewModel()

    val favoriteStocksVM = WeeklyLetterFavoriteStocksVM()

    val activeOrdersVM = WeeklyLetterActiveOrdersVM()

    val weeklyDomesticOrderedList: Observable<List<DomesticOrderItem>> = activeOrdersVM.run {
        // Nothing is emitted until both sources have emitted; each `loaded` emission rebuilds the
        // list, and its value is ignored.
        Observable.combineLatest(activeOrders, loaded) {
            active, _ ->
            active.toDomesticStockItems()
        }
    }

    /**
     * Same pairing as above, but maps to margin trade items.
     */
    val weeklyMarginOrderedList: Observable<List<DomesticOrderItem>> = activeOrdersVM.run {
        Observable.combineLatest(activeOrders, loaded) {
            active, _ ->
            active.toMarginTradeItems()
        }
    }

    val loadingSubject = createBooleanSubject(false)

}
