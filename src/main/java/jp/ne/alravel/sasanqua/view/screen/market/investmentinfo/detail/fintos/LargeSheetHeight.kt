/*
 * Sizes the large sheet to its header and content, capped at the maximum: 900 against a 700 cap
 * gives 700.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import kotlin.math.min

class LargeSheetHeight(private val headerAndContentHeight: Int, private val sheetMaxHeight: Int) : SheetHeightProvider {
    override val height: Int
        get() = min(headerAndContentHeight, sheetMaxHeight)
    override val state: SheetState
        get() = SheetState.LARGE_SHEET
}
