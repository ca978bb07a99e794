/*
 * Maps each settings item to a display name: the section type's localized name, or the
 * default-format label string when the item has no section type.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting.list

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import app.util.getLocalizedName

fun Observable<StockDetailSettingItem>.name(context: Context): Observable<String> {
    return map {
        it.name?.getLocalizedName(context) ?: context.getString(R.string.label_format_default)
    }
}
