/*
 * Holds two reactive stores, an optional status string and a list of DepositBalance, and exposes
 * each under a second name.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject

class BalanceSubjects {

    val statusSubject = createOptionalSubject<String>()

    val powersSubject = createListSubject<DepositBalance>()

    // The presenter fills these under other names.
    val totalValue get() = statusSubject
    val items get() = powersSubject
}
