package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list

import android.content.Context
import jp.co.nomura.nomuraapp.R
import localization.getLocalizedName
import v6.e_2

/**
 * Falls back to the default label when sectionType is null.
 */
fun e_2<HomeSettingItem>.name(context: Context): e_2<String> =
    this.w {
        it.sectionType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default)
    }
