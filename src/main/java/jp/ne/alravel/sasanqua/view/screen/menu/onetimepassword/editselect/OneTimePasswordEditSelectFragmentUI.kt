/*
 * Builds this screen's view tree in code, with Anko views laid out by Yoga and styled through
 * class strings. createView stacks a top border, a scrollable list and an empty-state message
 * inside the root. The list and the message subscribe to the same isOneTimePasswordEmpty stream
 * with opposite values: when it emits true the message shows and the list hides, and the reverse
 * for false. Each subscription goes through addDisposable, so it is held by the inherited
 * LifecycleDisposables. Tapping a row hands that row's OneTimePasswordInfo to the presenter, and
 * toolbar customisation applies only to DefaultNavigationToolbar instances.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editselect

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import com.facebook.yoga.YogaOverflow
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as yogaNodeOf

class OneTimePasswordEditSelectFragmentUI(
    private val vm: OneTimePasswordEditSelectViewModel,
    private val presenter: OneTimePasswordEditSelectPresenter) :
        LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Appends one tappable row for info to this ViewManager, optionally preceded by a 1dp divider;
     * the row lays out a text column and, after it, a chevron icon.
     */
    private fun ViewManager.addCell(info: OneTimePasswordInfo, withDivider: Boolean) {
        // The divider carries ml-md, the same left margin as the text column, so it starts where
        // the row text starts.
        if (withDivider) {
            val divider = LgView(AnkoInternals.getContext(this))
            yogaNodeOf(divider).setEnabled(true)
            divider.setStyleRule(null)
            divider.setStyleClasses("ml-md border-t-0.5 border-light")
            divider.setHeight2(divider.context.dip(1))
            AnkoInternals.addView(this, divider)
        }
        val cell = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        yogaNodeOf(cell).setEnabled(true)
        cell.setStyleRule(null)
        cell.setStyleClasses("flex-row bg-default py-lg")
        val textColumn = LgView(AnkoInternals.getContext(cell))
        yogaNodeOf(textColumn).setEnabled(true)
        textColumn.setStyleRule(null)
        // Flex-grow with a zero basis makes the column take all the width the chevron leaves, so
        // the chevron keeps its own size.
        textColumn.setStyleClasses("flex-grow flex-basis-0 ml-md")
        val displayName = info.displayName
        val nameRule = combineRules(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(textColumn))
        yogaNodeOf(nameLabel).setEnabled(true)
        nameLabel.setStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = displayName
        nameLabel.setStyleClasses("text-xs")
        // Keeps a long display name to a single line.
        nameLabel.setSingleLine(true)
        AnkoInternals.addView(textColumn, nameLabel)
        val dummyRule = combineRules(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
        val dummyLabel = AppCompatTextView(AnkoInternals.getContext(textColumn))
        yogaNodeOf(dummyLabel).setEnabled(true)
        dummyLabel.setStyleRule(dummyRule)
        dummyLabel.isHorizontalScrollBarEnabled = false
        dummyLabel.isVerticalScrollBarEnabled = false
        dummyLabel.setText(R.string.one_time_password_edit_select_dummy)
        dummyLabel.setStyleClasses("font-text-bold mt-md text-md text-primary")
        AnkoInternals.addView(textColumn, dummyLabel)
        AnkoInternals.addView(cell, textColumn)
        val chevronRule = combineRules(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
        val chevron = AppCompatTextView(AnkoInternals.getContext(cell))
        yogaNodeOf(chevron).setEnabled(true)
        chevron.setStyleRule(chevronRule)
        chevron.isHorizontalScrollBarEnabled = false
        chevron.isVerticalScrollBarEnabled = false
        chevron.setStyleClasses("text-xs text-primary mx-md self-center")
        AnkoInternals.addView(cell, chevron)
        chevron.setIconicsText("{SS_CHEVRON}")
        // Each row's listener captures its own info, so the presenter receives the entry that was
        // tapped.
        cell.setDefaultExclusiveOnClick {
            presenter.navigateToEditDetail(info)
        }
        AnkoInternals.addView(this, cell)
    }

    /**
     * Adds the list area: a scroll view filling the root's remaining height, holding a layout
     * whose cells come from vm.oneTimePasswordList.
     */
    private fun ViewManager.layoutBody() {
        val scrollView = ObservableScrollView(AnkoInternals.getContext(this))
        yogaNodeOf(scrollView).setEnabled(true)
        scrollView.setStyleRule(null)
        yogaNodeOf(scrollView).setEnabled(true)
        // Flex-grow together with a zero Yoga height lets the scroll view take exactly the space
        // left by its siblings, and SCROLL overflow lets taller content scroll instead of
        // stretching the node.
        scrollView.setFlexGrow2()
        yogaNodeOf(scrollView).setHeight(0f)
        yogaNodeOf(scrollView).setOverflow(YogaOverflow.SCROLL)
        // 一覧が空のときは一覧を隠す
        addDisposable(vm.isOneTimePasswordEmpty.map { !it }.subscribe(scrollView.yogaVisibility()))
        scrollView.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        val listLayout = LgView(AnkoInternals.getContext(scrollView))
        yogaNodeOf(listLayout).setEnabled(true)
        listLayout.setStyleRule(null)
        // Example: a list of three entries gives three cells, with dividers above the second and
        // third only; an empty list adds no cells.
        listLayout.lgDynamicLayout(vm.oneTimePasswordList) { list, _ ->
            // 先頭以外のセルの上に区切り線を入れる
            list.forEachIndexed { index, info ->
                addCell(info, index != 0)
            }
        }
        AnkoInternals.addView(scrollView, listLayout)
        AnkoInternals.addView(this, scrollView)
    }

    /**
     * Children are added in order (header border, list, empty-state message) and Yoga stacks them
     * in that order; the root is both added to ui and returned.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        yogaNodeOf(root).setEnabled(true)
        root.setStyleRule(rule)
        // ヘッダーとの境界線
        val divider = LgView(AnkoInternals.getContext(root))
        yogaNodeOf(divider).setEnabled(true)
        divider.setStyleRule(null)
        divider.setStyleClasses("border-t-0.5 border-light")
        divider.setHeight2(divider.context.dip(1))
        AnkoInternals.addView(root, divider)

        root.layoutBody()
        root.layoutNotExist()
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutNotExist() {
        val container = LgView(AnkoInternals.getContext(this))
        yogaNodeOf(container).setEnabled(true)
        container.setStyleRule(null)
        // 一覧が空のときだけ表示する
        addDisposable(vm.isOneTimePasswordEmpty.subscribe(container.yogaVisibility()))
        val message = StringResources.getString(container.context, R.string.M0060)
        val rule = combineRules(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNodeOf(label).setEnabled(true)
        label.setStyleRule(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.setStyleClasses("text-xs self-center")
        // Places the empty-state message 100dp below the top of its container.
        label.mergeStyle {
            marginTop = it.dip(100)
        }
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(this, container)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Any other toolbar type is left unchanged, because the safe cast returns early.
        val navigationToolbar = toolbar as? DefaultNavigationToolbar ?: return
        owner.customizeToolbarForClosableModel(navigationToolbar)
    }
}
