/*
 * Holds the state behind the foreign stock action modal: the cell the presenter selects and the
 * visibility flags for its buttons. Two seeded subjects, market-open and trade-enabled, feed
 * combined streams that re-emit whenever either subject does.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isForeignStockTradeEnabled
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createOptionalSubject

class SelectForeignStockActionModalViewModel(
    override val kodein: Kodein,
) : KodeinAware, ApplicationPropertyProvider {

    val selectedCell = createOptionalSubject<ForeignStockHoldingCellModel>()

    /**
     * Must stay above the subjects, whose initializers read it while the view model is built.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance<ApplicationPropertyRepository>()

    /**
     * Seeded with the repository's value at construction; later changes to that value do not reach
     * this subject.
     */
    private var isForeignOpenSubject = BehaviorSubject.createDefault(applicationPropertyRepository.isForeignOpen.value)
    private var showForeignStockOrderSubject = BehaviorSubject.createDefault(isForeignStockTradeEnabled())

    /**
     * True only when the market is open and trading is enabled, e.g. open true, enabled false
     * gives false.
     */
    var showBuyButton = Observable.combineLatest(
        isForeignOpenSubject,
        showForeignStockOrderSubject,
        { isForeignOpen, canForeignStockBuyOrder -> isForeignOpen && canForeignStockBuyOrder }
    )
        private set

    var showSellButton = Observable.combineLatest(
        isForeignOpenSubject,
        showForeignStockOrderSubject,
        { isForeignOpen, canForeignStockBuyOrder -> isForeignOpen && canForeignStockBuyOrder }
    )
        private set

    /**
     * Buy and sell get identical inputs, so this matches both.
     */
    private var showBothButton = Observable.combineLatest(
        showBuyButton,
        showSellButton,
        { showBuyButton, showSellButton -> showBuyButton && showSellButton }
    )

    /**
     * Shows the area when either button shows.
     */
    var showButtonArea = Observable.combineLatest(
        showBuyButton,
        showSellButton,
        { showBuyButton, showSellButton -> showBuyButton || showSellButton }
    )
        private set
}
