/*
 * Holds the latest results for four asset categories (domestic stocks, margin, foreign stocks and
 * domestic investment) and turns them into text, colors and visibility flags for an asset
 * breakdown screen. Callers push results into the four optional subjects, each created with a null
 * initial value. The display methods map the current value through formatting extensions, using
 * the Context passed in at call time. The show methods decide per category whether its area
 * appears, and showAnyArea ORs those four decisions into one stream.
 */
package jp.ne.alravel.sasanqua.view.screen.home.assetbreakdown

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.DomesticInvestmentCurrentAssetResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.ForeignStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.MarginCurrentAssetResult
import jp.ne.alravel.sasanqua.models.extensions.domesticStocksTotalProfitLossColor
import jp.ne.alravel.sasanqua.models.extensions.foreignStocksTotalProfitLossColor
import jp.ne.alravel.sasanqua.models.extensions.formattedDomesticStocksCurrentValue
import jp.ne.alravel.sasanqua.models.extensions.formattedDomesticStocksTotalProfitLoss
import jp.ne.alravel.sasanqua.models.extensions.formattedForeignStocksCurrentValue
import jp.ne.alravel.sasanqua.models.extensions.formattedForeignStocksTotalProfitLoss
import jp.ne.alravel.sasanqua.models.extensions.formattedInvestmentCurrentValue
import jp.ne.alravel.sasanqua.models.extensions.formattedInvestmentTotalProfitLoss
import jp.ne.alravel.sasanqua.models.extensions.formattedMarginCurrentValue
import jp.ne.alravel.sasanqua.models.extensions.formattedMarginTotalProfitLoss
import jp.ne.alravel.sasanqua.models.extensions.investmentTotalProfitLossColor
import jp.ne.alravel.sasanqua.models.extensions.marginTotalProfitLossColor
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.AssetCacheHolder
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional

class AssetBreakdownViewModel(
    override val kodein: Kodein,
) : ApplicationPropertyProvider {

    /**
     * Resolved lazily from kodein. The show methods read its open-account flags through .value
     * inside map, so changing a flag alone does not re-emit; the new flag only takes effect on the
     * next result pushed into the matching subject.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val assetCacheHolder: AssetCacheHolder by instance()

    /**
     * The subjects hold RxOptional wrappers, and the display mappers pass the wrapper itself to
     * the extension functions. So an empty subject still yields a string or color rather than
     * skipping the emission, and each extension decides what to show for no result.
     */
    val domesticStocksSubject: BehaviorSubject<RxOptional<DomesticStocksCurrentAssetResult>> =
        createOptionalSubject(null)
    val marginSubject: BehaviorSubject<RxOptional<MarginCurrentAssetResult>> =
        createOptionalSubject(null)
    val foreignStocksSubject: BehaviorSubject<RxOptional<ForeignStocksCurrentAssetResult>> =
        createOptionalSubject(null)
    val domesticInvestmentSubject: BehaviorSubject<RxOptional<DomesticInvestmentCurrentAssetResult>> =
        createOptionalSubject(null)
    val hasAreaSubject: BehaviorSubject<Boolean> = createBooleanSubject(false)

    /**
     * Each call builds a new mapped stream tied to the given context. Subscribers get the
     * subject's current value at once and then every later push.
     */
    fun displayInvestmentCurrentValue(context: Context): Observable<String> =
        domesticInvestmentSubject.map { it.formattedInvestmentCurrentValue(context) }

    fun displayInvestmentProfitLoss(context: Context): Observable<String> =
        domesticInvestmentSubject.map { it.formattedInvestmentTotalProfitLoss(context) }

    fun displayInvestmentProfitLossColor(context: Context): Observable<Int> =
        domesticInvestmentSubject.map { it.investmentTotalProfitLossColor(context) }

    fun displayMarginCurrentValue(context: Context): Observable<String> =
        marginSubject.map { it.formattedMarginCurrentValue(context) }

    fun displayMarginProfitLoss(context: Context): Observable<String> =
        marginSubject.map { it.formattedMarginTotalProfitLoss(context) }

    fun displayMarginProfitLossColor(context: Context): Observable<Int> =
        marginSubject.map { it.marginTotalProfitLossColor(context) }

    // True while at least one of the asset areas is shown
    fun showAnyArea(): Observable<Boolean> = Observable.combineLatest(
        showDomesticArea(),
        showMarginArea(),
        showForeignArea(),
        showInvestmentArea(),
        ShowAnyAreaCombiner()
    )

    /**
     * Returns true if any of the four flags is true, for example false, false, true, false gives
     * true. combineLatest calls it only after all four sources have emitted at least once, then
     * again on each new emission.
     */
    private class ShowAnyAreaCombiner : Function4<Boolean, Boolean, Boolean, Boolean, Boolean> {

        override fun apply(
            stocks: Boolean,
            margin: Boolean,
            foreign: Boolean,
            investments: Boolean
        ): Boolean =
            stocks || margin || foreign || investments
    }

    /**
     * The lambda gets the unwrapped result, which may be null, hence the safe calls. A result
     * whose totalProfitLoss and currentValue are both null hides the area just as a missing result
     * does. mapBooleanOrDefault(false) gives false where no boolean comes out.
     */
    fun showDomesticArea(): Observable<Boolean> =
        domesticStocksSubject.mapOptional { it?.totalProfitLoss != null || it?.currentValue != null }
            .mapBooleanOrDefault(false)

    /**
     * Same rule as the domestic stocks area: present with at least one of the two fields set.
     */
    fun showInvestmentArea(): Observable<Boolean> =
        domesticInvestmentSubject.mapOptional { it?.totalProfitLoss != null || it?.currentValue != null }
            .mapBooleanOrDefault(false)

    fun displayDomesticCurrentValue(context: Context): Observable<String> =
        domesticStocksSubject.map { it.formattedDomesticStocksCurrentValue(context) }

    fun displayDomesticProfitLoss(context: Context): Observable<String> =
        domesticStocksSubject.map { it.formattedDomesticStocksTotalProfitLoss(context) }

    fun displayDomesticProfitLossColor(context: Context): Observable<Int> =
        domesticStocksSubject.map { it.domesticStocksTotalProfitLossColor(context) }

    fun displayForeignCurrentValue(context: Context): Observable<String> =
        foreignStocksSubject.map { it.formattedForeignStocksCurrentValue(context) }

    fun displayForeignProfitLoss(context: Context): Observable<String> =
        foreignStocksSubject.map { it.formattedForeignStocksTotalProfitLoss(context) }

    fun displayForeignProfitLossColor(context: Context): Observable<Int> =
        foreignStocksSubject.map { it.foreignStocksTotalProfitLossColor(context) }

    /**
     * Unlike the domestic and investment areas, any present result counts here, whatever its
     * fields hold. It must also have foreignOpen true at the moment of emission.
     */
    fun showForeignArea(): Observable<Boolean> =
        foreignStocksSubject.map { it.value != null && applicationPropertyRepository.foreignOpen.value }

    /**
     * Needs a present margin result and isMarginOpen true, both checked when marginSubject emits.
     * A result with only null fields still shows the area.
     */
    fun showMarginArea(): Observable<Boolean> =
        marginSubject.map { it.value != null && applicationPropertyRepository.isMarginOpen.value }
}
