/*
 * Builds the golden cross help dialog as a full-screen root with the dialog background. Inside it,
 * a ripple wrapper centers a card and closes the dialog when tapped. The card holds a header and a
 * content section. Taps outside the card and the header's close callback both end in the
 * presenter's close. Views are attached innermost first, so each helper runs on an already created
 * parent.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.style.crossHelpCardBackground
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class GoldenCrossHelpUI(val presenter: GoldenCrossHelpPresenter) : LifecycleDisposables() {
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        // The fragment container rule is applied first, then the background colour attribute is
        // merged on top of it.
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rule)
        root.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        val wrapper = MaskedRippleFrameLayout(root.context)
        AnkoInternals.getContext(root)
        ViewStyler.of(wrapper).setEnabled(true)
        wrapper.applyStyle(null)
        // Only taps that reach the wrapper itself close the dialog, which means taps outside the
        // card.
        wrapper.setExclusiveOnClick { presenter.close() }
        // These classes let the wrapper fill the root, center the card and keep large horizontal
        // padding around it.
        wrapper.setStyleClasses("flex-grow items-center justify-center px-lg")

        val card = LgView(AnkoInternals.getContext(wrapper))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        card.mergeStyle {
            applyRule(ViewStyle.crossHelpCardBackground(), card.context)
        }

        // The header is built before the content, so it comes first in the card.
        card.layoutHeader(card.context)
        card.layoutContent(card.context)
        // Consume touches on the card so they don't reach the wrapper's close handler
        card.setOnTouchListener { _, _ -> true }
        // Attachment runs card into wrapper, wrapper into root, then root into the Anko context.
        AnkoInternals.addView(wrapper, card)

        AnkoInternals.addView(root, wrapper)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Adds a padded section to the receiver, holding the formatted M2000 message above an
     * illustration taken from the theme.
     */
    private fun ViewManager.layoutContent(context: Context) {
        val content = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        content.setStyleClasses("px-md py-lg")
        val text = StringResources.formatMessage(context, R.string.M2000)
        // Combines the base, primary colour and multiline label rules into one rule for the
        // message.
        val rule = combineRules(LabelStyle.base, LabelStyle.primaryColor, LabelStyle.multiline, null)
        val label = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        // The text size class is set after the combined rule.
        label.setStyleClasses("text-2xs")
        // An extra spacing of 0 and a multiplier of 1 keep the font's default line spacing.
        label.setLineSpacing(0f, 1f)
        AnkoInternals.addView(content, label)

        // A fresh view model per build; the image shows whatever resource is pushed into
        // imageResource.
        val viewModel = ImageViewModel()
        val image = ImageViewWrapper(AnkoInternals.getContext(content), viewModel, ImageView.ScaleType.FIT_CENTER)
        ViewStyler.of(image).setEnabled(true)
        image.applyStyle(null)
        // The resource comes from a theme attribute, so each theme can supply its own
        // illustration.
        val resource = context.getResIdFromTheme2(R.attr.lg_golden_cross_illustration)
        image.vm.imageResource.onNextOptional(resource)
        AnkoInternals.addView(content, image)

        AnkoInternals.addView(this, content)
    }

    private fun ViewManager.layoutHeader(context: Context) {
        // The header gets the localized title, and its close callback calls the same presenter
        // close as the outside tap.
        createHelpDialogHeaderView(context.getString(R.string.follow_golden_cross_help_title)) { presenter.close() }
    }
}
