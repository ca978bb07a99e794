/*
 * Builds the customer notice detail screen in code as a tree of Yoga-laid-out views, binding each
 * label to an Rx stream from the view model and sending link taps to the presenter. createView
 * stacks a root, a bordered container, a scroll view and a loading view, then fills the scroll
 * content through four extension functions called in a fixed order: time row, title, body with
 * divider, related links. Every subscription is added to the inherited disposables collection, so
 * their lifetime follows how LifecycleDisposables handles it. Each child is configured before it
 * is attached to its parent, and the root is attached to the UiContext last.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setYogaHeight
import simplex.laguna.ui.extensions.setYogaWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * The view model supplies the displayed data and the presenter receives user actions; neither is
 * used until createView runs.
 */
class NoticeForCustomerDetailUI(
  private val vm: NoticeForCustomerDetailViewModel,
  private val presenter: NoticeForCustomerDetailPresenter
) : LifecycleDisposables() {
  /**
   * Returns the root after adding it to ui; the loading view is added after the scroll view, so it
   * is the container's last child.
   */
  override fun createView(ui: UiContext<Any>): StyledFrameLayout {
    val rootRule = ViewStyle.fragmentContainer
    val root = StyledFrameLayout(ViewBuilder.getContext(ui))
    root.yogaNode.setAutoLayout(true)
    root.setStyleRule(rootRule)

    val containerRule = ViewStyle.fragmentContainer
    val container = StyledFrameLayout(ViewBuilder.getContext(root))
    container.yogaNode.setAutoLayout(true)
    container.setStyleRule(containerRule)
    container.setStyleClasses("border-t-0.5 border-light")

    val scrollView = ObservableScrollView(ViewBuilder.getContext(container))
    scrollView.yogaNode.setAutoLayout(true)
    scrollView.setStyleRule(null)
    scrollView.yogaNode.setAutoLayout(true)
    // Zero height plus flex grow lets the scroll view take the remaining space
    scrollView.flexGrow()
    scrollView.yogaNode.setHeight(0f)
    // SCROLL overflow lets the content node extend past the scroll view's measured height instead
    // of being clipped by it.
    scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

    val content = LgView(ViewBuilder.getContext(scrollView))
    content.yogaNode.setAutoLayout(true)
    content.setStyleRule(null)
    content.setStyleClasses("pt-xl")

    // The order of these four calls sets the vertical order of the sections inside the content
    // view.
    content.layoutAnnounceDateTime()
    content.layoutNoticeTitle()
    content.layoutNoticeBody()
    content.layoutLinkTitles()
    // The content is attached only after all sections are built, and the scroll view only after
    // its content.
    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(container, scrollView)

    val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
    loadingView.yogaNode.setAutoLayout(true)
    loadingView.setStyleRule(null)

    // Mirrors the presenter's loading state onto the loading indicator
    ui.getBooleanFlag("NoticeForCustomerDetailPresenter:loadingNoticeForCustomerKey")
      ?.subscribe(loadingView.loadingVisible::onNext)
      ?.addTo(disposables)
    ViewBuilder.addView(container, loadingView)
    ViewBuilder.addView(root, container)
    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * Lays out a horizontal row holding the announce time label followed by the important mark.
   */
  private fun ViewManager.layoutAnnounceDateTime() {
    val row = FlexRowView(ViewBuilder.getContext(this))
    row.yogaNode.setAutoLayout(true)
    row.setStyleRule(null)
    row.setStyleClasses("justify-start items-center my-2xs px-md")

    val timeRule = combineRules(
      LabelStyle.fontNormal,
      LabelStyle.defaultTextColor,
      LabelStyle.size5,
      combineRules(LabelStyle.size8, null)
    )
    val timeLabel = AppCompatTextView(ViewBuilder.getContext(row))
    timeLabel.yogaNode.setAutoLayout(true)
    timeLabel.setStyleRule(timeRule)
    timeLabel.isHorizontalScrollBarEnabled = false
    timeLabel.isVerticalScrollBarEnabled = false
    timeLabel.setStyleClasses("text-dark-gray")

    // The width is fixed at 115 dip, converted to pixels through the label's context, so the mark
    // to its right starts at the same offset whatever the length of the time text.
    timeLabel.setYogaWidth(timeLabel.context.dip(115))
    timeLabel.applyAutoResize(true)
    // The view model receives a Context so its stream can produce the time text from it.
    vm._noticeTime(timeLabel.context)
      .subscribe(timeLabel.textWithLayout())
      .addTo(disposables)
    ViewBuilder.addView(row, timeLabel)

    row.layoutImportantMark {
      setStyleClasses("ml-xs")
      // The mark's visibility is driven by vm.loadingSubject through yogaVisibility.
      vm.loadingSubject
        .subscribe(yogaVisibility())
        .addTo(disposables)
    }
    ViewBuilder.addView(this, row)
  }

  /**
   * Adds the body label inside a padded container, then a divider as a sibling of that container,
   * so the divider does not take the label's mx-md margin.
   */
  private fun ViewManager.layoutNoticeBody() {
    val bodyContainer = LgView(ViewBuilder.getContext(this))
    bodyContainer.yogaNode.setAutoLayout(true)
    bodyContainer.setStyleRule(null)
    bodyContainer.setStyleClasses("mt-lg pb-xl")

    val bodyRule = combineRules(
      LabelStyle.fontNormal,
      LabelStyle.defaultTextColor,
      LabelStyle.size5,
      combineRules(LabelStyle.size8, null)
    )
    val bodyLabel = AppCompatTextView(ViewBuilder.getContext(bodyContainer))
    bodyLabel.yogaNode.setAutoLayout(true)
    bodyLabel.setStyleRule(bodyRule)
    bodyLabel.isHorizontalScrollBarEnabled = false
    bodyLabel.isVerticalScrollBarEnabled = false
    bodyLabel.setStyleClasses("mx-md")

    vm._noticeBody(bodyLabel.context)
      .subscribe(bodyLabel.textWithLayout())
      .addTo(disposables)

    // Link spans in the body text respond to taps only with LinkMovementMethod set; without it
    // they would render but do nothing.
    bodyLabel.movementMethod = LinkMovementMethod.getInstance()
    ViewBuilder.addView(bodyContainer, bodyLabel)
    ViewBuilder.addView(this, bodyContainer)

    val divider = LgView(ViewBuilder.getContext(this))
    divider.yogaNode.setAutoLayout(true)
    divider.setStyleRule(null)
    divider.setStyleClasses("border-b-0.5 border-light")

    // The fixed height gives the otherwise empty view a size, so its bottom border shows as a
    // line.
    divider.setYogaHeight(1)
    ViewBuilder.addView(this, divider)
  }

  /**
   * Lists the related external pages as tappable cells inside a container whose visibility follows
   * vm.showRelatedSubject.
   */
  private fun ViewManager.layoutLinkTitles() {
    val linkContainer = LgView(ViewBuilder.getContext(this))
    linkContainer.yogaNode.setAutoLayout(true)
    linkContainer.setStyleRule(null)
    linkContainer.setStyleClasses("pb-2xl")

    // lgDynamicLayout runs the block with each list emitted by relatedExternalPages(); the
    // disposable it returns is added to the disposables collection.
    linkContainer.lgDynamicLayout(vm.relatedExternalPages()) { relatedExternalPages, _ ->
      relatedExternalPages.forEachIndexed { index, result ->
        val cell = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        cell.yogaNode.setAutoLayout(true)
        cell.setStyleRule(null)
        // Every cell except the last gets a bottom border: with 3 pages, indices 0 and 1 get one
        // and index 2 does not. An empty list creates no cells.
        if (index < relatedExternalPages.size - 1) {
          cell.setStyleClasses("border-b-0.5 border-light")
        }

        val row = FlexRowView(ViewBuilder.getContext(cell))
        row.yogaNode.setAutoLayout(true)
        row.setStyleRule(null)
        row.setStyleClasses("p-md")

        val titleRule = combineRules(
          LabelStyle.fontNormal,
          LabelStyle.defaultTextColor,
          LabelStyle.size5,
          combineRules(LabelStyle.size7, null)
        )
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        titleLabel.yogaNode.setAutoLayout(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setStyleClasses("flex-grow flex-basis-0 items-center font-text-bold text-primary")

        // A null title becomes an empty string, so the label still gets a value through rxString.
        rxString(result.relatedPageTitle(titleLabel.context) ?: "")
          .subscribe(titleLabel.textWithLayout())
          .addTo(disposables)
        ViewBuilder.addView(row, titleLabel)

        val iconRule = combineRules(
          LabelStyle.fontNormal,
          LabelStyle.defaultTextColor,
          LabelStyle.size5,
          null
        )
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(row))
        iconLabel.yogaNode.setAutoLayout(true)
        iconLabel.setStyleRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.setStyleClasses("text-primary items-center")

        // Vertical centering keeps the icon glyph aligned with the title text in the row.
        iconLabel.mergeStyle {
          setGravity(Gravity.CENTER_VERTICAL)
        }
        ViewBuilder.addView(row, iconLabel)

        // setIconicsText turns the {SS_LINK} token into an icon glyph.
        iconLabel.setIconicsText("{SS_LINK}")
        ViewBuilder.addView(cell, row)

        // The tapped cell passes its own result object to the presenter, which handles opening the
        // page.
        cell.setExclusiveOnClick {
          presenter.openRelatedExternalPage(result)
        }
        ViewBuilder.addView(this, cell)
      }
    }.addTo(disposables)

    // The container is shown or hidden by showRelatedSubject alone, separately from how many cells
    // the list produced.
    vm.showRelatedSubject
      .subscribe(linkContainer.yogaVisibility())
      .addTo(disposables)
    ViewBuilder.addView(this, linkContainer)
  }

  /**
   * Adds the bold title label; unlike the time and body streams, noticeTitle() takes no Context.
   */
  private fun ViewManager.layoutNoticeTitle() {
    val titleRule = combineRules(
      LabelStyle.fontNormal,
      LabelStyle.defaultTextColor,
      LabelStyle.size5,
      combineRules(LabelStyle.size7, null)
    )
    val titleLabel = AppCompatTextView(ViewBuilder.getContext(this))
    titleLabel.yogaNode.setAutoLayout(true)
    titleLabel.setStyleRule(titleRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setStyleClasses("font-text-bold mt-3xs mx-md")

    vm.noticeTitle()
      .subscribe(titleLabel.textWithLayout())
      .addTo(disposables)
    ViewBuilder.addView(this, titleLabel)
  }
}
