package app.mapping.enums

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * 制度区分のラベル文字列を取得
 *
 * @receiver nullable 制度区分
 * @param context Context
 *
 * @return 文字列
 */
fun <T : GeneralContractType?> T.contractTypeLabel(context: Context): String =
    this?.getLocalizedName(context, suffix = "short")
        ?: context.getString(R.string.refinement_button_select_all)
