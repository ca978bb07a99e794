/*
 * Builds the favorite-add dialog screen in code: a fixed header caption above a scrolling list
 * with one tappable row per favorite group. The list contents follow viewModel.groupsSubject
 * through lgDynamicLayout, and that subscription goes into the inherited disposables. Tapping a
 * row passes that group to presenter.render. bindToolbar sets up the toolbar separately through
 * customizeToolbarForClosableModel.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import kc.LgView as FlexLayout
import kc.LgView as FlexListLayout
import kc.ViewStyler as FlexNodes
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * Generic over the view model so a subclass can pair a specific FavoriteAddViewModel subtype with
 * a presenter typed to the same subtype; the view model supplies the groups and the presenter
 * handles taps.
 */
open class BaseFavoriteAddUI<VM : FavoriteAddViewModel>(
    private val viewModel: VM,
    private val presenter: BaseFavoriteAddPresenter<VM>
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Builds the view tree once: header, then scroll view, then list. After that, only the list
     * rows depend on groupsSubject emissions. The root is attached to ui and also returned.
     */
    override fun createView(ui: AnkoContext<Any>): FlexLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = FlexLayout(AnkoInternals.getContext(ui))
        FlexNodes.of(root).setFlexEnabled(true)
        root.applyStyleRule(rootStyle)

        // Header row with the registered count caption
        val header = FlexRowView(AnkoInternals.getContext(root))
        FlexNodes.of(header).setFlexEnabled(true)
        header.applyStyleRule(null)
        header.applyClasses("px-md items-center justify-end bg-secondary border-t-0.5 border-light")
        // The header has a fixed 36dp height, so it does not grow or scroll with the list below
        // it.
        header.setHeight2(header.context.dip(36))
        val headerText = header.context.getString(R.string.favorite_add_header_registered_count)
        val headerLabelStyle = combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val headerLabel = AppCompatTextView(AnkoInternals.getContext(header))
        FlexNodes.of(headerLabel).setFlexEnabled(true)
        headerLabel.applyStyleRule(headerLabelStyle)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        headerLabel.text = headerText
        headerLabel.applyClasses("text-2xs")
        AnkoInternals.addView(header, headerLabel)
        AnkoInternals.addView(root, header)

        val scrollView = ObservableScrollView(AnkoInternals.getContext(root))
        FlexNodes.of(scrollView).setFlexEnabled(true)
        scrollView.applyStyleRule(null)
        FlexNodes.of(scrollView).setFlexEnabled(true)
        scrollView.setFlexGrow2()
        // Flex grow with a zero base height makes the scroll view fill whatever height the header
        // leaves, instead of sizing to its content; SCROLL overflow lets the list run past that
        // height.
        FlexNodes.of(scrollView).setHeight(0f)
        FlexNodes.of(scrollView).setOverflow(YogaOverflow.SCROLL)

        val list = FlexListLayout(AnkoInternals.getContext(scrollView))
        FlexNodes.of(list).setFlexEnabled(true)
        list.applyStyleRule(null)
        // One row per group: name on the left, registered count on the right; disabled rows grey out
        list.lgDynamicLayout(viewModel.groupsSubject) { groups, _ ->
            for (group in groups) {
                // The block receives each list that groupsSubject emits and adds one row per
                // group, in list order; an empty list adds no rows.
                val row = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                FlexNodes.of(row).setFlexEnabled(true)
                row.applyStyleRule(null)
                row.applyClasses("flex-row items-center px-md")
                row.mergeStyle {
                    // The separator is a thin bottom border inset 16dp from the left edge, so it
                    // does not span the full row width.
                    this.border = Border.createBuilder(row.context)
                        .withThinWidth()
                        .useLightColor()
                        .bottomEdge()
                        .insetLeft(row.context.dip(16))
                        .build()
                }
                row.setHeight2(row.context.dip(48))

                // For example, groupId 2 is formatted into the favorite_add_list_group_name
                // resource.
                val groupName = group.getGroupName(row.context)
                val nameLabelStyle = combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val nameLabel = AppCompatTextView(AnkoInternals.getContext(row))
                FlexNodes.of(nameLabel).setFlexEnabled(true)
                nameLabel.applyStyleRule(nameLabelStyle)
                nameLabel.isHorizontalScrollBarEnabled = false
                nameLabel.isVerticalScrollBarEnabled = false
                nameLabel.text = groupName
                nameLabel.applyClasses("flex-grow text-xs")
                nameLabel.mergeStyle {
                    val stateStyles = StateStyleList()
                    // In Android state-set notation the negated attribute matches a view that is
                    // not enabled. Such a label gets the disabled color at 0.4 alpha.
                    stateStyles.addState(intArrayOf(-android.R.attr.state_enabled), styleOf {
                        this.colorAttr = R.attr.lg_color_favorite_add_disabled
                        this.alpha = 0.4f
                    })
                    stateStyles.addState(intArrayOf(android.R.attr.state_enabled), styleOf {
                        this.colorAttr = R.attr.lg_color_text
                    })
                    // With duplicated parent state, the label takes its enabled state from the row
                    // set below. Without it, the label would stay enabled and never grey out.
                    nameLabel.isDuplicateParentStateEnabled = true
                    stateStyleList(stateStyles)
                }
                AnkoInternals.addView(row, nameLabel)

                // For example, 3 stocks out of maxSize 10 are formatted into the registered-count
                // resource.
                val countText = group.getRegisteredCountText(row.context)
                val countLabelStyle = combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val countLabel = AppCompatTextView(AnkoInternals.getContext(row))
                FlexNodes.of(countLabel).setFlexEnabled(true)
                countLabel.applyStyleRule(countLabelStyle)
                countLabel.isHorizontalScrollBarEnabled = false
                countLabel.isVerticalScrollBarEnabled = false
                countLabel.text = countText
                countLabel.applyClasses("text-2xs")
                countLabel.mergeStyle {
                    this.gravity = Gravity.RIGHT
                    val stateStyles = StateStyleList()
                    stateStyles.addState(intArrayOf(-android.R.attr.state_enabled), styleOf {
                        this.colorAttr = R.attr.lg_color_favorite_add_disabled
                        this.alpha = 0.4f
                    })
                    stateStyles.addState(intArrayOf(android.R.attr.state_enabled), styleOf {
                        this.colorAttr = R.attr.lg_color_text
                    })
                    countLabel.isDuplicateParentStateEnabled = true
                    stateStyleList(stateStyles)
                }
                // The fixed 45dp width keeps counts in a right-aligned column, while the flex-grow
                // name label takes the remaining width.
                countLabel.setWidth2(countLabel.context.dip(45))
                AnkoInternals.addView(row, countLabel)

                // isEnabled is !isFull, so a full group's row is disabled, and through duplicated
                // state both of its labels are greyed.
                row.isEnabled = group.isEnabled
                // The handler captures this row's group, so the presenter receives the group that
                // was tapped.
                row.setExclusiveOnClick {
                    presenter.render(group, row.context)
                }
                AnkoInternals.addView(this, row)
            }
        }.addTo(disposables)
        // The list sits inside the scroll view; only the scroll view, not the header, is added to
        // root as the scrolling part.
        AnkoInternals.addView(scrollView, list)
        AnkoInternals.addView(root, scrollView)
        // Attaches the finished tree to the Anko context after all children are in place.
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * The toolbar setup depends only on the owning fragment and the toolbar, not on the view
     * model.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }

}
