/*
 * Builds the picker's view tree: a container whose tappable background holds a list with one row
 * per AssetSortType value, placed between two flexible spacers. Each row shows the localized name
 * and a circle icon, filled only for the preselected type. Taps go to the presenter: a row reports
 * its own type, and the background confirms with no type.
 */
package jp.ne.alravel.sasanqua.view.components.picker.stock

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as viewSettings
import simplex.laguna.ui.extensions.applyTextDefaults
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle

class CyveTraPickerUI(
    private val presenter: CyveTraPresenter,
    private val selectSortType: AssetSortType?
) : LifecycleDisposables() {

    private val style = PickerFragmentStyle

    // One row: the sort type's name followed by a radio-style check icon
    private fun ViewManager.layoutItemView(assetSortType: AssetSortType, selectedFlag: Boolean): ViewGroup {
        val row = LgView(AnkoInternals.getContext(this))
        viewSettings(row).setManaged(true)
        row.setStyleRule(null)
        row.setStyleRule(style.cellRule)

        val labelColumn = ColumnView(AnkoInternals.getContext(row))
        viewSettings(labelColumn).setManaged(true)
        labelColumn.setStyleRule(null)
        val name = assetSortType.getLocalizedName(labelColumn.context)
        // The label takes the base, body and colour text rules with no extra rule. The icon below
        // uses the same three plus the picker's check-icon rule.
        val labelRule = combineRules(LabelStyle.textBase, LabelStyle.textBody, LabelStyle.textColor, null)
        val label = AppCompatTextView(AnkoInternals.getContext(labelColumn))
        viewSettings(label).setManaged(true)
        label.setStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = name
        label.applyTextDefaults(true)
        AnkoInternals.addView(labelColumn, label)
        AnkoInternals.addView(row, labelColumn)

        val iconColumn = LgView(AnkoInternals.getContext(row))
        viewSettings(iconColumn).setManaged(true)
        iconColumn.setStyleRule(null)
        // Only the row equal to selectSortType gets the filled circle. When selectSortType is
        // null, every row gets the outline.
        val iconText = if (selectedFlag) "ion-ios-circle-filled" else "ion-ios-circle-outline"
        val checkIconRule = style.checkIconRule
        val iconRule = combineRules(LabelStyle.textBase, LabelStyle.textBody, LabelStyle.textColor, checkIconRule)
        val icon = AppCompatTextView(AnkoInternals.getContext(iconColumn))
        viewSettings(icon).setManaged(true)
        icon.setStyleRule(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(iconColumn, icon)
        // The icon name is wrapped in braces for setIconicsText, for example
        // "{ion-ios-circle-filled}".
        icon.setIconicsText("{$iconText}")
        AnkoInternals.addView(row, iconColumn)

        // Each row's handler captures its own sort type, so tapping a row sends exactly that value
        // to the presenter.
        row.setExclusiveOnClick { presenter.selectSortType(assetSortType) }

        // The row is attached to whichever ViewManager this extension is called on, here the list,
        // and is also returned.
        AnkoInternals.addView(this, row)
        return row
    }

    /**
     * Nesting is root, then background, then top spacer, list and bottom spacer. Children are
     * added before each parent joins its own parent, and root is attached to ui last.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        viewSettings(root).setManaged(true)
        root.setStyleRule(rule)
        root.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        val background = MaskedRippleFrameLayout(AnkoInternals.getContext(root))
        viewSettings(background).setManaged(true)
        background.setStyleRule(null)
        background.setStyleClasses("flex-grow")
        // Taps that land on the background rather than on a row confirm without a sort type.
        background.setExclusiveOnClick { presenter.confirm() }

        val topSpacer = LgView(AnkoInternals.getContext(background))
        viewSettings(topSpacer).setManaged(true)
        topSpacer.setStyleRule(null)
        // Both spacers grow from a zero basis, so they split the spare height equally and keep the
        // list vertically centred.
        topSpacer.setStyleClasses("flex-grow flex-basis-0")
        AnkoInternals.addView(background, topSpacer)

        val list = LgView(AnkoInternals.getContext(background))
        viewSettings(list).setManaged(true)
        list.setStyleRule(null)
        list.setStyleClasses("mx-md")
        list.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
        }
        // Rows follow the enum's declaration order, one per value.
        for (type in AssetSortType.values()) {
            list.layoutItemView(type, type == selectSortType)
        }
        AnkoInternals.addView(background, list)

        val bottomSpacer = LgView(AnkoInternals.getContext(background))
        viewSettings(bottomSpacer).setManaged(true)
        bottomSpacer.setStyleRule(null)
        bottomSpacer.setStyleClasses("flex-grow flex-basis-0")
        AnkoInternals.addView(background, bottomSpacer)

        AnkoInternals.addView(root, background)
        AnkoInternals.addView(ui, root)
        return root
    }
}
