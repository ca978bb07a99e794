/*
 * Maps a sort type to its localized name using the label's Context; a null type gives null.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.widget.TextView
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.enums.MarginSortType

class SortTypeLabel(private val label: TextView) : (MarginSortType?) -> String? {
    override fun invoke(type: MarginSortType?): String? {
        return type?.getLocalizedName(label.context)
    }
}
