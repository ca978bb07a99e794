/*
 * Builds the dialog's view tree in code: a fixed-height header with a bold label, and under it a
 * list bound to the view model's items whose rows can be dragged into a new order. The adapter
 * draws each item with DomesticFavoriteEditCell. A DragSwipeController attached to the list
 * supplies the touch helper the adapter uses to start drags. Each view is created and styled
 * before it is added to its parent, innermost first, and the root is attached to the given context
 * last.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic

import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.BaseFavoriteEditUI
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list.DomesticFavoriteEditCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list.DomesticFavoriteEditCellModel
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.resolveColorAttr
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.DragSwipeController
import simplex.laguna.ui.views.list.MovableBindingListAdapter

/**
 * Layout of the domestic favorites edit dialog: a header and a sortable list of stocks.
 */
class DomesticFavoriteEditUI(
        private val vm: DomesticFavoriteEditViewModel,
        presenterDomestic: DomesticFavoriteEditPresenter)
    : BaseFavoriteEditUI<DomesticFavoriteEditPresenter, DomesticFavoriteEditViewModel, DomesticFavoriteEditCellModel>(
        vm, presenterDomestic) {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.base()
        val root = StyledFrameLayout(ViewBuilder.contextOf(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyRule(rootRule)

        val header = LgView(ViewBuilder.contextOf(root))
        ViewStyler.of(header).setEnabled(true)
        header.applyRule(null)
        header.applyClasses("px-md pb-sm bg-secondary justify-end")
        // The header is 58dp high, and justify-end with pb-sm places the label row near its bottom
        // edge.
        header.setViewHeight(dip(header.context, 58))

        val headerRow = FlexRowView(ViewBuilder.contextOf(header))
        ViewStyler.of(headerRow).setEnabled(true)
        headerRow.applyRule(null)

        val headerLabelRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val headerLabel = AppCompatTextView(ViewBuilder.contextOf(headerRow))
        ViewStyler.of(headerLabel).setEnabled(true)
        headerLabel.applyRule(headerLabelRule)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        headerLabel.setText(jp.ne.alravel.sasanqua.R.string.favorite_edit_label_header)
        headerLabel.applyClasses("font-text-bold text-2xs")
        ViewBuilder.addView(headerRow, headerLabel)
        ViewBuilder.addView(header, headerRow)
        ViewBuilder.addView(root, header)

        // The adapter works over vm.items and is given a row height of 48dp. That is close to a
        // cell's 47dp content plus its 0.5dp separator.
        val adapter = MovableBindingListAdapter(
                vm.items,
                root.context,
                DomesticFavoriteEditCell::class.java,
                dip(root.context, 48))
        val listView = BindingListView<DomesticFavoriteEditCellModel>(ViewBuilder.contextOf(root))
        ViewStyler.of(listView).setEnabled(true)
        listView.applyRule(null)
        listView.adapter = adapter
        // A zero height combined with the flex-grow class below lets the list take the space left
        // under the header instead of sizing itself to its rows.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            backgroundColor(listView.context.resolveColorAttr(R.attr.lg_color_background))
        }
        listView.applyClasses("flex-grow")

        // Rows are reordered by dragging the view tagged as the sort handle in each cell.
        val dragController = DragSwipeController()
        dragController.attachTo(listView)
        adapter.touchHelper = dragController.touchHelper
        // This literal equals DomesticFavoriteEditCell.SORT_TOUCH_TARGET, the tag set on each
        // cell's sort handle. If one is changed without the other, no view in a cell carries the
        // tag the adapter looks for.
        adapter.touchTargetTag = "FavoriteEdit_sort"
        ViewBuilder.addView(root, listView)
        ViewBuilder.addView(ui, root)
        return root
    }
}
