/*
 * Pairs a sheet height with the SheetState that the height belongs to.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

interface SheetHeightProvider {
    val height: Int
    val state: SheetState
}
