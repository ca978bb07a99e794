/*
 * Maps each home-setting item to its display name. That is the section type's localized name, or
 * the default format label when the type is null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import app.util.getLocalizedName
import io.reactivex.Observable

fun Observable<HomeSettingItem>.name(context: Context): Observable<String> =
    this.map {
        it.sectionType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default)
    }
