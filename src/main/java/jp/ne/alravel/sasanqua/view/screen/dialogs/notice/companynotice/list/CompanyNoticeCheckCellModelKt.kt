/*
 * Maps each emitted check-cell model to a styled disclaimer string for the company notice list.
 * The string is built in a fixed order: an optional lead-in message, a second message, the
 * online-service link label, a link icon and a closing message. Plain segments use the theme's
 * text color. The link label and icon use the primary text color, so they read as one link.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.mikepenz.iconics.Iconics
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.ui.extensions.getColorFromTheme
import io.reactivex.Observable

fun Observable<CompanyNoticeCheckCellModel>.createDisclaimerText(context: Context): Observable<SpannableStringBuilder> {
    // A new builder is made for each emission, so text never carries over from one model to the
    // next.
    return this.map { model ->
        val spannableBuilder: SpannableStringBuilder = SpannableStringBuilder()

        // Only an explicit true drops the lead-in M1104. Both false and null keep it.
        if (model.isEmpty != true) {
            spannableBuilder.appendStyledText(
                text = StringResources.getMessage(context = context, resId = R.string.M1104),
                color = getColorFromTheme(context, R.attr.lg_color_text)
            )
        }

        spannableBuilder
            .appendStyledText(
                text = StringResources.getMessage(context, R.string.M1108),
                color = getColorFromTheme(context, R.attr.lg_color_text)
            )
            .appendStyledText(
                text = context.getString(R.string.notice_disclaimer_onlineService),
                color = getColorFromTheme(context, R.attr.lg_color_primary_text)
            )
            .append(
                Iconics.IconicsBuilder().ctx(context)
                    .style(ForegroundColorSpan(getColorFromTheme(context, R.attr.lg_color_primary_text)))
                    .on("{SS_LINK}")
                    .build()
            )
            .appendStyledText(
                text = StringResources.getMessage(context, R.string.M1109),
                color = getColorFromTheme(context, R.attr.lg_color_text)
            )
    }
}
