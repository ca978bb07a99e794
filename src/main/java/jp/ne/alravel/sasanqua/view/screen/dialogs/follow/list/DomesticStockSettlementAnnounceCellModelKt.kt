/*
 * Extension functions on the cell-model stream turn each emitted
 * `DomesticStockSettlementAnnounceFollow` into display values for the cell: a styled message, a
 * settlement detail string and a visibility flag. `followMessage` and `settlementDetails` map
 * through `mapOptional` and then unwrap the result or give it a string default.
 * `shouldShowAdditionalInfo` maps directly and reads `it.value`. Strings and theme colors are
 * looked up from the passed `Context` at each emission.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.models.DomesticStockSettlementAnnounceFollow
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToStringDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

fun Observable<RxOptional<DomesticStockSettlementAnnounceCellModel>>.followMessage(context: Context): Observable<SpannableStringBuilder> {
    return mapOptional<DomesticStockSettlementAnnounceCellModel, SpannableStringBuilder> {
        val messageBuilder = SpannableStringBuilder()

        // Builds the prefix, then the security short name in bold, then the suffix, all in the
        // theme text color; a null short name shows as "--".
        messageBuilder
            .appendPrimaryStyledText(context.getString(R.string.follow_settlement_announce_message_prefix),
                    context.getColorFromTheme(R.attr.lg_color_text))
            .appendStyledText((it?.follow as DomesticStockSettlementAnnounceFollow).securityShortName ?: "--",
                    AppTypefaces.boldTypeface, context.getColorFromTheme(R.attr.lg_color_text))
            .appendPrimaryStyledText(context.getString(R.string.follow_settlement_announce_message_suffix),
                    context.getColorFromTheme(R.attr.lg_color_text))
    }.unwrapOptional()
}

fun Observable<RxOptional<DomesticStockSettlementAnnounceCellModel>>.settlementDetails(context: Context): Observable<String> {
    return mapOptional<DomesticStockSettlementAnnounceCellModel, String> {
        // The safe cast leaves `domesticFollow` null for other follow types, so those fall through
        // to the `else` branch with an empty `periodString`.
        val domesticFollow = (it?.follow as? DomesticStockSettlementAnnounceFollow)
        val period = domesticFollow?.settlementPeriodType
        val periodString = period?.getLocalizedName(context) ?: ""

        // Example with time T: a null period gives "T <suffix>"; a period P gives "<P's localized
        // name>   T <suffix>" with three spaces; a null time gives only the localized period name,
        // or "" when the period is null too.
        when {
            domesticFollow?.settlementPeriodType == null && domesticFollow?.settlementAnnouncementTime != null -> "${domesticFollow.settlementAnnouncementTime} ${context.getString(R.string.follow_settlement_announce_time_suffix)}"
            (domesticFollow?.settlementAnnouncementTime ?: null) != null -> "$periodString   ${domesticFollow?.settlementAnnouncementTime} ${context.getString(R.string.follow_settlement_announce_time_suffix)}"
            else -> periodString
        }
    }.mapToStringDefault()
}

fun Observable<RxOptional<DomesticStockSettlementAnnounceCellModel>>.shouldShowAdditionalInfo(context: Context): Observable<Boolean> {
    // True when at least one of the two fields that `settlementDetails` formats is set.
    return map {
        val domesticFollow = (it.value?.follow as? DomesticStockSettlementAnnounceFollow)
        domesticFollow?.settlementAnnouncementTime != null ||
                domesticFollow?.settlementPeriodType != null
    }
}
