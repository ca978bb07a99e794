/*
 * Fills the alert_list_label_registered format with the model's registered count as text.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.description

import android.content.Context
import jp.ne.alravel.sasanqua.R

/**
 * 登録済みアラート件数のテキストを生成する
 */
fun registeredCountText(model: AlertListDescriptionCellModel, context: Context): String {
    // A null count fills the same format with the empty_default string instead; for example, a
    // count of 5 fills it with "5".
    return model.registeredCount?.let { count ->
        context.getString(R.string.alert_list_label_registered, count.toString())
    } ?: run {
        context.getString(
            R.string.alert_list_label_registered,
            context.getString(R.string.empty_default)
        )
    }
}
