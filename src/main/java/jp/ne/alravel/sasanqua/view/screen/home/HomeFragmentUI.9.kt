package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.m0_2
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chartdata.ChartEntry
import charthighlight.HighlightEntry
import chartlistener.ChartValueSelectedListener
import com.facebook.yoga.YogaOverflow
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingSvgIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForHamburger
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarLogo
import jp.ne.alravel.sasanqua.view.screen.home.additionalmargin.additionalMarginAlertLayout
import jp.ne.alravel.sasanqua.view.screen.home.asset.addTitledAmountRow
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import jp.ne.alravel.sasanqua.view.style.cardBackground
import layouts.LgView
import layouts.StyledFrameLayout
import layouts.ViewStyler
import rxutil.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R.attr
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView
import viewdsl.UiContext
import viewdsl.ViewInternals

class HomeFragmentUI : LifecycleDisposables, ToolbarBinder, ChartValueSelectedListener {

  private val vm: HomeViewModel
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout

  // ChartValueSelectedListener
  override fun updateScrollState(point: ChartEntry?, highlight: HighlightEntry?) {
    presenter.updateHomeSectionState(point)
    // A null highlight clears the floating value, and a non-null one publishes its value.
    this.floatSubject.onNextOptional(highlight?.value)
  }

  /**
   * Clears the section state and the floating value together when the chart selection ends.
   */
  override fun resetScrollState() {
    presenter.updateHomeSectionState(null)
    this.floatSubject.onNextOptional(null)
  }

  private val presenter: HomePresenter
  private lateinit var scrollView: ObservableScrollView
  private val floatSubject: io.reactivex.subjects.a_2<RxOptional<Float>>
  lateinit var topView: LgView
    private set

