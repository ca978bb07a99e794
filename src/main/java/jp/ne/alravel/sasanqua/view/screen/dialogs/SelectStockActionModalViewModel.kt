/*
 * Derives buy and sell button enablement from the currently chosen stock cell model. Each new
 * model pushed into cellModel re-runs both checks, including the property-based restriction
 * checks.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isDomesticStockBuyRestricted
import jp.ne.alravel.sasanqua.utils.isDomesticStockTradeRestricted
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import io.reactivex.Observable

class SelectStockActionModalViewModel(override val kodein: Kodein) : KodeinAware, ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Starts empty, and while it is empty or has no data both buttons map to false, because each
     * trade flag must be exactly true.
     */
    val cellModel: BehaviorSubject<RxOptional<CyveTraCellModel>> = createOptionalSubject()

    // Restriction checks: buying is closed to employee-plan accounts, trading at all to
    // restricted-stock accounts (utils/OrderAvailability).
    val buyButtonEnabled: Observable<Boolean> = cellModel.map {
        // Example: with restrictions off, isAccumulatedInvestment null and canBuyTrade true, this
        // gives true; if canBuyTrade is null, it gives false.
        !isDomesticStockBuyRestricted() && !isDomesticStockTradeRestricted() && (it.value?.data?.isAccumulatedInvestment != true) && (it.value?.data?.canBuyTrade == true)
    }

    /**
     * Unlike buy, only the trade restriction applies here, so an account restricted from buying
     * may still sell.
     */
    val sellButtonEnabled: Observable<Boolean> = cellModel.map {
        !isDomesticStockTradeRestricted() && (it.value?.data?.isAccumulatedInvestment != true) && (it.value?.data?.canSellTrade == true)
    }
}
