/*
 * Builds the first-instruction screen's check-box state and its two styled texts: an agreement
 * sentence with three tappable policy links, and a three-part header title. Both `Observable`
 * fields expose the same `checkedSubject` of `headerView`, so header visibility and the agree
 * button's enabled state follow the check box together. `buildAgreementText` edits one builder in
 * place, so its steps must run in the order they are written.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.mikepenz.iconics.Iconics
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import simplex.laguna.core.rx.RxState
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.views.CheckBoxViewModel
import jp.ne.alravel.sasanqua.view.components.createClickSpan
import io.reactivex.Observable

/**
 * A class contains views' methods.
 */
class FirstInstructionView {
    @RxState
    val headerView = CheckBoxViewModel()

    val headerVisible: Observable<Boolean> = headerView.checkedSubject

    /**
     * The agree button is enabled once the user has ticked the check box.
     */
    val agreementButtonEnable: Observable<Boolean> = headerView.checkedSubject

    /**
     * A method to handle the [CharSequence] agreement policies link text.
     */
    fun buildAgreementText(
        context: Context, clickUserPolicyAction: () -> Unit,
        clickPrivacyPolicyAction: () -> Unit,
        clickServicePolicyAction: () -> Unit
    ): SpannableStringBuilder {
        val rawText = context.getString(R.string.firstIntrodution_content_agreement_text)
        val ssb = SpannableStringBuilder(rawText)

        // Parts are handled from last in the text to first. Every index is taken from `rawText`,
        // not `ssb`, and each insert shifts all later positions in `ssb`. Working backwards keeps
        // earlier indices valid, provided the parts appear in `rawText` as part1, part2, part3.
        val policy3 = context.getString(R.string.firstIntrodution_content_agreement_text_part3)
        val iPolicy3 = rawText.indexOf(policy3)
        // A part not found gives -1, so it gets no icon and no link.
        if (iPolicy3 >= 0) {
            // For example, if part3 "Terms" starts at index 20, `endIconPosition` is 25. The icon
            // goes in at 25, and the span covers 20 up to 26.
            val endIconPosition = policy3.length + iPolicy3
            ssb.insert(
                endIconPosition,
                Iconics.IconicsBuilder().ctx(context).on("{SS_LINK}").build()
            )
            val clickPolicy3Span = createClickSpan(context, clickServicePolicyAction)
            ssb.setSpan(
                clickPolicy3Span,
                iPolicy3,
                endIconPosition + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val policy2 = context.getString(R.string.firstIntrodution_content_agreement_text_part2)
        val iPolicy2 = rawText.indexOf(policy2)
        if (iPolicy2 >= 0) {
            val endIconPosition = policy2.length + iPolicy2
            ssb.insert(
                endIconPosition,
                Iconics.IconicsBuilder().ctx(context).on("{SS_LINK}").build()
            )
            val clickPolicy2Span = createClickSpan(context, clickPrivacyPolicyAction)
            ssb.setSpan(
                clickPolicy2Span,
                iPolicy2,
                endIconPosition + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val policy1 = context.getString(R.string.firstIntrodution_content_agreement_text_part1)
        val iPolicy1 = rawText.indexOf(policy1)
        // Part1 gets no icon, so its span ends right after its own text. Its index is still
        // correct because both inserts happen after it.
        if (iPolicy1 >= 0) {
            val clickPolicy1Span = createClickSpan(context, clickUserPolicyAction)
            ssb.setSpan(
                clickPolicy1Span,
                iPolicy1,
                iPolicy1 + policy1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return ssb
    }

    /**
     * A method to handle the [CharSequence] title of page.
     */
    fun buildHeaderTitle(context: Context): Spannable {
        val ssb = SpannableStringBuilder()

        // Each `appendStyledText` result becomes the receiver of the next call. The three parts
        // are appended in order: regular, bold, regular, all in the theme's text color.
        val appendSpanText1 = ssb.appendStyledText(
            context.getString(R.string.firstIntrodution_content_header_title_part1),
            AppTypefaces.regularTypeface,
            /* color= */getColorFromTheme(context, R.attr.lg_color_text)
        )

        val appendSpanText2 = appendSpanText1.appendStyledText(
            context.getString(R.string.firstIntrodution_content_header_title_part2),
            AppTypefaces.boldTypeface,
            /* color= */getColorFromTheme(context, R.attr.lg_color_text)
        )
        return appendSpanText2.appendStyledText(
            context.getString(R.string.firstIntrodution_content_header_title_part3),
            AppTypefaces.regularTypeface,
            /* color= */getColorFromTheme(context, R.attr.lg_color_text)
        )
    }
}
