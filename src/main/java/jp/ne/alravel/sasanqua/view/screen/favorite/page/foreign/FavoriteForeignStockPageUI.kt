/*
 * Builds the view tree for the foreign-stock favorites page: a root frame holds a pull-to-refresh
 * layout, and inside it one plain frame stacks a list section and an empty-state section. Two
 * view-model streams drive the visibility of these sections, and their subscriptions go into the
 * inherited disposables, so they end with that lifecycle. A pull gesture starts the presenter's
 * async page load, and the empty state's button calls the presenter's reload. Each view is
 * created, registered as a managed styler node, styled, filled with its children and then attached
 * to its parent.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import android.view.Gravity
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
import jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list.FavoriteForeignStockCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.core.rx.*
import simplex.laguna.ui.extensions.*
import simplex.laguna.ui.rx.*
import simplex.laguna.ui.style.*
import simplex.laguna.ui.utils.*
import simplex.laguna.ui.views.*

class FavoriteForeignStockPageUI(
    private val viewModel: FavoriteForeignStockPageViewModel,
    private val presenter: FavoriteForeignStockPagePresenter
) : LifecycleDisposables() {

    companion object {}


    // Builds the tree from the inside out. The content frame gets both sections first, then goes
    // into the refresh layout, which goes into the root, which is finally added to the Anko
    // context and returned.
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.nodeOf(root).setManaged(true)
        root.applyBaseStyle(rootStyle)

        // Colors for the refresh spinner are listed as theme attributes. The loop below resolves
        // each one against the refresh layout's context into an int array of the same size, so one
        // attribute here yields a one-element array.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(AnkoInternals.getContext(root))
        ViewStyler.nodeOf(swipeRefresh).setManaged(true)
        swipeRefresh.applyBaseStyle(null)
        // The refresh layout's own children are kept out of the flex layout
        for (child in swipeRefresh.childViews()) {
            ViewStyler.nodeOf(child).setMeasured(false)
        }
        val colorContext = swipeRefresh.context
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = colorContext.colorFromAttr(colorAttrs[i])
        }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.adjustProgressOffset()
        // The refresh callback calls the presenter's async page load and passes it the block's
        // receiver.
        swipeRefresh.onRefreshWithTask { presenter.loadPageAsync(this) }

        // Plain frame, not registered with the styler. The list section is added before the empty
        // section, so in this frame the empty section is the later child and lies on top wherever
        // both are visible.
        val content = FrameLayout(AnkoInternals.getContext(swipeRefresh))
        content.layoutListView()
        content.layoutEmptyView()
        AnkoInternals.addView(swipeRefresh, content)
        AnkoInternals.addView(root, swipeRefresh)
        AnkoInternals.addView(ui, root)
        return root
    }


    // Adds a centered empty-state column to the receiver: an image, a message and a reload button.
    // The column's visibility follows the view model's empty-view stream.
    private fun ViewManager.layoutEmptyView() {
        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.nodeOf(container).setManaged(true)
        container.applyBaseStyle(containerStyle)
        // flex-grow lets the column fill the frame, and justify-center with items-center centers
        // the image, message and button on both axes.
        container.applyClasses("flex-grow justify-center items-center")

        //Empty View
        viewModel.showEmptyView()
            .subscribe(container.yogaVisibility())
            .addTo(disposables)

        //Favorite Icon
        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageView = ImageViewWrapper(AnkoInternals.getContext(container), imageViewModel, scaleType)
        ViewStyler.nodeOf(imageView).setManaged(true)
        imageView.applyBaseStyle(null)
        imageView.applyClasses("mb-xl")
        imageView.mergeStyle {
            width = it.dip(200)
            height = it.dip(120)
        }
        // The image resource is emitted through the wrapper's own view model and is not set on the
        // view directly.
        imageView.vm.imageResource.emit(R.drawable.ic_favorite_empty)
        AnkoInternals.addView(container, imageView)

        //EmptyMessage
        val message = container.context.getString(R.string.M0007)
        // Combining the multi-line rule with null gives a rule set that can then be nested inside
        // the combined message style below.
        val multiLineStyle = combineRules(LabelStyle.multiLine, null)
        val messageStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            multiLineStyle
        )
        val messageView = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.nodeOf(messageView).setManaged(true)
        messageView.applyBaseStyle(messageStyle)
        messageView.isHorizontalScrollBarEnabled = false
        messageView.isVerticalScrollBarEnabled = false
        messageView.text = message
        messageView.mergeStyle { gravity = Gravity.CENTER_HORIZONTAL }
        AnkoInternals.addView(container, messageView)

        //Action button
        val buttonText = container.context.getString(R.string.M0008)
        // Starts from the project's common button style and enlarges the font and padding: 32dp on
        // each side and 12dp top and bottom, both converted to pixels.
        val lgBtnStyle = ProjectButtonStyle
            .commonStyle
            .merged {
                fontSize = it.dimen(R.dimen.lg_font_size_7)
                paddingHorizontal = it.dip(32)
                paddingVertical = it.dip(12)
            }
        val button = Button(AnkoInternals.getContext(container))
        ViewStyler.nodeOf(button).setManaged(true)
        button.applyBaseStyle(null)
        // Clears the widget's own padding before the combined style is applied, so the spacing
        // comes from the style rules.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, lgBtnStyle))
        // A null transformation method keeps the text exactly as the string resource has it,
        // without the platform's default button text transform.
        button.transformationMethod = null
        button.text = buttonText
        button.applyClasses("mt-lg font-text-bold")
        button.onClick {
            presenter.reload()
        }
        AnkoInternals.addView(container, button)

        AnkoInternals.addView(this, container)
    }


    // Adds the list section to the receiver: a header row above a bound list, shown or hidden by
    // the view model's list-view stream.
    private fun ViewManager.layoutListView() {
        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.nodeOf(container).setManaged(true)
        container.applyBaseStyle(containerStyle)
        container.applyClasses("flex-grow")

        viewModel.showListView()
            .subscribe(container.yogaVisibility())
            .addTo(disposables)

        container.layoutListHeader()

        val listViewModel = viewModel.list
        // Fixed row height of 81dp, converted to pixels with the container's display density and
        // passed to the adapter.
        val cellHeight = container.context.dip(81)
        val listView = BindingListView<RowItem>(AnkoInternals.getContext(container))
        ViewStyler.nodeOf(listView).setManaged(true)
        listView.applyBaseStyle(null)
        listView.adapter = BindingListAdapter(
            listViewModel,
            listView.context,
            FavoriteForeignStockCell::class.java, cellHeight, 12, 12
        )
        // A height of zero combined with flex-grow makes the list take exactly the space left
        // below the header and not its content height.
        ViewStyler.nodeOf(listView).setHeight(0f)
        listView.applyClasses("flex-grow bg-secondary")
        // Gives the list a fixed resource id so it can be found by that id.
        listView.id = R.id.lg_scrollable_favorite_foreign_list_view
        AnkoInternals.addView(container, listView)

        AnkoInternals.addView(this, container)
    }

    // Builds the column header row. The name label grows to take the free width, and the price and
    // change captions sit in two fixed 88dp columns aligned to the end, matching the cell layout's
    // widths.
    private fun ViewManager.layoutListHeader() {
        val header = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.nodeOf(header).setManaged(true)
        header.applyBaseStyle(null)
        header.applyClasses("px-md py-sm justify-center")
        header.mergeStyle {
            // The background comes from a theme attribute, so it follows the active theme.
            backgroundColorAttr = R.attr.lg_color_section_header
        }

        val multiLineStyle = combineRules(LabelStyle.multiLine, null)
        val nameStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            multiLineStyle
        )
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(header))
        ViewStyler.nodeOf(nameLabel).setManaged(true)
        nameLabel.applyBaseStyle(nameStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.setText(R.string.favorite_column_stock_name)
        nameLabel.applyClasses("flex-grow")
        AnkoInternals.addView(header, nameLabel)

        val priceColumn = LgView(AnkoInternals.getContext(header))
        ViewStyler.nodeOf(priceColumn).setManaged(true)
        priceColumn.applyBaseStyle(null)
        priceColumn.applyClasses("items-end")
        priceColumn.addCaptionLabelResource(R.string.favorite_column_stock_price, null)
        priceColumn.mergeStyle { width = it.dip(88) }
        AnkoInternals.addView(header, priceColumn)

        val changeColumn = LgView(AnkoInternals.getContext(header))
        ViewStyler.nodeOf(changeColumn).setManaged(true)
        changeColumn.applyBaseStyle(null)
        changeColumn.applyClasses("items-end")
        changeColumn.mergeStyle { width = it.dip(88) }
        changeColumn.addCaptionLabelResource(R.string.favorite_column_stock_change, null)
        AnkoInternals.addView(header, changeColumn)

        AnkoInternals.addView(this, header)
    }

}
