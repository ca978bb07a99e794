/*
 * Builds the help dialog's view tree and sends its taps to the presenter. A root frame with the
 * dialog background holds a tappable outside area. That area centres a card body holding a header,
 * a description and a one-line details link. Each view is styled, its children are attached, and
 * then it is added to its parent with ViewBuilder.addView. The tree is assembled bottom-up, and
 * the root is attached to the UI context last. Both the outside area and the header's close action
 * call goBack, while the link calls showAssetCurrentValueDetails.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetcurrentvaluehelp

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.style.cardBackground
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * [AssetCurrentValueHelpFragment] の表示を構築する。
 */
open class AssetCurrentValueHelpUI(
        private val presenter: AssetCurrentValuePresenter
) : LifecycleDisposables() {
    /**
     * Returns the root frame, which is already attached to the UI context. Each child gets its
     * context from the view it is created inside.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.rootRule()
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setStyleEnabled(true)
        root.applyStyleRule(rootRule)
        root.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_dialog_background
        }

        // ヘルプダイアログの枠以外の領域
        val outsideArea = MaskedRippleFrameLayout(root.context)
        ViewBuilder.getContext(root)
        ViewStyler.of(outsideArea).setStyleEnabled(true)
        outsideArea.applyStyleRule(null)
        // Taps on this area that the body does not consume call goBack, which dismisses the dialog
        // through the presenter's router.
        outsideArea.setExclusiveOnClick {
            presenter.goBack()
        }
        // These classes let the area grow to fill the root and centre the card with horizontal
        // padding.
        outsideArea.applyClasses("flex-grow items-center justify-center px-lg")

        // ヘルプダイアログ本体
        val body = LgView(ViewBuilder.getContext(outsideArea))
        ViewStyler.of(body).setStyleEnabled(true)
        body.applyStyleRule(null)
        // The card background rule is merged into the body's style, which sets it apart from the
        // dialog background behind it.
        body.mergeStyle {
            mergeRule(ViewStyle.cardBackground(), body.context)
        }

        // The header is laid out before the contents so that it sits at the top of the card.
        layoutHeader(body, body.context)
        layoutContents(body)

        // ダイアログの領域外タッチは閉じてしまうため、
        // ヘルプダイアログ領域内は状態を維持したまま何もできないようにする。
        body.setOnTouchListener { _, _ -> true }

        // The body goes into the outside area, the outside area into the root, and the root into
        // the UI context. The method returns that root.
        ViewBuilder.addView(outsideArea, body)
        ViewBuilder.addView(root, outsideArea)
        ViewBuilder.addView(ui, root)
        return root
    }

    private fun layoutHeader(
            parent: ViewManager,
            context: Context
    ) {
        // The same title string is used as the title of the details modal that the presenter
        // opens.
        val title = context.getString(R.string.asset_current_value_help_title)
        // The header's close action does the same thing as tapping outside the card.
        parent.createHelpDialogHeaderView(title) {
            presenter.goBack()
        }
    }

    private fun layoutContents(
            parent: ViewManager
    ) {
        val container = LgView(ViewBuilder.getContext(parent))
        ViewStyler.of(container).setStyleEnabled(true)
        container.applyStyleRule(null)
        container.applyClasses("px-md py-lg")

        // The description and the link text below it share the same combined label rule, and each
        // then adds its own classes.
        val description = container.context.getString(R.string.M0028)
        val descriptionRule = combineRules(
                LabelStyle.baseRule(), LabelStyle.bodyRule(), LabelStyle.colorRule(), null)
        val descriptionView = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(descriptionView).setStyleEnabled(true)
        descriptionView.applyStyleRule(descriptionRule)
        descriptionView.isHorizontalScrollBarEnabled = false
        descriptionView.isVerticalScrollBarEnabled = false
        descriptionView.text = description
        descriptionView.applyClasses("text-2xs")
        // An extra spacing of 0 and a multiplier of 1.0 give plain line spacing.
        descriptionView.setLineSpacing(0.0f, 1.0f)
        ViewBuilder.addView(container, descriptionView)

        // The link text is wrapped in a ripple frame so that the whole row takes the tap.
        val detailsLink = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
        ViewStyler.of(detailsLink).setStyleEnabled(true)
        detailsLink.applyStyleRule(null)
        detailsLink.applyClasses("mt-sm")
        val detailsText = detailsLink.context.getString(R.string.M0029)
        val detailsRule = combineRules(
                LabelStyle.baseRule(), LabelStyle.bodyRule(), LabelStyle.colorRule(), null)
        val detailsTextView = AppCompatTextView(ViewBuilder.getContext(detailsLink))
        ViewStyler.of(detailsTextView).setStyleEnabled(true)
        detailsTextView.applyStyleRule(detailsRule)
        detailsTextView.isHorizontalScrollBarEnabled = false
        detailsTextView.isVerticalScrollBarEnabled = false
        detailsTextView.text = detailsText
        detailsTextView.applyClasses("text-primary text-2xs text-align-center")
        // The text is kept to one line, and auto-resize is enabled on it.
        detailsTextView.setLines(1)
        detailsTextView.applyAutoResize(true)
        ViewBuilder.addView(detailsLink, detailsTextView)
        // The presenter dismisses this dialog first and then opens the details modal.
        detailsLink.setExclusiveOnClick {
            presenter.showAssetCurrentValueDetails()
        }
        ViewBuilder.addView(container, detailsLink)

        // The container is added to the card only after both of its children are in place.
        ViewBuilder.addView(parent, container)
    }

}
