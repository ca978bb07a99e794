/*
 * Price alert registration runs only fetchStockAlert on the same presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

/**
 * 価格アラート登録の処理を実行する
 */
internal suspend fun DomesticStockDetailPresenter.showPriceAlertRegister() {
    fetchStockAlert()
}
