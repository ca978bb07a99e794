/*
 * Builds the help dialog's view tree in code. A frame with the dialog background colour holds a
 * tappable ripple layer, which holds a card containing a header and a message label. Tapping the
 * ripple layer and the header's callback both lead to presenter.dismiss. Views are attached
 * innermost-out, and the outer frame is returned.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.fintoshelp

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class FintosHelpUI(
    private val presenter: FintosHelpPresenter,
    private val deviceWidth: Int,
    private val deviceHeight: Int
) : LifecycleDisposables() {

    companion object {}

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer()
        val context = ViewBuilder.getContext(ui)
        val frameLayout = StyledFrameLayout(context)
        ViewStyler.of(frameLayout).setEnabled(true)
        frameLayout.applyRule(rule)
        frameLayout.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_dialog_background
        }

        val rippleLayout = MaskedRippleFrameLayout(frameLayout.context)
        ViewBuilder.getContext(frameLayout)
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.applyRule(null)
        // Tapping this layer dismisses the dialog through the presenter.
        rippleLayout.setExclusiveOnClick { presenter.dismiss() }
        // The classes let this layer grow within the frame and centre the card, with horizontal
        // padding.
        rippleLayout.applyClasses("flex-grow items-center justify-center px-lg")

        val card = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(card).setEnabled(true)
        card.applyRule(null)
        card.mergeStyle {
            applyRule(ViewStyle.cardBackground(), card.context)
            // Elevation is set to 0 dp, which is 0 px at any density, so the card casts no shadow.
            elevation = DimensionUtils.dip(it, 0).toFloat()
        }
        // Both helpers are ViewManager extensions called on the card, so each adds its view into
        // the card.
        card.addHeader(card.context)
        card.addMessageText()

        // Attach order is card into ripple layer, ripple layer into frame, then frame into the
        // Anko context.
        ViewBuilder.addView(rippleLayout, card)
        ViewBuilder.addView(frameLayout, rippleLayout)
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * Adds the header with the localized title; its callback dismisses the dialog.
     */
    private fun ViewManager.addHeader(context: Context) {
        val title = context.getString(R.string.fintoshelp_title)
        createHelpDialogHeaderView(title) {
            presenter.dismiss()
        }
    }

    /**
     * Wraps the message label in a padded container and adds that container to the receiver.
     */
    private fun ViewManager.addMessageText() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.applyRule(null)
        container.applyClasses("px-md py-lg")
        val text = container.context.getString(R.string.M0245)
        // The label style combines the normal font, size5 and the default text rule.
        val rule = combineRules(
            LabelStyle.fontNormal(),
            LabelStyle.size5(),
            LabelStyle.defaultText(),
            null
        )

        val textView = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(textView).setEnabled(true)
        textView.applyRule(rule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = text
        textView.applyClasses("text-2xs")
        textView.resetTextLayout()

        ViewBuilder.addView(container, textView)
        ViewBuilder.addView(this, container)
    }
}
