/*
 * Lays out one follow-list cell for a trade-decision article: a row with a 40dp themed icon box on
 * the left and a column holding a fixed title and a message driven by the view model. layoutFollow
 * creates and styles each view, then adds them from the inside out: image into icon box, icon box
 * into row, texts into column, column into row, and the row into the manager. The message
 * subscription is stored in disposable, so it stops when that container is disposed. A tap returns
 * NAME.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo as disposedBy
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import org.jetbrains.anko.dip as dpToPxRounded
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockTradeDecisionArticleFollowCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.followMessage
import kc.LgView
import kc.yogaNode as styler
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.CellEventDelegate

class DomesticStockTradeDecisionArticleFollowCell(context: Context) : FollowCell<DomesticStockTradeDecisionArticleFollowCellModel>(context) {
    companion object {
        /**
         * onTap returns this string to name the cell type.
         */
        const val NAME = "DomesticStockTradeDecisionArticle"
    }

    /**
     * Starts as null and is only assigned from outside this class.
     */
    override var delegate: CellEventDelegate? = null

    override fun ViewManager.layoutFollow() {
        val manager = this
        val flexRow = FlexRowView(ViewBuilder.getContext(manager))
        flexRow.styler().setEnabled(true)
        flexRow.applyStyle(null)
        // Converted once to pixels and used for both the width and height of the icon box; 40dp at
        // density 2 gives 80px.
        val svgSize = flexRow.context.dpToPx(40f)

        // アイコン
        val iconView = LgView(ViewBuilder.getContext(flexRow))
        iconView.styler().setEnabled(true)
        iconView.applyStyle(null)
        iconView.applyClasses("mr-md")
        iconView.mergeStyle {
            // The icon box sits 20dp below the top of the row and is svgSize square.
            marginTop = iconView.context.dpToPxRounded(20)
            height = svgSize
            width = svgSize
        }

        val imageModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageWrapper = ImageViewWrapper(ViewBuilder.getContext(iconView), imageModel, scaleType)
        imageWrapper.styler().setEnabled(true)
        imageWrapper.applyStyle(null)
        imageWrapper.applyClasses("flex-grow flex-basis-0")
        // The image comes from a theme attribute, so the icon changes with the active theme; it is
        // pushed through the wrapper's view model.
        imageWrapper.vm.imageResId.onNextOptional(imageWrapper.context.getResIdFromTheme(R.attr.lg_trade_decision))
        // Each child goes into its parent before that parent is added further up.
        ViewBuilder.addView(iconView, imageWrapper)
        ViewBuilder.addView(flexRow, iconView)

        // タイトルとメッセージ
        val column = ColumnView(ViewBuilder.getContext(flexRow))
        column.styler().setEnabled(true)
        column.applyStyle(null)
        column.applyClasses("my-md")

        val titleStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleView = AppCompatTextView(ViewBuilder.getContext(column))
        titleView.styler().setEnabled(true)
        titleView.applyStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.setText(R.string.follow_trade_decision_article_title)
        titleView.applyClasses("item-left text-dark-gray font-text-bold text-3xs")
        titleView.mergeStyle {
            // The title's height is fixed at 14dp whatever its text.
            height = titleView.context.dpToPx(14f)
        }
        ViewBuilder.addView(column, titleView)

        val sizeStyle = combineStyleRules(LabelStyle.size8, null)
        val titleChildStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)
        val messageView = AppCompatTextView(ViewBuilder.getContext(column))
        messageView.styler().setEnabled(true)
        messageView.applyStyle(titleChildStyle)
        messageView.isHorizontalScrollBarEnabled = false
        messageView.isVerticalScrollBarEnabled = false
        // A 7.5dp top margin separates the message from the title.
        messageView.setMarginTop(messageView.context.dpToPx(7.5f))

        // followMessage needs a Context; each emitted value sets the message text through
        // textWithLayout bound to this cell, and the subscription is added to disposable.
        viewModel
                .followMessage(messageView.context)
                .subscribe(messageView.textWithLayout(this@DomesticStockTradeDecisionArticleFollowCell))
                .disposedBy(disposable)

        // Adds 6dp of extra spacing between lines (the rounded pixel count as a float) while
        // leaving the line-height multiplier at 1.
        messageView.setLineSpacing(messageView.context.dpToPxRounded(6).toFloat(), 1f)
        ViewBuilder.addView(column, messageView)
        ViewBuilder.addView(flexRow, column)
        // The finished row is added to the manager last, once all of its children are in place.
        ViewBuilder.addView(manager, flexRow)
    }

    override fun onTap(): String = NAME
}
