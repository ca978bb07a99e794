/*
 * Builds the styled text shown on the maintenance screen.
 */
package jp.ne.alravel.sasanqua.view.screen.common

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.style.styles.AppTypefaces

/**
 * メンテナンス中画面のViewModelを表します。
 */
class MaintenanceMessage {

    /**
     * Appends message M0032 in bold, then M0033 in regular weight, and returns the combined text.
     * Both parts are tinted with the theme's lg_color_text color, resolved from the given context.
     * Swapping the two calls swaps their order on screen.
     */
    fun buildMessage(context: Context): Spannable {
        val builder = SpannableStringBuilder()
        val m1 = StringResources.formatMessage(context, R.string.M0032)
        return builder.appendStyledText(
                text = m1,
                typeface = AppTypefaces.boldTypeface,
                color = ContextExtensions.getColorFromTheme(context, R.attr.lg_color_text)
        ).appendStyledText(
                text = StringResources.formatMessage(context, R.string.M0033),
                typeface = AppTypefaces.regularTypeface,
                color = ContextExtensions.getColorFromTheme(context, R.attr.lg_color_text)
        )
    }
}
