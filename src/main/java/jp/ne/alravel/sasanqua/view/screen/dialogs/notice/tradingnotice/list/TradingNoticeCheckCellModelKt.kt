/*
 * Turns each check cell model emission into styled disclaimer text for display. Each model is
 * mapped to a fresh SpannableStringBuilder, so no text carries over between emissions. The pieces
 * are appended in a fixed order: an optional leading message, a message, highlighted online
 * service text, an icon, and a closing message. Only the first piece depends on the model. Every
 * other piece is appended unconditionally.
 */
@file:JvmName("TradingNoticeCheckCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.mikepenz.iconics.Iconics
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.ui.extensions.getColorFromTheme
import io.reactivex.Observable

fun Observable<TradingNoticeCheckCellModel>.disclaimerText(context: Context): Observable<SpannableStringBuilder> = map { cellModel ->
    SpannableStringBuilder().run {
        // The leading message is skipped only when isEmpty is exactly true, so both false and null
        // keep it.
        if (cellModel.isEmpty != true) {
            appendPrimaryStyledText(
                text = StringResources.formatMessage(context, R.string.M1104),
                color = context.getColorFromTheme(R.attr.lg_color_text)
            )
        }
        // Each append call returns the builder, so the chain builds the text in order and yields
        // the builder as the map result.
        appendPrimaryStyledText(
            text = StringResources.formatMessage(context, R.string.M1108),
            color = context.getColorFromTheme(R.attr.lg_color_text)
        ).appendPrimaryStyledText(
            text = context.getString(R.string.notice_disclaimer_onlineService),
            color = context.getColorFromTheme(R.attr.lg_color_primary_text)
        ).append(
            Iconics.IconicsBuilder()
                .ctx(context)
                .style(ForegroundColorSpan(context.getColorFromTheme(R.attr.lg_color_primary_text)))
                .on("{SS_LINK}")
                .build()
        ).appendPrimaryStyledText(
            text = StringResources.formatMessage(context, R.string.M1109),
            color = context.getColorFromTheme(R.attr.lg_color_text)
        )
    }
}
