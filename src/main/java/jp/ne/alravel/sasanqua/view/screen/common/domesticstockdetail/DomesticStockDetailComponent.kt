package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubjectOf

class DomesticStockDetailComponent(override val kodein: Kodein) : ApplicationPropertyProvider {

    /**
     * Required by ApplicationPropertyProvider. Like the view models below, it is resolved from
     * kodein on first access.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    val loading: BehaviorSubject<Boolean> = createBooleanSubject()
    /**
     * Seeded with an empty value, so subscribers receive one right away, before any stock is
     * selected.
     */
    val selectedStockCode: BehaviorSubject<RxOptional<String>> = createOptionalSubjectOf(null)
    val refreshing: BehaviorSubject<Boolean> = createBooleanSubject()
    val stockViewModel: DomesticStockViewModel by instance()
    val stockQuoteViewModel: DomesticStockQuoteViewModel by instance()
    val stockAssetViewModel: DomesticStockAssetViewModel by instance()
    val stockTradingRegulationViewModel: DomesticStockTradingRegulationViewModel by instance()
}
