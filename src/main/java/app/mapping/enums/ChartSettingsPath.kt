/*
 * Builds the directory path where chart settings are stored under the app's internal files
 * directory, separated by theme and by chart kind.
 */
package app.mapping.enums

import android.content.Context
import java.io.File
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import simplex.laguna.ui.extensions.getStringFromTheme

/**
 * チャート設定ファイルのパスを返す
 *
 * @param context Context
 *
 * @return ファイルパスを文字列化したもの
 */
fun ChartDetailViewType.chartSettingsPath(context: Context): String {
    val themeDir = context.getStringFromTheme(R.attr.lg_string_chart_config_dirname)
    val subDir = when (this) {
        ChartDetailViewType.STOCK -> "stock"
        ChartDetailViewType.TOPIX, ChartDetailViewType.NIKKE_HEIKIN, ChartDetailViewType.NY_DOU,
        ChartDetailViewType.NASDAQ, ChartDetailViewType.USD_YEN, ChartDetailViewType.SP_500 -> {
            "index"
        }
    }
    // Parts are joined with the platform separator, so STOCK gives
    // <filesDir>/chart_settings/<theme dir name>/stock, and every index type shares the one
    // "index" directory.
    return listOf(context.filesDir.path, "chart_settings", themeDir, subDir)
        .joinToString(File.separator)
}
