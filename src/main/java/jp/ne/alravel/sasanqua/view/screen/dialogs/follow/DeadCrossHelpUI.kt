/*
 * Builds the dead-cross help dialog: a full-screen root with the dialog background, a centred
 * backdrop, and a card on it that holds a header and a body. The body is a text message and a
 * themed illustration. Closing goes through RouterPresenter.close, from either the header's close
 * icon or a tap on the backdrop outside the card. The card swallows its own touches so that only
 * taps beside it close the dialog. Each child is created from its parent's context, styled, and
 * then attached to that parent, working down from the card to the root and the context.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.style.crossHelpCardBackground
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setClickHandler
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class DeadCrossHelpUI(val presenter: RouterPresenter) : LifecycleDisposables() {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.fragmentContainer()
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        // Each view is enabled in ViewStyler before a rule or style classes are set on it, and the
        // same order repeats for every view below.
        ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(rootRule)
        root.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        // Tapping anywhere outside the card closes the dialog
        val backdrop = MaskedRippleFrameLayout(root.context)
        ViewBuilder.getContext(root)
        ViewStyler.of(backdrop).setEnabled(true)
        backdrop.setStyleRule(null)
        backdrop.setClickHandler { presenter.close() }
        backdrop.setStyleClasses("flex-grow items-center justify-center px-lg")

        val card = LgView(ViewBuilder.getContext(backdrop))
        ViewStyler.of(card).setEnabled(true)
        card.setStyleRule(null)
        card.mergeStyle {
            applyRule(ViewStyle.crossHelpCardBackground(), card.context)
        }
        // The header is added to the card before the content, so it comes first among the card's
        // children.
        layoutHeader(card, card.context)
        layoutContent(card, card.context)
        // Consume touches on the card so they don't reach the backdrop's click handler
        card.setOnTouchListener { _, _ -> true }
        // The views are attached from the inside out: card into backdrop, backdrop into root, and
        // root into the Anko context.
        ViewBuilder.addView(backdrop, card)

        ViewBuilder.addView(root, backdrop)
        ViewBuilder.addView(ui, root)
        return root
    }

    private fun layoutHeader(parent: ViewManager, context: Context) {
        parent.createHelpDialogHeaderView(
            title = context.getString(R.string.follow_dead_cross_help_title),
            onClickCloseIcon = { presenter.close() }
        )
    }

    private fun layoutContent(parent: ViewManager, context: Context) {
        val container = LgView(ViewBuilder.getContext(parent))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("px-md py-lg")

        // The body text is the M2001 message string, formatted through StringResources with this
        // context.
        val msg = StringResources.formatMessage(context, R.string.M2001)

        val labelRule = combineRules(
            LabelStyle.fontNormal(),
            LabelStyle.noHyphens(),
            LabelStyle.defaultText(),
            null
        )
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.setStyleRule(labelRule)
        // Both scrollbars are turned off, so the label shows its whole message with no scroll
        // indicators.
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = msg
        label.setStyleClasses("text-2xs")
        // An extra spacing of 0 and a multiplier of 1 keep the font's plain line height.
        label.setLineSpacing(0f, 1f)
        ViewBuilder.addView(container, label)

        val imageModel = ImageViewModel()
        // FIT_CENTER scales the illustration to fit the view, keeps its aspect ratio and centres
        // it.
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val image = ImageViewWrapper(ViewBuilder.getContext(container), imageModel, scaleType)
        ViewStyler.of(image).setEnabled(true)
        image.setStyleRule(null)
        // The drawable is looked up from a theme attribute, so the current theme chooses which
        // illustration is shown, and it reaches the wrapper through its view model's imageResource
        // stream.
        image.vm.imageResource.onNextOptional(context.getResIdFromTheme2(R.attr.lg_dead_cross_illustration))
        ViewBuilder.addView(container, image)

        ViewBuilder.addView(parent, container)
    }
}
