/*
 * Maps each emitted optional settlement-point cell model to a new styled message. The message has
 * a prefix string, the security short name in bold, and a suffix string, all in the theme's text
 * colour. @file:JvmName sets the class name Java callers see for this extension.
 */
@file:JvmName("DomesticStockSettlementPointFollowCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.models.DomesticStockSettlementPointFollow
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

fun Observable<RxOptional<DomesticStockSettlementPointFollowCellModel>>.followMessage(context: Context): Observable<SpannableStringBuilder> = map {
    val message = SpannableStringBuilder()

    val prefix = context.getString(R.string.follow_settlement_point_message_prefix)
    val suffix = context.getString(R.string.follow_settlement_point_message_suffix)

    // Falls back to "--" if the optional is empty, if the follow is not a
    // DomesticStockSettlementPointFollow, or if its short name is null. For example, an empty
    // optional yields prefix + "--" + suffix.
    val invisible = (it.value?.follow as? DomesticStockSettlementPointFollow)?.securityShortName ?: "--"
    message
        .appendPrimaryStyledText(
            prefix,
            context.getColorFromTheme(R.attr.lg_color_text)
        )
        .appendStyledText(
            invisible,
            AppTypefaces.boldTypeface,
            context.getColorFromTheme(R.attr.lg_color_text)

        )
        .appendPrimaryStyledText(
            suffix,
            context.getColorFromTheme(R.attr.lg_color_text)
        )
}
