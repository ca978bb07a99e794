/*
 * Builds the market overview detail screen in code: a full-size root frame holds a scroll view,
 * whose container stacks a header (title and date) and a body text block. A related-stock bottom
 * sheet is laid out over the root. Every text comes from a view-model stream, and each
 * subscription is added to the inherited disposables so it ends with that lifecycle. The sheet
 * adapter is created when the object is constructed, so it exists when createView wires the touch
 * listener and the sheet. Toolbar setup is separate, in bindToolbar, and depends only on the view
 * model's modal-header stream.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.SerialDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.textWithUrlLinks
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.lgViewWithAppTheme
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.LongDuration
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockCardViewModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockSheetAdapter
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.layoutSheetView
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.rxkotlin.addTo as addToComposite
import simplex.laguna.core.rx.renewComposite
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView

class MarketOverviewDetailFragmentUI(
    context: Context,
    private val vm: MarketOverviewDetailViewModel,
    private val presenter: MarketOverviewDetailPresenter,
    deviceHeight: Int
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * The header is a padded block with a bold title and, below it in a row with an 8dp top
     * margin, a dark-gray date caption; the header is added to the manager only after both
     * children are in place.
     */
    private fun addHeader(manager: ViewManager) {
        val header = LgView(AnkoInternals.getContext(manager))
        header.yogaNode().setLayoutEnabled(true)
        header.applyRule(null)
        header.applyClasses("bg-default p-md")
        val titleStyle = combineRules(LabelStyle.title, null)
        // The title rule joins the normal, default-size and default-color label rules with the
        // title style built just above.
        val titleRule = combineRules(LabelStyle.normal, LabelStyle.defaultSize, LabelStyle.defaultColor, titleStyle)
        val titleView = AppCompatTextView(AnkoInternals.getContext(header))
        titleView.yogaNode().setLayoutEnabled(true)
        titleView.applyRule(titleRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.applyClasses("font-text-bold")
        // The title is bound through textWithLayout, whereas the date below uses plain
        // RxTextView.text.
        vm.titleText.subscribe(titleView.textWithLayout()).addToComposite(disposables)
        AnkoInternals.addView(header, titleView)
        val dateRow = FlexRowView(AnkoInternals.getContext(header))
        dateRow.yogaNode().setLayoutEnabled(true)
        dateRow.applyRule(null)
        dateRow.setMarginTop(dateRow.context.dip(8))
        val dateStyle = combineRules(LabelStyle.caption, null)
        val dateRule = combineRules(LabelStyle.normal, LabelStyle.defaultSize, LabelStyle.defaultColor, dateStyle)
        val dateView = AppCompatTextView(AnkoInternals.getContext(dateRow))
        dateView.yogaNode().setLayoutEnabled(true)
        dateView.applyRule(dateRule)
        dateView.isHorizontalScrollBarEnabled = false
        dateView.isVerticalScrollBarEnabled = false
        dateView.applyClasses("text-dark-gray")
        // dateText is given the date view's context, so the stream is created only once the view
        // exists.
        vm.dateText(dateView.context).subscribe(RxTextView.text(dateView)).addToComposite(disposables)
        AnkoInternals.addView(dateRow, dateView)
        AnkoInternals.addView(header, dateRow)
        AnkoInternals.addView(manager, header)
    }

    /**
     * Builds the tree root, then scroll view, then container (header then content), then lays out
     * the sheet on the root, and attaches the root to the Anko context.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yogaNode().setLayoutEnabled(true)
        root.applyRule(rule)
        root.mergeStyle {
            backgroundColor = root.context.getColor(R.color.wh_background)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(root))
        scrollView.yogaNode().setLayoutEnabled(true)
        scrollView.applyRule(null)
        scrollView.yogaNode().setLayoutEnabled(true)
        scrollView.setFlexBasis()
        // Zero height with a flex basis lets the flex layout, not the content, size the scroll
        // view, and SCROLL overflow lets the content grow past that size.
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)
        val container = LgView(AnkoInternals.getContext(scrollView))
        container.yogaNode().setLayoutEnabled(true)
        container.applyRule(null)
        addHeader(container)
        addContent(container)
        // Leaves room at the bottom while the related-stock sheet is visible
        vm.relatedStockSheetViewModel.showSheet.map { visible ->
            if (visible) {
                styleOf {
                    // For example, at a density of 2.0, dip(45) gives 90px of bottom padding while
                    // the sheet is shown; when it is hidden the padding goes back to 0.
                    paddingBottom = container.context?.let { ctx -> ctx.dip(45) }
                }
            }
            else {
                styleOf {
                    paddingBottom = 0
                }
            }
        }.subscribe(styleRuleConsumer(container)).addToComposite(disposables)
        AnkoInternals.addView(scrollView, container)
        AnkoInternals.addView(root, scrollView)
        // Touching the content shrinks the sheet to its small size
        scrollView.setOnTouchListener { v, event ->
            relatedStockAdapter.animateToConfig(relatedStockAdapter.smallSheetConfig, LongDuration)
            // Returning the view's own onTouchEvent result keeps normal scrolling working after
            // the sheet has been asked to shrink.
            v.onTouchEvent(event)
        }
        // The sheet's click callback passes only non-null card models to the presenter; a null
        // model is ignored.
        root.layoutSheetView(
            vm.relatedStockSheetViewModel,
            relatedStockAdapter,
            disposables,
            ui
        ) { model: RelatedStockCardViewModel? ->
            if (model != null) {
                presenter.onRelatedStockClicked(model)
            }
        }
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Shared by the touch listener and layoutSheetView; deviceHeight is handed to it along with
     * the sheet view model and the context.
     */
    val relatedStockAdapter = RelatedStockSheetAdapter(
        vm.relatedStockSheetViewModel,
        context,
        deviceHeight
    )

    /**
     * Holds the composite of the current toolbar binding.
     */
    private val navigationDisposable = SerialDisposable()

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Each call to bindToolbar takes its composite from renewComposite on the serial
        // disposable, not from the shared disposables directly.
        val composite = navigationDisposable.renewComposite()
        vm.showModalHeaderSubject.subscribe { showModalHeader ->
            if (showModalHeader) {
                // Only a true value changes the toolbar; a false value does nothing, so an earlier
                // customization is not undone here.
                owner.customizeToolbarForClosableModel(toolbar)
            }
        }.addToComposite(composite)
        // The composite is also added to disposables, so the toolbar subscription ends with the
        // same lifecycle as the views.
        composite.addToComposite(disposables)
    }
    
    /**
     * The body is a white-themed block with horizontal and top padding and a thin top border,
     * holding one small text view.
     */
    private fun addContent(manager: ViewManager) {
        manager.lgViewWithAppTheme(R.style.VRWhiteTheme) {
            applyClasses("px-md pt-md bg-default border-t-0.5 border-light")
            val contentRule = combineRules(LabelStyle.normal, LabelStyle.defaultSize, LabelStyle.defaultColor, null)
            val contentView = AppCompatTextView(AnkoInternals.getContext(this))
            contentView.yogaNode().setLayoutEnabled(true)
            contentView.applyRule(contentRule)
            contentView.isHorizontalScrollBarEnabled = false
            contentView.isVerticalScrollBarEnabled = false
            contentView.setFlexBasis()
            contentView.applyClasses("text-2xs")
            // The text layout is reset before the subscription starts pushing content.
            contentView.resetTextLayout()
            // Content is bound through textWithUrlLinks instead of the plain text binders used for
            // the header.
            vm.contentText.subscribe(contentView.textWithUrlLinks()).addToComposite(disposables)
            AnkoInternals.addView(this, contentView)
        }
    }
}
