package jp.ne.alravel.sasanqua.view.screen.dialogs

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isMarginTradeEnabled
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject

/**
 * View model of the margin action modal: holds the last opened cell of each kind.
 */
class SelectMarginActionModalViewModel(
        override val kodein: Kodein)
        : KodeinAware, ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Starts empty. The two subjects are independent, so storing a summary leaves any stored
     * holding in place.
     */
    val holdingSubject: BehaviorSubject<RxOptional<MarginHoldingCellModel>> = createOptionalSubject()
    val summarySubject: BehaviorSubject<RxOptional<MarginSummaryCellModel>> = createOptionalSubject()

    /** The trade buttons show only for accounts that may place margin orders. */
    val isReady: Boolean get() = isMarginTradeEnabled()
}
