/*
 * Builds the expenses dialog as nested Yoga views: a root container, a ripple layout that fills it
 * and closes the dialog on tap, and a centred card. The card holds a help header and a scrollable
 * list of six label/value rows. Each row's value text is subscribed to an Observable<String> from
 * ExpensesViewModel, and every subscription is added to the inherited disposables. Touches on the
 * card are consumed so they never reach the closing handler behind it.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.style.cardBackground
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.autoResizeEnabled
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView

/**
 * deviceWidth is a pixel width, and createView uses it only to cap the content width.
 */
class ExpensesFragmentUI(
    private val vm: ExpensesViewModel,
    private val presenter: ExpensesPresenter,
    private val deviceWidth: Int
) : LifecycleDisposables() {

    /**
     * Views are created from the outside in but attached from the innermost out: card into ripple,
     * ripple into root, then root into ui. The root is returned.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yogaNode.setEnabled(true)
        root.applyStyle(rootStyle)
        root.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        val rippleLayout = MaskedRippleFrameLayout(root.context)
        rippleLayout.yogaNode.setEnabled(true)
        rippleLayout.applyStyle(null)
        // The ripple layout fills the screen behind the card, so a tap outside the card closes the
        // dialog through the presenter.
        rippleLayout.setDefaultExclusiveOnClick { presenter.close() }
        rippleLayout.className("flex-grow items-center justify-center")

        val card = LgView(AnkoInternals.getContext(rippleLayout))
        card.yogaNode.setEnabled(true)
        card.applyStyle(null)
        card.mergeStyle {
            merge(ViewStyle.cardBackground(), card.context)
        }
        // For a 1080px width at density 3, this is 1080 − 156 = 924px. The contents ask for 300dp
        // (900px), so they fit. On narrower screens maxWidth clamps them to leave 26dp on each
        // side.
        val contentWidth = deviceWidth - card.context.dip(52)
        // The header is added before the contents, so it sits above the scrolling list inside the
        // card.
        card.layoutHeader(card.context)
        card.layoutContents(contentWidth)
        // Consume touches on the card so they don't reach the outer click handler
        card.setOnTouchListener { _: View, _: MotionEvent -> true }

        AnkoInternals.addView(rippleLayout, card)
        AnkoInternals.addView(root, rippleLayout)
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutHeader(context: Context) {
        val title = context.getString(R.string.expenses_title)
        createHelpDialogHeaderView(title) {
            presenter.close()
        }
    }

    /**
     * This deviceWidth parameter shadows the class property and receives the already reduced
     * contentWidth.
     */
    private fun ViewManager.layoutContents(deviceWidth: Int) {
        val container = LgView(AnkoInternals.getContext(this))
        container.yogaNode.setEnabled(true)
        container.applyStyle(null)
        container.mergeStyle {
            width(it.dip(300))
            maxWidth(deviceWidth)
        }

        val scrollView = ObservableScrollView(AnkoInternals.getContext(container))
        scrollView.yogaNode.setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setEnabled(true)
        scrollView.flexGrow()
        // Zero height combined with flexGrow sizes the scroll view from the space left in the
        // container rather than from its content. Rows that do not fit are then reached by
        // scrolling.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.className("mb-md")

        val items = LgView(AnkoInternals.getContext(scrollView))
        items.yogaNode.setEnabled(true)
        items.applyStyle(null)
        // The six rows appear in this fixed order, and each value is bound to its own view-model
        // stream.
        items.layoutItem(
            items.context.getString(R.string.expenses_label_charge),
            vm.chargeText(items.context)
        )
        items.layoutItem(
            items.context.getString(R.string.expenses_label_management_fee),
            vm.managementFeeText(items.context)
        )
        items.layoutItem(
            items.context.getString(R.string.expenses_label_lending_fee),
            vm.lendingFeeText(items.context)
        )
        items.layoutItem(
            items.context.getString(R.string.expenses_label_daily_premium),
            vm.dailyPremiumText(items.context)
        )
        items.layoutItem(
            items.context.getString(R.string.expenses_label_transfer_fee),
            vm.transferFeeText(items.context)
        )
        items.layoutItem(
            items.context.getString(R.string.expenses_label_daily_interest),
            vm.dailyInterestText(items.context)
        )

        AnkoInternals.addView(scrollView, items)
        AnkoInternals.addView(container, scrollView)
        AnkoInternals.addView(this, container)
    }

    private fun ViewManager.layoutItem(
        label: String,
        value: Observable<String>
    ) {
        val item = LgView(AnkoInternals.getContext(this))
        item.yogaNode.setEnabled(true)
        item.applyStyle(null)
        item.className("mt-sm border-b-0.5 border-light mx-md")

        val row = FlexRowView(AnkoInternals.getContext(item))
        row.yogaNode.setEnabled(true)
        row.applyStyle(null)
        row.className("flex-grow items-center mb-sm")

        val labelStyle = combine(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val labelView = AppCompatTextView(AnkoInternals.getContext(row))
        labelView.yogaNode.setEnabled(true)
        labelView.applyStyle(labelStyle)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = label
        labelView.className("text-xs")
        AnkoInternals.addView(row, labelView)

        // The value style uses the same base as the label and adds numberText on top.
        val numberStyle = LabelStyle.numberText.extend(null)
        val valueStyle = combine(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            numberStyle
        )
        val valueView = AppCompatTextView(AnkoInternals.getContext(row))
        valueView.yogaNode.setEnabled(true)
        valueView.applyStyle(valueStyle)
        valueView.isHorizontalScrollBarEnabled = false
        valueView.isVerticalScrollBarEnabled = false
        // flex-grow and flex-shrink let the value take whatever row width the label leaves, and
        // shrink when space is short.
        valueView.className("text-xs flex-grow flex-shrink")
        valueView.autoResizeEnabled(true)
        // Each emission replaces the value text. The subscription is kept in disposables instead
        // of being dropped.
        value.subscribe(valueView.text()).addTo(disposables)
        AnkoInternals.addView(row, valueView)

        AnkoInternals.addView(item, row)
        // The receiver here is the items view, so each row stacks below the one added before it.
        AnkoInternals.addView(this, item)
    }
}
