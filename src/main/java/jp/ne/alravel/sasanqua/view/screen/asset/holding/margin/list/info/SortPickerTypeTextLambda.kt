/*
 * Maps a sort type to its localized name using the label's context, and a null type returns null
 * without calling getLocalizedName.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.widget.TextView
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.enums.MarginSortType

internal class SortPickerTypeTextLambda(private val lgLabelXXS: TextView) : (MarginSortType?) -> String? {
	override fun invoke(type: MarginSortType?): String? =
		type?.getLocalizedName(lgLabelXXS.context)
}
