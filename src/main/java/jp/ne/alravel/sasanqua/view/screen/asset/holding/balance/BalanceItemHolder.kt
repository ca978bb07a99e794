/*
 * Holds the balance screen's margin power rows in an optional subject that observers subscribe to.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.createOptionalSubject

class BalanceItemHolder(override val kodein: Kodein) : KodeinAware {

    val items = createOptionalSubject<List<MarginPowerRow>>()
}
