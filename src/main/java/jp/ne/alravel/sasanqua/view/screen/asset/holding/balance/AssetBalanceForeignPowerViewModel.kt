/*
 * Keeps a reactive list of buying power rows and derives from it whether the foreign balance
 * section is shown.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.view.components.BuyingPowerRow
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.listSubject
import io.reactivex.Observable

class AssetBalanceForeignPowerViewModel(override val kodein: Kodein) : KodeinAware {
    val foreignPowerList = listSubject<BuyingPowerRow>()

    /** The rows under the name the presenter fills them by. */
    val powers get() = foreignPowerList

    /**
     * Emits false for an empty list, so the section stays hidden until rows arrive.
     */
    val showForeignBalanceSection: Observable<Boolean> = foreignPowerList.map { it.isNotEmpty() }
}
