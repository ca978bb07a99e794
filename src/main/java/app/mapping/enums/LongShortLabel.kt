package app.mapping.enums

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.LongShortType

/**
 * 売建/買建のラベル文字列を取得
 *
 * @receiver nullable 売建/買建
 * @param context Context
 *
 * @return 文字列
 */
fun <T : LongShortType?> T.longShortLabel(context: Context): String =
    this?.getLocalizedName(context, suffix = "short")
        ?: context.getString(R.string.refinement_button_select_all)
