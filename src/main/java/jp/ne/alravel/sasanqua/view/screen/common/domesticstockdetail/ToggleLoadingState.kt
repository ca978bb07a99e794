/*
 * Flips loadingStateSubject, treating an empty value as false; only the price-subscription binding
 * depends on this subject.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

fun DomesticStockDetailPresenter.toggleLoadingState() {
    loadingStateSubject.onNextOptional(!(loadingStateSubject.currentOptionalValue() ?: false))
}
