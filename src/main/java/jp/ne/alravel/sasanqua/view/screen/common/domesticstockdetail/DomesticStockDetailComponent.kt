/*
 * Gathers the shared state of the domestic stock detail screen. It resolves the property
 * repository and the four stock view models from the supplied Kodein container, and it creates the
 * Boolean and optional-string subjects that the host fragment and its presenter read and push.
 * Nothing here runs logic beyond forwarding: the accessor functions hand back these same objects,
 * and the two Specified checks read the stock view model's current subject values.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubjectOf
import simplex.laguna.core.rx.currentOptionalValue

class DomesticStockDetailComponent(override val kodein: Kodein) : ApplicationPropertyProvider {

    /**
     * Resolved through Kodein on first read, like each by instance() property below, so the
     * container must bind these types before they are touched.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    val loading: BehaviorSubject<Boolean> = createBooleanSubject()
    val selectedStockCode: BehaviorSubject<RxOptional<String>> = createOptionalSubjectOf(null)
    val refreshing: BehaviorSubject<Boolean> = createBooleanSubject()
    val stockViewModel: DomesticStockViewModel by instance()
    val stockQuoteViewModel: DomesticStockQuoteViewModel by instance()
    val stockAssetViewModel: DomesticStockAssetViewModel by instance()
    val stockTradingRegulationViewModel: DomesticStockTradingRegulationViewModel by instance()

    // Screen state the host fragment and its presenter share
    val isModal: BehaviorSubject<Boolean> = createBooleanSubject()
    val alertCompletion: BehaviorSubject<RxOptional<String>> = createOptionalSubjectOf(null)
    val stockDetailLoaded: BehaviorSubject<Boolean> = createBooleanSubject()
    /**
     * The JVM getter is renamed because a property named isVolumeShow would otherwise compile to
     * an isVolumeShow() getter, which clashes with the function of the same name below.
     */
    @get:JvmName("getIsVolumeShow") val isVolumeShow: BehaviorSubject<Boolean> = createBooleanSubject()
    val priceAlertStockName: BehaviorSubject<RxOptional<String>> = createOptionalSubjectOf(null)
    val regulationViewModel get() = stockTradingRegulationViewModel
    // Alerts can be registered once the stock detail has loaded
    val isAlertButtonEnabled: Observable<Boolean> get() = stockDetailLoaded

    // The view models and states in the accessor form the presenter reads
    fun stockInfo() = stockViewModel
    fun asset() = stockAssetViewModel
    fun regulation() = stockTradingRegulationViewModel
    fun stockDetailLoaded() = stockDetailLoaded
    fun isVolumeShow() = isVolumeShow
    fun priceAlertStockName() = priceAlertStockName
    /**
     * Answered by isOtcMarginOnly rather than by any state this class holds.
     */
    fun isMarginMode() = isOtcMarginOnly()
    /**
     * True only while the exchange subject holds a value, and an empty optional gives false;
     * isMarketSpecified follows the same rule for the market code.
     */
    fun isExchangeSpecified() = stockViewModel.exchangeType.currentOptionalValue != null
    fun isMarketSpecified() = stockViewModel.marketCode.currentOptionalValue != null
}
