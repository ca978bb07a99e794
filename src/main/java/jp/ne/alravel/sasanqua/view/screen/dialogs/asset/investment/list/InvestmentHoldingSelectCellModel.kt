/*
 * Maps each selection item to its holding's name for the label.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list

import io.reactivex.Observable

fun Observable<InvestmentHoldingSelectItem>.attributedContentString(nameColorResId : Int) : Observable<String> =
  map {
    it.data.name
  }
