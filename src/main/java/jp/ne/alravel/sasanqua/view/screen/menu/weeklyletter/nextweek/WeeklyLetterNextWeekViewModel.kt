/*
 * Holds the state of the next-week weekly letter screen: a date result, a filter string, weak
 * references to a host view and fragment, and BehaviorSubjects for two expansion flags, the
 * holding and favourite lists, and a report result. The list subjects start out holding an empty
 * optional, so a new subscriber gets a value at once. The getters below expose the same objects
 * under other names, and animationView reads and writes hostView.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list.SettlementResultFormatter
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * ViewModel class for WeeklyLetterNextWeekFragment.
 */
class WeeklyLetterNextWeekViewModel : ViewModel() {
    internal var dateResult: WeeklyLetterDateResult? = null
    /**
     * These are held weakly so that the ViewModel, which can outlive a fragment, does not keep the
     * view or fragment from being collected; callers must handle a cleared reference.
     */
    internal var hostView: WeakReference<MaskedRippleFrameLayout>? = null
    internal var hostFragment: WeakReference<Fragment>? = null
    internal var filterText: String = ""

    companion object;

    /**
     * True if displaying all of holding settlements.
     */
    internal val displayAll: BehaviorSubject<Boolean> = createBooleanSubject(false)
    /**
     * This is the expansion flag for the favourite list; settlementObservable uses it for FAVORITE
     * in the same way that it uses displayAll for HOLDING.
     */
    internal val favoriteExpanded: BehaviorSubject<Boolean> = createBooleanSubject(false)

    internal val holdingList: BehaviorSubject<RxOptional<List<SettlementResultFormatter>>> = BehaviorSubject.createDefault(RxOptional(null))

    internal val favoriteList: BehaviorSubject<RxOptional<List<SettlementResultFormatter>>> = BehaviorSubject.createDefault(RxOptional(null))

    /**
     * Latest report result, if any.
     */
    internal val reportResult: BehaviorSubject<RxOptional<ReportResult>> = optionalSubject()

    // The same state under the names the screen reads: the user name arrives as filterText.
    internal val displayName get() = filterText
    internal val holdingSettlements get() = holdingList
    internal val favoriteSettlements get() = favoriteList
    internal val holdingsExpanded get() = displayAll
    internal val favoritesExpanded get() = favoriteExpanded
    internal val eventReport get() = reportResult
    internal var animationView: WeakReference<MaskedRippleFrameLayout>?
        get() = hostView
        set(value) { hostView = value }
}
