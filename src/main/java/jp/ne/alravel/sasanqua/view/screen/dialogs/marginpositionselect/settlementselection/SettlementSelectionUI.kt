package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

import android.content.Context
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.StyledFrameLayout as FrameContainer
import kc.ViewStyler as LayoutNodes
import kc.LgView as VerticalLayout
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutStockInfoWithAnimation
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import simplex.laguna.ui.views.list.bindEmptyViewObservable
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginHoldingMultiSelectionAdapter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.R.attr
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColorAttr
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.style.addStyleRule
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.applyStyleText
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewManagerSupport

class SettlementSelectionUI(
    private val vm: SettlementSelectionViewModel,
    val presenter: SettlementSelectionPresenter,
) : BaseOrderLayouts, LifecycleDisposables() {
    override fun createView(ui: UiContext<Any>): FrameContainer {
        val rule = ViewStyle.fragmentContainer
        val frame = FrameContainer(ViewManagerSupport.getContext(ui))
        LayoutNodes.of(frame).setManaged(true)
        frame.applyStyleRule(rule)
        // flex-grow with flex-basis 0 makes the view fill the remaining space instead of sizing to
        // its content.
        frame.applyStyleText("bg-default flex-grow flex-basis-0")
        val container = VerticalLayout(ViewManagerSupport.getContext(frame))
        LayoutNodes.of(container).setManaged(true)
        container.applyStyleRule(null)
        container.applyStyleText("flex-grow flex-basis-0")
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_content_background)
        }
        // 株式価格情報のレイアウト
        container.layoutStockPrice(container.context)
        // 決済選択一覧
        container.settlementSelectionListView(ui)
        // エントリーボタン
        container.layoutSettlementOrderButton()
        // Built from the inside out: the container goes into the frame, then the frame into the
        // parent.
        ViewManagerSupport.addView(frame, container)
        ViewManagerSupport.addView(ui, frame)
        return frame
    }

    /** 決済注文エントリーボタンレイアウト. */
    private fun ViewManager.layoutSettlementOrderButton() {
        val row = FlexRowView(ViewManagerSupport.getContext(this))
        LayoutNodes.of(row).setManaged(true)
        row.applyStyleRule(null)
        // フッタ共通スタイル:上ライン
        row.applyStyleText("border-t-0.5 border-light")
        row.applyStyleRule(ProjectViewStyle.footerViewStyle)
        // 決済注文ボタンのスタイル
        val buttonStyle = ProjectButtonStyle.primary
        val button = Button(ViewManagerSupport.getContext(row))
        LayoutNodes.of(button).setManaged(true)
        button.applyStyleRule(null)
        // Zeroed before the style rules are added, so any padding comes only from those rules.
        button.setPadding(0, 0, 0, 0)
        button.addStyleRule(
            mergeRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                buttonStyle,
            ),
        )
        // Buttons default to an all-caps transformation; clearing it shows the label as written.
        button.transformationMethod = null
        button.setText(R.string.marginHoldingSelection_settlementSelection_button_entry)
        button.applyStyleText("flex-grow flex-basis-0")
        button.setDefaultExclusiveOnClick {
            presenter.openMarginOrder()
        }
        // 何も選択されていない状態なら非活性化
        vm.notSelect()
            .negate()
            .subscribe(button::setEnabled)
            .addTo(disposables)
        ViewManagerSupport.addView(row, button)
        ViewManagerSupport.addView(this, row)
    }

    /** 選択されている株式情報を表示するレイアウト. */
    private fun ViewManager.layoutStockPrice(context: Context) {
        // The trailing lambda runs on the regulation indicator and opens the trading regulation
        // screen.
        layoutStockInfoWithAnimation(
            quickDetailViewModel = vm.viewModel,
            animated = true,
            displayName = vm.observeSelectedName(),
            code = vm.observeSelectedCode(),
            exchangeType = vm.displayExchange(context),
            isRegulated = vm.observeRegulated(),
            disposable = disposables,
        ) {
            presenter.openTradingRegulation()
        }
    }

    /** 決済する建玉の選択リスト. */
    private fun ViewManager.settlementSelectionListView(ui: UiContext<Any>) {
        val container = VerticalLayout(ViewManagerSupport.getContext(this))
        LayoutNodes.of(container).setManaged(true)
        container.applyStyleRule(null)
        container.applyStyleText("flex-grow flex-basis-0")
        val colors = listOf(attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewManagerSupport.getContext(container))
        LayoutNodes.of(swipeRefreshLayout).setManaged(true)
        swipeRefreshLayout.applyStyleRule(null)
        // SwipeRefreshLayout creates its own refresh indicator child when constructed. Excluding
        // existing children keeps the flex layout from sizing that indicator as content.
        for (child in swipeRefreshLayout.childViews()) {
            LayoutNodes.of(child).setIncluded(false)
        }
        val swipeContext = swipeRefreshLayout.context
        // Resolved against the swipe layout's own context, so theme attributes map to that
        // context's colours. The list holds one attribute, giving one colour.
        val colorArray = IntArray(colors.size) { index -> swipeContext.resolveColorAttr(colors[index]) }
        swipeRefreshLayout.setColorSchemeColors(*colorArray)
        swipeRefreshLayout.setPaddingTop()
        swipeRefreshLayout.applyStyleText("flex-grow flex-basis-0")
        // The refresh indicator follows the task passed to the presenter.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.refresh(this)
        }
        // 一覧を作成
        val adapter =
            MarginHoldingMultiSelectionAdapter(
                vm = vm.cellList,
                context = swipeRefreshLayout.context,
            )
        val listView = BindingListView<BaseMarginHoldingSelectionCellModel>(ViewManagerSupport.getContext(swipeRefreshLayout))
        LayoutNodes.of(listView).setManaged(true)
        listView.applyStyleRule(null)
        listView.adapter = adapter
        // Zero base height, so the list takes its size from the flex layout rather than from its
        // content.
        LayoutNodes.of(listView).setHeight(0.0f)
        listView.mergeStyle {
            backgroundColor = listView.context.resolveColorAttr(attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        // Shown by the adapter when the cell list is empty.
        adapter.useEmptyMessage(StringResources.formatMessage(listView.context, R.string.M0013))
        // The empty message may appear only once positions have loaded.
        adapter.bindEmptyViewObservable(vm.processing)
        listView.setPaddingTop()
        ViewManagerSupport.addView(swipeRefreshLayout, listView)
        ViewManagerSupport.addView(container, swipeRefreshLayout)
        val loadingView = LoadingView(ViewManagerSupport.getContext(container), LoadingViewUI())
        LayoutNodes.of(loadingView).setManaged(true)
        loadingView.applyStyleRule(null)
        // このビューでロード中を表示
        ui.getBooleanFlag("SettlementSelectionPresenter:loadingSettlementPositionKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        ViewManagerSupport.addView(container, loadingView)
        ViewManagerSupport.addView(this, container)
    }

    /** Toolbar の設定を行う. */
    fun setupToolbar(
        toolbar: Toolbar,
        owner: Fragment,
    ) {
        (toolbar as? DefaultNavigationToolbar)?.let {
            // When an update is pending the navigation icon is hidden, so the screen cannot be
            // closed from the toolbar. The toolbar colours are applied in both branches.
            if (vm.pendingUpdate) {
                it.hideNavigationIcon()
            } else {
                owner.customizeToolbarForClosableModel(
                    toolbar,
                    SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
                    R.attr.lg_color_order_navigetion_bar_text_primary,
                )
            }
            it.setToolbarColors(
                R.attr.lg_color_order_navigetion_bar_text_primary,
                R.attr.lg_color_primary,
            )
        }
    }
}
