package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.models.DomesticStockGalroTixFollow
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import jp.ne.alravel.sasanqua.models.Follow

/**
 * Turns each model emission into "prefix + short name + suffix". The name is bold and all three
 * parts use the theme text colour. An empty optional, or a follow that is not a
 * DomesticStockGalroTixFollow, shows "--" in place of the name.
 */
fun Observable<RxOptional<DomesticStockGalroTixCellModel>>.followMessage(context: Context): Observable<SpannableStringBuilder> {
    return map {
        val builder = SpannableStringBuilder()

        val prefix = context.getString(R.string.follow_analyst_report_message_prefix)
        val suffix = context.getString(R.string.follow_analyst_report_message_suffix)
        val shortName = (it.value?.follow as? DomesticStockGalroTixFollow)?.securityShortName ?: "--"

        builder
                .appendPrimaryStyledText(prefix, context.getColorFromTheme(R.attr.lg_color_text))
                .appendStyledText(shortName, AppTypefaces.boldTypeface, context.getColorFromTheme(R.attr.lg_color_text))
                .appendPrimaryStyledText(suffix, context.getColorFromTheme(R.attr.lg_color_text))
    }
}

class DomesticStockGalroTixCellModel(follow: Follow) : FollowCellModel(follow) {

    /**
     * Falls back to createdTime, then to this fixed string when both are null.
     */
    override val diffIdentifier: Any
        get() = follow.id ?: follow.createdTime ?: "DomesticStockGalroTixCellModel"
}
