/*
 * Builds one row of the stock selection list: a tappable ripple container holding a check box and
 * a single-line label with the stock name and code. The cell's bound item drives both parts
 * reactively. Its isChecked flag feeds the check box view model, and its text is rendered by
 * attributedContentString, with the subscriptions tied to the cell's disposable. The check box
 * view is made non-clickable, and row taps are handled by the ripple layout through
 * notifySelected.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo as disposedBy
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.setStyles
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

internal class PriceAlertRefinementSelectCell(
    context: Context,
) : BindingListCell<PriceAlertStockItem>(context),
    DelegateOwner {

    override var delegate: CellEventDelegate? = null
    /**
     * Used by both the check box and the binding in createContentView; its checkedSubject is fed
     * from the item's isChecked, not from taps.
     */
    private val checkBoxVm = CheckBoxViewModel()

    /**
     * Create, mark styleable, clear style, run init, then attach to the receiver, so init's styles
     * and bindings are in place before the box joins its parent.
     */
    private fun ViewManager.lgUntouchableCheckBox(
        vm: CheckBoxViewModel,
        init: UntouchableCheckBox.() -> Unit,
    ): UntouchableCheckBox {
        val box = UntouchableCheckBox(ViewBuilder.getContext(this), vm)
        ViewStyler.of(box).setStyleable(true)
        box.style(null)
        box.init()
        ViewBuilder.addView(this, box)
        return box
    }

    /**
     * Views are created top-down but attached bottom-up at the end, each only after its own
     * children. The check box is attached inside its builder before the label, so it comes first
     * in the row.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(rippleLayout).setStyleable(true)
        rippleLayout.style(null)
        // Tapping the row reports this cell as selected; the check box only mirrors the resulting
        // isChecked value.
        rippleLayout.setExclusiveOnClick {
            this@PriceAlertRefinementSelectCell.notifySelected()
        }

        val borderRow = FlexRowView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(borderRow).setStyleable(true)
        borderRow.style(null)
        // The left margin sits on this bordered row and the right margin on the row inside it, so
        // the bottom border is inset on the left only.
        borderRow.setStyles("flex-grow ml-md items-center border-b-0.5 border-light")

        val paddedRow = FlexRowView(ViewBuilder.getContext(borderRow))
        ViewStyler.of(paddedRow).setStyleable(true)
        paddedRow.style(null)
        paddedRow.setStyles("flex-grow mr-md items-center")

        val contentRow = FlexRowView(ViewBuilder.getContext(paddedRow))
        ViewStyler.of(contentRow).setStyleable(true)
        contentRow.style(null)
        contentRow.setStyles("flex-grow flex-basis-0 items-center")

        contentRow.lgUntouchableCheckBox(checkBoxVm) {
            setStyles("ml-2xs")
            setLayoutWidth(context.dip(40))

            // Checked state follows the bound item; the subscription ends when the cell's
            // disposable is cleared.
            this@PriceAlertRefinementSelectCell.vm.map { it.isChecked }
                .bindTo(checkBoxVm.checkedSubject)
                .disposedBy(this@PriceAlertRefinementSelectCell.disposable)
        }

        val lineStyle = mergeStyles(LabelStyle.singleLine, null)
        val labelStyle = mergeStyles(
            LabelStyle.fontRegular,
            LabelStyle.sizeDefault,
            LabelStyle.colorText,
            lineStyle,
        )
        val label = AppCompatTextView(ViewBuilder.getContext(contentRow))
        ViewStyler.of(label).setStyleable(true)
        label.style(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setStyles("flex-shrink flex-basis-0 flex-grow")
        label.applyAutoResize(true)

        // Colors are resolved from theme attributes once, when the view is built, and passed as
        // color ints to attributedContentString.
        val nameColor =
            getColorFromTheme(label.context, R.attr.lg_color_text)
        val codeColor =
            getColorFromTheme(label.context, R.attr.lg_color_dark_gray)

        // Each new item re-renders the label text; this subscription shares the cell's disposable
        // with the check box binding.
        vm.attributedContentString(nameColor, codeColor)
            .subscribe(label.textWithLayout())
            .disposedBy(disposable)

        ViewBuilder.addView(contentRow, label)
        ViewBuilder.addView(paddedRow, contentRow)
        ViewBuilder.addView(borderRow, paddedRow)
        ViewBuilder.addView(rippleLayout, borderRow)
        ViewBuilder.addView(uiCtx, rippleLayout)
        return rippleLayout
    }

    /**
     * Both icon names are the same, so checked and unchecked differ only in icon color: primary
     * text color when on, check box normal color when off. The 40dp container width matches the
     * width set in the cell.
     */
    class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel) :
        UiContainerView<UntouchableCheckBoxUi>(
            context,
            UntouchableCheckBoxUi(
                context,
                vm,
                true,
                "SS_CHECK_SELECTED",
                "SS_CHECK_SELECTED",
                R.attr.lg_color_primary_text,
                R.attr.lg_color_check_box_normal,
                styleOf { width(it.dip(40)) },
                LabelStyle.size3 + styleOf { width(it.dimen(R.dimen.lg_font_size_3)) },
                LabelStyle.size3 + styleOf { width(it.dimen(R.dimen.lg_font_size_3)) }
            )
        )

    // Check box that ignores touches; taps are handled by the enclosing cell.
    class UntouchableCheckBoxUi(
        context: Context,
        vm: CheckBoxViewModel,
        isLeftButton: Boolean,
        iconOn: String,
        iconOff: String,
        iconOnColor: Int?,
        iconOffColor: Int?,
        containerStyle: StyleRule?,
        iconStyle: StyleRule?,
        labelStyle: StyleRule?,
    ) : CheckBoxUI(
        context,
        vm,
        isLeftButton,
        iconOn,
        iconOff,
        iconOnColor,
        iconOffColor,
        containerStyle,
        iconStyle,
        labelStyle,
    ) {

        // Only the view returned by the base class is made non-clickable; its layout is otherwise
        // unchanged.
        override fun createView(ui: UiContext<out BaseRelativeView>): View {
            val view = super.createView(ui)
            view.isClickable = false
            return view
        }
    }
}
