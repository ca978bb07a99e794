/*
 * A list cell that draws a filter bar split into two equal halves: a refinement button on the
 * left, a 1dp divider, and a sort-type button on the right. createContentView builds the whole
 * view tree once. Streams from the bound model vm then fill in the refinement icon, the refinement
 * text, the enabled state of the refinement button and the sort name, and every subscription is
 * added to disposable. A tap on either half is passed on as a named cell event through
 * notifyCellEvent, and the order in which children are added sets their order from left to right.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import app.util.getLocalizedName
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

class MarginHoldingSortFilterCell(context: Context) : BindingListCell<MarginHoldingSortFilterCellModel>(context),
    DelegateOwner {

    /**
     * The CellEventDelegate required by DelegateOwner; the tap handlers below raise their events
     * through notifyCellEvent on this owner.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Builds the tree from the outside in: each view gets its context from its parent, is styled,
     * is bound to vm where needed, and is then added. The root is returned only after it has been
     * attached to uiCtx.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): StyledFrameLayout {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(root).setEnableScoping(true)
        root.applyStyle(rootRule)
        root.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_filter_background)
        }
        // The flex-row class places the root's three children in the order they are added:
        // refinement button, divider, sort button.
        root.styleClasses("flex-row")

        // Refinement button (left half)
        val refinementButton = MaskedRippleFrameLayout(AnkoInternals.getContext(root))
        ViewStyler.of(refinementButton).setEnableScoping(true)
        refinementButton.applyStyle(null)
        // flex-grow with flex-basis-0 makes both buttons start from zero width and share the free
        // space equally, while the divider keeps its fixed 1dp.
        refinementButton.styleClasses("flex-grow flex-basis-0 flex-row items-center justify-center px-lg")
        refinementButton.onExclusiveClick {
            // The delegate tells the two buttons apart by this exact string, so renaming it
            // changes which handler receives the tap.
            notifyCellEvent("MarginHoldingSortFilterCell::onTapRefinement")
        }
        val refinementRow = FlexRowView(AnkoInternals.getContext(refinementButton))
        ViewStyler.of(refinementRow).setEnableScoping(true)
        refinementRow.applyStyle(null)
        refinementRow.styleClasses("flex-shrink")
        refinementRow.mergeStyle {
            // Copies the button's drawable state, including enabled, down to this row so that its
            // labels can copy it in turn.
            refinementRow.isDuplicateParentStateEnabled = true
        }
        val refinementIconRule = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val refinementIconLabel = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(refinementIconLabel).setEnableScoping(true)
        refinementIconLabel.applyStyle(refinementIconRule)
        refinementIconLabel.isHorizontalScrollBarEnabled = false
        refinementIconLabel.isVerticalScrollBarEnabled = false
        refinementIconLabel.styleClasses("text-primary")
        // Because the label duplicates its parent's state, the disabled colour is chosen whenever
        // enableRefinement turns the button off, and the normal text colour is chosen when it is
        // on.
        refinementIconLabel.mergeStyle {
            val states = StateStyleList()
            states.addState(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf { textColorAttr(R.attr.lg_color_primary_disable) })
            states.addState(
                intArrayOf(android.R.attr.state_enabled),
                styleOf { textColorAttr(R.attr.lg_color_primary_text) })
            textColor = states
            refinementIconLabel.isDuplicateParentStateEnabled = true
        }
        // Each icon name is wrapped in braces for the Iconics markup, so an emitted name N becomes
        // the text "{N}".
        vm.refinementIcon()
            .subscribe { icon ->
                refinementIconLabel.setIconicsText("{$icon}")
            }
            .addTo(disposable)
        AnkoInternals.addView(refinementRow, refinementIconLabel)
        // This runs after the subscription above, so it replaces any icon emitted synchronously
        // during subscribe, while later emissions replace this default.
        refinementIconLabel.setIconicsText("{SS_REFINEMENT}")

        // The size8 rule is passed as the last element of the combined list below, after size5.
        val refinementSizeRule = combineStyles(LabelStyle.size8, null)
        val refinementTextRule = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            refinementSizeRule
        )
        val refinementTextLabel = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(refinementTextLabel).setEnableScoping(true)
        refinementTextLabel.applyStyle(refinementTextRule)
        refinementTextLabel.isHorizontalScrollBarEnabled = false
        refinementTextLabel.isVerticalScrollBarEnabled = false
        refinementTextLabel.styleClasses("flex-shrink")
        refinementTextLabel.mergeStyle {
            val states = StateStyleList()
            states.addState(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf { textColorAttr(R.attr.lg_color_primary_disable) })
            states.addState(
                intArrayOf(android.R.attr.state_enabled),
                styleOf { textColorAttr(R.attr.lg_color_primary_text) })
            textColor = states
            refinementTextLabel.isDuplicateParentStateEnabled = true
        }
        // A single line ending in an ellipsis, together with flex-shrink, lets a long refinement
        // text get shorter instead of pushing the icon out of the button.
        refinementTextLabel.maxLines = 1
        refinementTextLabel.ellipsize = TextUtils.TruncateAt.END
        vm.refinementText(refinementTextLabel.context)
            .subscribe(refinementTextLabel.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(refinementRow, refinementTextLabel)
        AnkoInternals.addView(refinementButton, refinementRow)
        // Only the refinement button is bound to an enabled stream; the sort button stays in
        // whatever enabled state it has by default.
        vm.enableRefinement()
            .subscribe(refinementButton::setEnabled)
            .addTo(disposable)
        AnkoInternals.addView(root, refinementButton)

        val divider: View = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(divider).setEnableScoping(true)
        divider.applyStyle(null)
        divider.styleClasses("border-l border-light my-sm")
        // The width is converted from 1dp to pixels for the current screen density.
        divider.setLayoutWidth(divider.context.dip(1))
        AnkoInternals.addView(root, divider)

        // Sort type button (right half)
        val sortButton = MaskedRippleFrameLayout(AnkoInternals.getContext(root))
        ViewStyler.of(sortButton).setEnableScoping(true)
        sortButton.applyStyle(null)
        sortButton.styleClasses("flex-grow flex-basis-0 flex-row items-center justify-center px-lg")
        sortButton.onExclusiveClick {
            notifyCellEvent("MarginHoldingSortFilterCell::onTapSortType")
        }
        val sortSizeRule = combineStyles(LabelStyle.size8, null)
        val sortTypeRule = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            sortSizeRule
        )
        val sortTypeLabel = AppCompatTextView(AnkoInternals.getContext(sortButton))
        ViewStyler.of(sortTypeLabel).setEnableScoping(true)
        sortTypeLabel.applyStyle(sortTypeRule)
        sortTypeLabel.isHorizontalScrollBarEnabled = false
        sortTypeLabel.isVerticalScrollBarEnabled = false
        // This label has no state list for its colour, so unlike the refinement labels it does not
        // change colour with an enabled state.
        sortTypeLabel.styleClasses("text-primary flex-shrink")
        // Each model emitted by vm is mapped to the localized name of its sortType, so the label
        // is updated again with every new model.
        vm.map {
            it.sortType.getLocalizedName(sortTypeLabel.context)
        }
            .subscribe(sortTypeLabel.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(sortButton, sortTypeLabel)

        val sortIconRule = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val sortIconLabel = AppCompatTextView(AnkoInternals.getContext(sortButton))
        ViewStyler.of(sortIconLabel).setEnableScoping(true)
        sortIconLabel.applyStyle(sortIconRule)
        sortIconLabel.isHorizontalScrollBarEnabled = false
        sortIconLabel.isVerticalScrollBarEnabled = false
        sortIconLabel.styleClasses("text-primary")
        sortIconLabel.mergeStyle {
            // Reserves a 24dp icon slot aligned to the end, which keeps the sort icon at a fixed
            // width beside the text.
            iconWidth = it.dip(24)
            iconGravity = Gravity.END
        }
        AnkoInternals.addView(sortButton, sortIconLabel)
        // The sort icon is fixed and not bound to vm, unlike the refinement icon.
        sortIconLabel.setIconicsText("{SS_SORT_BAR}")
        AnkoInternals.addView(root, sortButton)

        AnkoInternals.addView(uiCtx, root)
        return root
    }

    companion object
}
