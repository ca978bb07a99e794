package jp.ne.alravel.sasanqua.view.screen.dialogs

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import io.reactivex.Observable

class SelectStockActionModalViewModel(override val kodein: Kodein) : KodeinAware, ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val cellModel: BehaviorSubject<RxOptional<CyveTraCellModel>> = createOptionalSubject()

    // Restriction checks isBuyRestricted() / isSellRestricted() come from ApplicationPropertyProvider
    val buyButtonEnabled: Observable<Boolean> = cellModel.map {
        // Buy also turns off when selling is restricted. An empty cellModel or null data disables
        // it, because canBuyTrade must be exactly true.
        !isBuyRestricted() && !isSellRestricted() && (it.value?.data?.isAccumulatedInvestment != true) && (it.value?.data?.canBuyTrade == true)
    }

    /**
     * Sell ignores the buy restriction. Accumulated-investment holdings disable both buttons.
     */
    val sellButtonEnabled: Observable<Boolean> = cellModel.map {
        !isSellRestricted() && (it.value?.data?.isAccumulatedInvestment != true) && (it.value?.data?.canSellTrade == true)
    }
}
