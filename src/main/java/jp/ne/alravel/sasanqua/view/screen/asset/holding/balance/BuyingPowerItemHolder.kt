/*
 * Keeps the list of buying power rows in one optional subject.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import simplex.laguna.core.rx.createOptionalSubject

class BuyingPowerItemHolder {

    val items = createOptionalSubject<List<BuyingPowerItem>>()
}
