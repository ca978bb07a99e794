/*
 * Reports a fixed 45 dp small sheet height in pixels, falling back to 0 when the context is null.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import android.content.Context
import org.jetbrains.anko.dip as dpToPx

class SmallSheetHeight(private val context: Context?) : SheetHeightProvider {
    override val height: Int
        get() = context?.dpToPx(45) ?: 0
    override val state: SheetState
        get() = SheetState.SMALL_SHEET
}
