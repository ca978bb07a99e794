/*
 * Builds the weekly-letter help screen as a dialog. A themed full-screen background holds a ripple
 * layer that centers a card. The card holds a header with the title and a body with the message
 * and sub-message. Text comes from the constructor, and both a tap outside the card and the
 * header's close action call presenter.navigateBack(). Each view is built the same way: make it
 * with its parent's context, enable styling, apply a base style, add utility classes, then attach
 * it to its parent.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.help

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top.lgDoLayoutWithAppTheme
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class WeeklyLetterHelpFragmentUI(
    private val presenter: WeeklyLetterHelpPresenter,
    private val title: String?,
    private val message: String?,
    private val subMessage: String?
) : LifecycleDisposables() {

    /**
     * Views are attached inside-out: the card is filled and added to the ripple layer, and only
     * then is the ripple layer added to the root.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout =
        ui.lgDoLayoutWithAppTheme(R.style.VRWhiteTheme) {
            mergeStyle {
                setBackgroundColorAttr(R.attr.lg_color_dialog_background_weekly_letter)
            }
            val rippleLayout = MaskedRippleFrameLayout(context)
            ViewBuilder.getContext(this)
            ViewStyler.of(rippleLayout).setStyleEnabled(true)
            rippleLayout.applyStyle(null)
            // A tap anywhere on this layer outside the card closes the screen; the card's touch
            // listener below keeps its own taps from reaching here.
            rippleLayout.setExclusiveOnClick { presenter.navigateBack() }
            rippleLayout.applyClasses("flex-grow items-center justify-center px-lg")

            val card = LgView(ViewBuilder.getContext(rippleLayout))
            ViewStyler.of(card).setStyleEnabled(true)
            card.applyStyle(null)
            card.mergeStyle {
                applyRule(ViewStyle.cardBackground(), card.context)
            }

            // The header is added to the card before the body, so it comes first among the card's
            // children.
            card.layoutHeader()
            card.layoutBody()

            // Consume touches on the card so they don't reach the dismissing background
            card.setOnTouchListener { _, _ -> true }
            ViewBuilder.addView(rippleLayout, card)
            ViewBuilder.addView(this, rippleLayout)
        }

    private fun ViewManager.layoutHeader() {
        // title must be non-null by the time the view is built; a null title throws
        // NullPointerException here.
        createHelpDialogHeaderView(title!!) { presenter.navigateBack() }
    }

    private fun ViewManager.layoutBody() {
        val body = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(body).setStyleEnabled(true)
        body.applyStyle(null)
        body.applyClasses("px-md pt-lg pb-xl")

        // This uses the same rules as subMessageStyle, so the two labels differ only in their
        // classes and text.
        val messageStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(body))
        ViewStyler.of(messageLabel).setStyleEnabled(true)
        messageLabel.applyStyle(messageStyle)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.applyClasses("mb-md text-2xs")
        ViewBuilder.addView(body, messageLabel)

        val subMessageStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val subMessageLabel = AppCompatTextView(ViewBuilder.getContext(body))
        ViewStyler.of(subMessageLabel).setStyleEnabled(true)
        subMessageLabel.applyStyle(subMessageStyle)
        subMessageLabel.isHorizontalScrollBarEnabled = false
        subMessageLabel.isVerticalScrollBarEnabled = false
        subMessageLabel.text = subMessage
        subMessageLabel.applyClasses("text-dark-gray text-2xs")
        ViewBuilder.addView(body, subMessageLabel)

        ViewBuilder.addView(this, body)
    }

}
