/*
 * Builds the alert-list cell shown when filtering leaves no alerts: a styled root frame holding
 * one container with a single message label. The content is fixed at creation, and nothing reads
 * the bound model, so every instance looks the same. createContentView makes the root and then
 * calls buildEmptyState on it, which adds the container as root's child.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.filteredemptystate

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import kc.LgView as StyledContainerLayout
import kc.StyledFrameLayout
import kc.yogaNode as styleNode
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip

/**
 * アラート一覧で絞り込み結果が空の場合に表示されるCell
 */
class AlertListFilteredEmptyStateCell(context: Context):
    BindingListCell<AlertListFilteredEmptyStateCellModel>(context) {
    /**
     * 絞り込み空状態部品作成
     */
    private fun ViewManager.buildEmptyState(){
        val container = StyledContainerLayout(ViewInternals.getContext(this))
        styleNode(container).setStyleable(true)
        container.applyStyle(null)
        container.applyStyleClasses("flex-grow bg-default items-center")
        // The container height is 80 dp, converted by dip to pixels for the device density; for
        // example, that gives 160 px at density 2.
        container.setHeight2(container.context.dip(80))

        val emptyState = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.color, null)
        val messageLabel = AppCompatTextView(ViewInternals.getContext(container))
        styleNode(messageLabel).setStyleable(true)
        messageLabel.applyStyle(emptyState)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        // The text comes straight from the resource id, and the class string centres it with a 2xl
        // top margin.
        messageLabel.setText(R.string.alert_list_refinement_empty_message)
        messageLabel.applyStyleClasses("mt-2xl text-align-center text-2xs")
        ViewInternals.addView(container, messageLabel)

        ViewInternals.addView(this, container)
    }

    /**
     * ビューを生成
     */
    override fun createContentView(uiCtx: UiContext<View>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewInternals.getContext(uiCtx))
        styleNode(root).setStyleable(true)
        root.applyStyle(rule)

        // The message container is built into root before root is added to the Anko context and
        // returned.
        root.buildEmptyState()
        ViewInternals.addView(uiCtx, root)
        return root
    }

    companion object
}
