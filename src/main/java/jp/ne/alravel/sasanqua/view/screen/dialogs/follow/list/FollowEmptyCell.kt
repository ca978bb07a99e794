/*
 * Builds the placeholder cell shown in the follow list when there is nothing to list: a centered
 * label on the secondary background showing message M2002. Unlike FollowCell, it sets up no
 * subscriptions, no click handling and no subclass hooks; its content is fixed once the view is
 * created.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as flexNodeOf
import simplex.laguna.ui.extensions.setHeightPx
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp

class FollowEmptyCell(context: Context) : BindingListCell<FollowEmptyCellModel>(context) {

  override fun createContentView(uiCtx: UiContext<out View>): StyledFrameLayout {
    val containerRule = ViewStyle.fragmentContainer
    val container = StyledFrameLayout(ViewBuilder.contextOf(uiCtx))
    flexNodeOf(container).setEnabled(true)
    container.applyRule(containerRule)

    val content = LgView(ViewBuilder.contextOf(container))
    flexNodeOf(content).setEnabled(true)
    content.applyRule(null)
    content.applyClasses("items-center bg-secondary")

    // The message text is taken from resource M2002 through StringResources.formatMessage with the
    // content view's context, and is set once as plain label text.
    val message = StringResources.formatMessage(content.context, R.string.M2002)

    // Size7 is combined into the label rule with base, regular and standard, the same way
    // FollowCell builds its size8 date label.
    val sizeRule = combineRules(LabelStyle.size7, null)
    val labelRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.standard, sizeRule)
    val label = AppCompatTextView(ViewBuilder.contextOf(content))
    flexNodeOf(label).setEnabled(true)
    label.applyRule(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = message

    // A fixed 120dp height, converted to pixels, keeps the empty cell the same size whatever the
    // message length; the my-md class then adds vertical margin around it.
    label.setHeightPx(label.context.dp(120))
    label.applyClasses("my-md text-align-center")
    ViewBuilder.addView(content, label)
    ViewBuilder.addView(container, content)
    ViewBuilder.addView(uiCtx, container)
    return container
  }

  companion object
}
