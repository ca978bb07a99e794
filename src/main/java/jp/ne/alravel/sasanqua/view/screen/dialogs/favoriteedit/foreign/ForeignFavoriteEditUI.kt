/*
 * Builds the view tree of the foreign favorite edit dialog in code: a container holding a
 * fixed-height header with a title, followed by a reorderable list bound to the model's listModel.
 * Each view is created with its parent's context, has layout enabled and has its styles applied
 * before it is added to its parent. Inner views are attached before their parent joins the tree,
 * and the root is added to the Anko context last. Dragging is wired through a DragSwipeController
 * whose touch helper is handed to the adapter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign

import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.ui.views.list.DragSwipeController
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.BaseFavoriteEditUI
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list.ForeignFavoriteEditCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list.ForeignFavoriteEditCellModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.fixedHeight
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.MovableBindingListAdapter

class ForeignFavoriteEditUI(private val vm: ForeignFavoriteEditModel,
                            presenterForeign: ForeignFavoriteEditPresenter) : BaseFavoriteEditUI<ForeignFavoriteEditPresenter, ForeignFavoriteEditModel, ForeignFavoriteEditCellModel>(vm, presenterForeign) {
    /**
     * Returns the root after it has been added to ui, so the caller receives the already attached
     * view.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.layoutNode().setLayoutEnabled(true)
        root.applyStyle(rule)

        // ヘッダ
        val header = LgView(AnkoInternals.getContext(root))
        header.layoutNode().setLayoutEnabled(true)
        header.applyStyle(null)
        // With justify-end and a bottom padding, the title row sits at the bottom of the 58 dp
        // header.
        header.applyClasses("px-md pb-sm bg-secondary justify-end")
        header.fixedHeight(header.context.dip(58))

        val row = FlexRowView(AnkoInternals.getContext(header))
        row.layoutNode().setLayoutEnabled(true)
        row.applyStyle(null)
        val labelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val title = AppCompatTextView(AnkoInternals.getContext(row))
        title.layoutNode().setLayoutEnabled(true)
        title.applyStyle(labelRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(R.string.favorite_edit_label_header)
        title.applyClasses("font-text-bold text-2xs")
        // The title goes into the row and the row into the header before the header joins the
        // root, so the header stays above the list.
        AnkoInternals.addView(row, title)
        AnkoInternals.addView(header, row)
        AnkoInternals.addView(root, header)

        val adapter = MovableBindingListAdapter(
                vm.listModel,
                root.context,
                ForeignFavoriteEditCell::class.java,
                root.context.dip(48))
        val listView = BindingListView<ForeignFavoriteEditCellModel>(AnkoInternals.getContext(root))
        listView.layoutNode().setLayoutEnabled(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        // A height of 0 combined with flex-grow makes the list fill the space left below the
        // header instead of sizing to its content.
        listView.layoutNode().setHeight(0f)
        listView.mergeStyle {
            backgroundColor(listView.context.attrColor(simplex.laguna.ui.R.attr.lg_color_background))
        }
        listView.applyClasses("flex-grow")

        val touchHelper = DragSwipeController()
        // The controller attaches to the list first, so its touchHelper is set up before the
        // adapter receives it.
        touchHelper.attachTo(listView)

        adapter.setTouchHelper(touchHelper.touchHelper)
        // "FavoriteEdit_sort" is the tag the adapter uses for touch targets; it is a different
        // string from the "FavoriteEdit_delete" identifier the presenter listens for.
        adapter.setTouchTargetTag("FavoriteEdit_sort")
        AnkoInternals.addView(root, listView)
        AnkoInternals.addView(ui, root)
        return root
    }
}
