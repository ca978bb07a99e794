/*
 * Builds a list cell that shows the value of a MessageCellModel as a centred label of up to three
 * lines. The label is placed inside a flex-grown container whose content is justified to the
 * centre. Each model emitted by vm replaces the label's text. The subscription is kept in the
 * cell's disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.yogaNode as styler
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.MessageCellModel
import com.jakewharton.rxbinding2.widget.RxTextView

class BaseStockSearchEmptyCell(context: Context) : BindingListCell<MessageCellModel>(context) {
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val container = LgView(ViewBuilder.getContext(uiCtx)).apply {
            styler().yogaEnabled = true
            setStyleRule(null)
            setFlexGrow()
            // Centres the label along the container's main axis. Horizontal centring of the text
            // itself comes from the gravity set below.
            styler().justifyContent = YogaJustify.CENTER
        }

        val labelRule = mergeRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null
        )

        val messageLabel = AppCompatTextView(ViewBuilder.getContext(container)).apply {
            styler().yogaEnabled = true
            setStyleRule(labelRule)

            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false

            // The style classes are applied on top of labelRule set just above. Where both set the
            // same property, the later call is the one that runs last.
            setStyleClasses("flex-grow text-2xs")
            // Longer messages are cut off after the third line.
            maxLines = 3

            mergeStyle {
                setGravity(Gravity.CENTER_HORIZONTAL)
            }

            // Writes each model's value straight into the label through RxBinding.
            vm.map { it.value }.subscribe(RxTextView.text(this)).addTo(disposable)
        }

        ViewBuilder.addView(container, messageLabel)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
