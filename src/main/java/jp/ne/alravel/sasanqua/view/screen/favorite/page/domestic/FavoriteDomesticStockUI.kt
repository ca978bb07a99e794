/*
 * Builds the domestic favorite-stock page by hand as a view tree: a pull-to-refresh container
 * holding a list view and an empty-state view stacked in one frame. createView assembles the root
 * and calls layoutListView and then layoutEmptyView, and layoutListView in turn adds a column
 * header above the list. Which of the two views shows is driven by the view model's showListView
 * and showEmptyView streams. Refresh gestures and the empty-state button call back into the
 * presenter. Every subscription is added to the inherited disposables collection.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic

import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import list.RowItem
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.adjustProgressOffset
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.initStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.rule
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.addCaptionLabelResource
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView

/**
 * View layout for Favorite page domestic designed by anko
 */
class FavoriteDomesticStockUI(
    private val vm: FavoriteDomesticStockViewModel,
    private val presenter: FavoriteDomesticStockPresenter
) : LifecycleDisposables() {

    companion object {}

    /**
     * Views are built bottom-up: each child is created with its parent's context, styled, and only
     * then attached. The root is added to the Anko context last, after the whole subtree exists.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.node(root).setYogaManaged(true)
        root.initStyleRule(rule)

        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(root))
        ViewStyler.node(swipeRefreshLayout).setYogaManaged(true)
        swipeRefreshLayout.initStyleRule(null)
        // Any children the SwipeRefreshLayout already has at this point were created by its
        // constructor, since the content frame has not been added yet. They are excluded from Yoga
        // layout so that only the content frame takes part in flex layout.
        for (child in swipeRefreshLayout.childrenSequence()) {
            ViewStyler.node(child).setYogaIncluded(false)
        }
        val context = swipeRefreshLayout.context
        // Resolves each theme attribute to a concrete color, index by index. With the single
        // attribute above this gives an IntArray of size 1, which is spread into
        // setColorSchemeColors.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = context.getColorFromTheme(colorAttrs[i])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.adjustProgressOffset()
        // The lambda's receiver is handed to the presenter's async refresh, so the presenter
        // receives whatever object onRefreshWithTask supplies for this refresh.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.refreshPageAsync(this)
        }

        // A plain FrameLayout draws its later children on top of earlier ones. Adding the list
        // first and the empty view second layers the empty view over the list, and the two
        // visibility streams decide which one is seen.
        val content = FrameLayout(AnkoInternals.getContext(swipeRefreshLayout))
        layoutListView(content)
        layoutEmptyView(content)
        AnkoInternals.addView(swipeRefreshLayout, content)
        AnkoInternals.addView(root, swipeRefreshLayout)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Builds a centered column with an illustration, a message and a reload button, and attaches
     * it to manager. Its visibility follows vm.showEmptyView().
     */
    private fun layoutEmptyView(manager: ViewManager) {
        val rule = ViewStyle.fragmentContainer
        val parentView = StyledFrameLayout(AnkoInternals.getContext(manager))
        ViewStyler.node(parentView).setYogaManaged(true)
        parentView.initStyleRule(rule)
        parentView.styleClasses("flex-grow justify-center items-center")

        vm.showEmptyView().subscribe(parentView.yogaVisibility()).addTo(disposables)

        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageView = ImageViewWrapper(AnkoInternals.getContext(parentView), imageViewModel, scaleType)
        ViewStyler.node(imageView).setYogaManaged(true)
        imageView.initStyleRule(null)
        imageView.styleClasses("mb-xl")
        // Fixes the illustration box at 200×120 dp. The image is drawn with FIT_CENTER, so it
        // scales to fit inside that box without cropping.
        imageView.mergeStyle {
            width = it.dip(200)
            height = it.dip(120)
        }
        imageView.vm.imageResource.onNextOptional(R.drawable.ic_favorite_empty)
        AnkoInternals.addView(parentView, imageView)

        val message = parentView.context.getString(R.string.M0007)
        // Combines label style rules in order, with a nested combineStyles call as the last
        // argument. The same combination is used for the column-name label in layoutListHeader.
        val labelRule = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            combineStyles(LabelStyle.size8, null)
        )
        val label = AppCompatTextView(AnkoInternals.getContext(parentView))
        ViewStyler.node(label).setYogaManaged(true)
        label.initStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.mergeStyle {
            gravity = 1
        }
        AnkoInternals.addView(parentView, label)

        val buttonText = parentView.context.getString(R.string.M0008)
        // The shared project button style is extended with a larger font and 32 dp by 12 dp
        // padding. This merged rule is passed last to combineStyles below.
        val buttonRule = ProjectButtonStyle.commonStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
            paddingHorizontal = it.dip(32)
            paddingVertical = it.dip(12)
        }
        val button = Button(AnkoInternals.getContext(parentView))
        ViewStyler.node(button).setYogaManaged(true)
        button.initStyleRule(null)
        // The platform's default button padding is cleared first, so the padding in buttonRule is
        // the only padding applied.
        button.setPadding(0, 0, 0, 0)
        button.rule = combineStyles(
            ButtonStyle.defaultButton,
            ButtonStyle.sizeMedium,
            buttonRule
        )
        // Removing the transformation method turns off the button's default all-caps text
        // transformation, so the label appears exactly as written in the string resource.
        button.transformationMethod = null
        button.text = buttonText
        button.styleClasses("mt-lg font-text-bold")
        button.setExclusiveOnClick {
            presenter.reloadPage()
        }
        AnkoInternals.addView(parentView, button)
        AnkoInternals.addView(manager, parentView)
    }

    /**
     * Builds the header and the list inside a container whose visibility follows
     * vm.showListView(), then attaches the container to manager. The header is added before the
     * list so that it sits above the list.
     */
    private fun layoutListView(manager: ViewManager) {
        val rule = ViewStyle.fragmentContainer
        val parentView = StyledFrameLayout(AnkoInternals.getContext(manager))
        ViewStyler.node(parentView).setYogaManaged(true)
        parentView.initStyleRule(rule)

        vm.showListView().subscribe(parentView.yogaVisibility()).addTo(disposables)

        layoutListHeader(parentView)

        val list = vm.list
        val itemHeight = parentView.context.dip(81)
        val listView = BindingListView<RowItem>(AnkoInternals.getContext(parentView))
        ViewStyler.node(listView).setYogaManaged(true)
        listView.initStyleRule(null)
        // The adapter binds rows from vm.list to DomesticFavoriteStockCell instances, using a
        // fixed row height of 81 dp.
        listView.adapter = BindingListAdapter(
            list,
            listView.context,
            DomesticFavoriteStockCell::class.java,
            itemHeight,
            12,
            12
        )
        // A zero base height combined with flex-grow makes the list take the space left after the
        // header, rather than sizing itself to its content.
        ViewStyler.node(listView).setHeight(0f)
        listView.styleClasses("flex-grow bg-secondary")
        // Gives the list a fixed resource id so that it can be found by that id.
        listView.id = R.id.lg_scrollable_favorite_domestic_list_view
        AnkoInternals.addView(parentView, listView)
        AnkoInternals.addView(manager, parentView)
    }

    /**
     * Lays out the column titles in one row. The name label grows to fill the row, and the price
     * and change captions each get a fixed 88 dp width, aligned to the end of their column.
     */
    private fun layoutListHeader(manager: ViewManager) {
        val header = FlexRowView(AnkoInternals.getContext(manager))
        ViewStyler.node(header).setYogaManaged(true)
        header.initStyleRule(null)
        header.styleClasses("px-md py-sm justify-center")
        header.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_section_header
        }

        val labelRule = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            combineStyles(LabelStyle.size8, null)
        )
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(header))
        ViewStyler.node(nameLabel).setYogaManaged(true)
        nameLabel.initStyleRule(labelRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.setText(R.string.favorite_column_stock_name)
        nameLabel.styleClasses("flex-grow")
        AnkoInternals.addView(header, nameLabel)

        val priceColumn = LgView(AnkoInternals.getContext(header))
        ViewStyler.node(priceColumn).setYogaManaged(true)
        priceColumn.initStyleRule(null)
        priceColumn.styleClasses("items-end")
        priceColumn.addCaptionLabelResource(R.string.favorite_column_stock_price, null)
        priceColumn.mergeStyle {
            width = it.dip(88)
        }
        AnkoInternals.addView(header, priceColumn)

        val changeColumn = LgView(AnkoInternals.getContext(header))
        ViewStyler.node(changeColumn).setYogaManaged(true)
        changeColumn.initStyleRule(null)
        changeColumn.styleClasses("items-end")
        changeColumn.mergeStyle {
            width = it.dip(88)
        }
        changeColumn.addCaptionLabelResource(R.string.favorite_column_stock_change, null)
        AnkoInternals.addView(header, changeColumn)

        AnkoInternals.addView(manager, header)
    }
}
