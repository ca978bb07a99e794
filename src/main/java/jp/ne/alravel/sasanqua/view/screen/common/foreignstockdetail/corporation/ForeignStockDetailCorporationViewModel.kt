/*
 * Holds the reactive state for the corporation section of the foreign stock detail screen: an
 * optional error message, optional financial indicators and an enabled flag, each kept in a
 * BehaviorSubject so a late subscriber gets the latest value. Each public getter returns the same
 * subject instance, so callers can both observe it and push into it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.FinancialIndicators
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createStringOptionalSubject

class ForeignStockDetailCorporationViewModel(override val kodein: Kodein): KodeinAware {

    /**
     * Resolved lazily from Kodein on first access, so the container must bind
     * ForeignStockDetailViewModel before stockName is read.
     */
    private val foreignStockViewModel: ForeignStockDetailViewModel by instance()

    private val errorMessageSubject: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()

    val errorMessage: BehaviorSubject<RxOptional<String>>
        get() = errorMessageSubject

    val stockName: String?
        get() = foreignStockViewModel.stockCode

    /**
     * Created with no initial value, so every label stream derived from it stays silent until an
     * indicators value is pushed.
     */
    private val financialIndicatorsSubject: BehaviorSubject<RxOptional<FinancialIndicators>> = BehaviorSubject.create()

    val financialIndicators: BehaviorSubject<RxOptional<FinancialIndicators>>
        get() = financialIndicatorsSubject


    /**
     * Starts false, so the settlement section stays disabled until true is emitted.
     */
    private val enabledSubject: BehaviorSubject<Boolean> = createBooleanSubject(false)
    val enabled: BehaviorSubject<Boolean>
        get() = enabledSubject

}
