/*
 * RxJava BiFunction that joins two emitted strings into one SpannableStringBuilder for a TextView.
 * Both parts use the theme's lg_color_text color. The second part also gets an extra 0.6f
 * argument.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.text.SpannableStringBuilder
import android.widget.TextView
import io.reactivex.functions.BiFunction as BiCombiner
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import simplex.laguna.ui.extensions.getColorFromTheme

internal class StyledTextCombiner<T1, T2, R>(
    private val view: TextView
) : BiCombiner<T1, T2, R> {
    override fun apply(t1: T1 & Any, t2: T2 & Any): R & Any {
        // Both inputs are cast to String, so an input of any other type throws ClassCastException.
        val value = t1 as String
        val percent = t2 as String
        val spannable = SpannableStringBuilder()
        // The type parameter R shadows the resource class, so it is referenced by its full name
        val commonColor = view.context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
        // The value returned by appendStyledText is cast to R without a check, so R must match
        // that returned type.
        return spannable.appendStyledText(value, commonColor)
            .appendStyledText(percent, commonColor, 0.6f) as (R & Any)
    }

}
