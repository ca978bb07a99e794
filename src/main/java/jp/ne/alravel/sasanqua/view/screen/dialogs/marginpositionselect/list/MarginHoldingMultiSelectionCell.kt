/*
 * Reuses MarginHoldingSelectionCell as it is, except that it overrides selectButtonIcon with the
 * check-square glyph from SasanquaFontIcons.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import com.mikepenz.iconics.typeface.IIcon
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

class MarginHoldingMultiSelectionCell(context: Context) : MarginHoldingSelectionCell(context) {

  override val selectButtonIcon: IIcon
    get() = SasanquaFontIcons.Icon.SS_CHECK_SQUARE
}
