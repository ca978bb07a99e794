/*
 * The three sheet sizes that the height providers report.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

enum class SheetState {
    LARGE_SHEET, MEDIUM_SHEET, SMALL_SHEET
}