  /**
   * Each toolbar subscription is tied to the given disposable, so disposing it detaches them all.
   */
  override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment, disposable: io.reactivex.disposables.a_2) {
    customizeToolbarForHamburger(
        owner,
        toolbar,
        vm.refreshingSubject,
        disposable
    ) { presenter.showMenu(toolbar.height) }

    customizeToolbarAddingIcon(
        toolbar,
        SasanquaFontIcons.Icon.SS_NAVIBAR_CUSTOMIZE,
        styleRule { }
    ) { presenter.showHomeSetting() }

    customizeToolbarAddingSvgIcon(
        toolbar,
        vm.shortcutViewModel.svgIcon,
        disposable,
        styleRule { }
    ) { presenter.showFollow() }

    customizeToolbarLogo(owner, toolbar)
  }

  /**
   * Builds the root frame, then the refresh layout, scroll view and content in that nesting, with
   * sections ordered by vm.homeSettings.
   */
  override fun createView(ui: UiContext<Any>): View {
    val rule = ViewStyle.fragmentContainer
    val root = StyledFrameLayout(ViewInternals.getContext(ui))
    ViewStyler.node(root).setLayoutEnabled(true)
    root.style(rule)

    root.additionalMarginAlertLayout(vm.assetsVM.showAdditionalDeposit, disposable, {
      presenter.showAdditionalMarginSolve()
    })

    /** 全体を表示する root */
    val colorAttrs = listOf(attr.lg_color_default)
    val refreshLayout = SwipeRefreshLayout(ViewInternals.getContext(root))
    ViewStyler.node(refreshLayout).setLayoutEnabled(true)
    refreshLayout.style(null)
    // Children the refresh layout already holds at this point, such as its own indicator, are kept
    // out of the flex layout.
    for (child in refreshLayout.childrenSequence()) {
      ViewStyler.node(child).setIncludedInLayout(false)
    }
    val context = refreshLayout.context
    // Each colour attribute resolves to one entry, so the single attribute here gives a one-colour
    // spinner.
    val colors = IntArray(colorAttrs.size)
    for (i in 0 until colorAttrs.size) {
      colors[i] = ContextExtensions.resolveColor(context, colorAttrs[i])
    }
    refreshLayout.setColorSchemeColors(*colors)
    refreshLayout.setFlexGrow2()

    refreshLayout.onRefreshWithTask { scope -> presenter.reloadAsync(scope) }

    /** スクロールエリア */
    val scroll = ObservableScrollView(ViewInternals.getContext(refreshLayout))
    ViewStyler.node(scroll).setLayoutEnabled(true)
    scroll.style(null)
    ViewStyler.node(scroll).setLayoutEnabled(true)
    scroll.setFlexGrow2()
    // A zero height combined with flex grow sizes the scroll view to the space left in the refresh
    // layout instead of its content height, and the SCROLL overflow lets the content scroll past
    // that.
    ViewStyler.node(scroll).setHeight(0f)
    ViewStyler.node(scroll).setOverflow(YogaOverflow.SCROLL)
    scroll.styleClasses("bg-secondary")

    scroll.id = R.id.home_fragment_scroll_view
    // Any scroll movement resets the presenter's section state; the highlighted value in
    // floatSubject is left as it is.
    scroll.viewTreeObserver.addOnScrollChangedListener {
      presenter.updateHomeSectionState(null)
    }

    // ホーム画面の UI本体
    val content = LgView(ViewInternals.getContext(scroll))
    ViewStyler.node(content).setLayoutEnabled(true)
    content.style(null)
    content.styleClasses("pb-2xl")

    // 表示設定に応じてセクション配置を切り替える
    for (setting in vm.homeSettings) {
      // Hidden sections are skipped but later ones are still placed; only an unrecognised kind
      // stops the loop.
      if (!setting.visible) {
        continue
      }
      // A null setting name also falls into the else branch, so it ends placement just as an
      // unknown kind does.
      when (setting.name?.rawValue) {
        "MARKET" -> layoutMarketInfo(content, ui)
        "OWNED" -> layoutCyveTraChange(content)
        "FAVORITE" -> layoutFavoriteStocksChange(content)
        "ASSETS" -> layoutAssetInfo(content, ui)
        // 種別が不明な設定に達したら以降のセクションは配置しない
        else -> break
      }
    }

    // topView and scrollView are lateinit; reading them before createView has run throws.
    ViewInternals.addView(scroll, content)
    topView = content
    ViewInternals.addView(refreshLayout, scroll)
    scrollView = scroll
    ViewInternals.addView(root, refreshLayout)
    swipeRefreshLayout = refreshLayout

    // Added after the refresh layout so the button is drawn above the scrolling content in the
    // frame.
    layoutSearchButton(root)

    ViewInternals.addView(ui, root)
    return root
  }

  private fun layoutNisaBalanceArea(manager: ViewManager) {
    val section = LgView(ViewInternals.getContext(manager))
    ViewStyler.node(section).setLayoutEnabled(true)
    section.style(null)

    val titleRule = combine(LabelStyle.base, LabelStyle.title, LabelStyle.emphasis, null)
    val titleLabel = m0_2(ViewInternals.getContext(section))
    ViewStyler.node(titleLabel).setLayoutEnabled(true)
    titleLabel.style(titleRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setText(R.string.home_assets_nisa_section_title)
    titleLabel.styleClasses("text-2xs font-text-bold mt-md ml-md")
    ViewInternals.addView(section, titleLabel)

    val rows = LgView(ViewInternals.getContext(section))
    ViewStyler.node(rows).setLayoutEnabled(true)
    rows.style(null)
    rows.addTitledAmountRow(
        vm.assetsVM.nisaTotalTitle(rows.context),
        vm.assetsVM.nisaTotalAmount(rows.context),
        disposable,
        vm.assetsVM.nisaTotalVisible
    ) { }
    rows.addTitledAmountRow(
        vm.assetsVM.nisaFirstFrameTitle(rows.context),
        vm.assetsVM.nisaFirstFrameAmount(rows.context),
        disposable,
        vm.assetsVM.nisaFirstFrameVisible
    ) { }
    // This sub row shares the first-frame visibility stream, so it shows and hides with the
    // first-frame row.
    rows.addTitledAmountRow(
        vm.assetsVM.nisaFirstFrameSubTitle(rows.context),
        vm.assetsVM.nisaFirstFrameSubAmount(rows.context),
        disposable,
        vm.assetsVM.nisaFirstFrameVisible
    ) { }
    rows.addTitledAmountRow(
        vm.assetsVM.nisaSecondFrameTitle(rows.context),
        vm.assetsVM.nisaSecondFrameAmount(rows.context),
        disposable,
        vm.assetsVM.nisaSecondFrameVisible
    ) { }
    // This sub row shares the second-frame visibility stream, so it shows and hides with the
    // second-frame row.
    rows.addTitledAmountRow(
        vm.assetsVM.nisaSecondFrameSubTitle(rows.context),
        vm.assetsVM.nisaSecondFrameSubAmount(rows.context),
        disposable,
        vm.assetsVM.nisaSecondFrameVisible
    ) { }
    ViewInternals.addView(section, rows)

    vm.assetsVM.showNisaBalance.subscribe(section.yogaVisibility()).addTo(disposable)
    ViewInternals.addView(manager, section)
  }

  private fun layoutNisaBalanceSection(manager: ViewManager) {
    val card = LgView(ViewInternals.getContext(manager))
    ViewStyler.node(card).setLayoutEnabled(true)
    card.style(null)
    card.style(ViewStyle.cardBackground)
    card.styleClasses("mx-md mb-sm mt-3xs pb-xs")

    layoutNisaBalanceArea(card)

    // The card is bound to the same stream as its inner section so its margins and padding vanish
    // with it and leave no empty card.
    vm.assetsVM.showNisaBalance.subscribe(card.yogaVisibility()).addTo(disposable)
    ViewInternals.addView(manager, card)
  }
}
