/*
 * Builds a semi-modal sheet for one stock cell model: an info card, a title and buy/sell action
 * buttons that either hand the tap to a presenter or dispatch an order action payload. onCreate
 * takes the cell model from the router parameter map in the fragment arguments and passes it to
 * the presenter. The view model's cellModel and enabled streams feed the card and the buy/sell
 * buttons. layoutContentView builds both button layouts every time, and the router flag
 * isStockDetailEnabled picks which one is shown: one container's visibility follows the flag and
 * the other's follows its negation. Every subscription is added to viewDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import simplex.laguna.ui.router.dispatchModalEvent
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.layoutStockInfoCard
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.newInstance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.scopedTo
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClass
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import kc.LgView
import kc.ViewStyler

class SelectStockActionModalFragment(
): ProjectSemiModalFragment() {

  /**
   * The presenter reads vm and kodein, which are declared below it, so it must not be read before
   * both can be resolved. The router is found and scoped to this fragment and may be null when
   * findRouter finds none.
   */
  private val presenter: SelectStockActionModalPresenter by newInstance {
    SelectStockActionModalPresenter(
      vm,
      this@SelectStockActionModalFragment.findRouter()?.scopedTo(this@SelectStockActionModalFragment),
      createModalEventDelegate(),
      kodein,
    )
  }
  private val vm: SelectStockActionModalViewModel by newInstance { SelectStockActionModalViewModel(kodein) }
  override val kodein: Kodein by closestKodein()

  /**
   * Only the buttons in layoutButtonsWithoutListView use this. The cell model is read as its
   * current optional value, so it may be absent if the view model holds none yet. The resulting
   * domestic stock action is sent as a PayloadState modal event.
   */
  private fun dismissWithAction(actionType: GeneralOrderAction.ActionType) {
    val action = GeneralOrderAction.createDomesticStockAction(actionType, vm.cellModel.currentOptionalValue)
    dispatchModalEvent(ProjectSemiModalFragment.ModalState.PayloadState(action))
  }
  /**
   * Layout used when the flag is true: buy, sell and a stock detail button, with every tap routed
   * to a presenter method instead of dispatching an action here.
   */
  private fun ViewManager.layoutButtons(isStockDetailEnabled: Boolean) {
    val container = LgView(ViewBuilder.getContext(this)).apply {
      ViewStyler.of(this).setEnabled(true)
      applyStyle(null)

      // The flag is a fixed value, so rxBool turns it into a stream only so the shared
      // yogaVisibility binding can drive this container.
      rxBool(isStockDetailEnabled).subscribe(yogaVisibility()).addTo(viewDisposables)
      // 買い・売りボタン
      val buttonRow = FlexRowView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setEnabled(true)
        applyStyle(null)

        mergeStyle {
          // The bottom padding is only 12dp because the detail button row follows; the other
          // layout uses 32dp because nothing comes after it.
          setPaddingHorizontal(it.dpToPx(16))
          setPaddingBottom(it.dpToPx(12))
        }
        val buyColumn = ColumnView(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)
          val buyStyle = ProjectButtonStyle.buyStyle
          val buyButton = Button(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            setPadding(0, 0, 0, 0)
            setStyleRule(
              combineRules(
                ButtonStyle.default_button,
                ButtonStyle.size_medium,
                buyStyle,
              )
            )
            // Clearing the transformation method drops any all-caps transformation from the button
            // theme, so the label shows exactly as the string resource.
            transformationMethod = null
            this.setText(R.string.stock_card_modal_button_buy)
            // In this layout a buy tap goes to presenter.showCodeActions rather than dismissing
            // with ORDER_BUY.
            setExclusiveOnClick { presenter.showCodeActions() }
            // The enabled state tracks vm.buyButtonEnabled until viewDisposables is cleared.
            vm.buyButtonEnabled.subscribe(this::setEnabled).addTo(viewDisposables)
          }
          ViewBuilder.addView(this, buyButton)
        }
        ViewBuilder.addView(this, buyColumn)
        val spacer = LgView(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)

          // Fixed gap between the buy and sell columns; the layout without the list view uses the
          // same value so both rows line up.
          setWidth2(32)
        }
        ViewBuilder.addView(this, spacer)
        val sellColumn = ColumnView(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)

          val sellStyle = ProjectButtonStyle.sellStyle
          val sellButton = Button(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            setPadding(0, 0, 0, 0)
            setStyleRule(
              combineRules(
                ButtonStyle.default_button,
                ButtonStyle.size_medium,
                sellStyle,
              )
            )
            transformationMethod = null
            this.setText(R.string.stock_card_modal_button_sell)
            // A sell tap goes to presenter.showDepositActions in this layout.
            setExclusiveOnClick { presenter.showDepositActions() }
            vm.sellButtonEnabled.subscribe(this::setEnabled).addTo(viewDisposables)
          }
          ViewBuilder.addView(this, sellButton)
        }
        ViewBuilder.addView(this, sellColumn)

      }
      ViewBuilder.addView(this, buttonRow)
      // 銘柄詳細ボタン
      val detailContainer = LgView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setEnabled(true)
        applyStyle(null)

        mergeStyle {
          setPaddingHorizontal(it.dpToPx(16))
          setPaddingVertical(it.dpToPx(12))
          setMarginBottom(it.dpToPx(8))
        }
        // flexGrow of 1 lets the detail button stretch across its padded container.
        val detailStyle = ProjectButtonStyle.grayStyle.merged { flexGrow = 1f }
        val detailButton = Button(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)
          setPadding(0, 0, 0, 0)
          setStyleRule(
            combineRules(
              ButtonStyle.default_button,
              ButtonStyle.size_medium,
              detailStyle,
            )
          )
          transformationMethod = null
          this.setText(R.string.stock_card_modal_button_stock_detail)

          // Unlike buy and sell, this button has no enabled binding and stays enabled.
          setExclusiveOnClick { presenter.showCodeAndNameActions() }
        }
        ViewBuilder.addView(this, detailButton)
      }
      ViewBuilder.addView(this, detailContainer)
    }
    ViewBuilder.addView(this, container)
  }
  /**
   * Layout used when the flag is false: only buy and sell, and each tap dispatches the matching
   * order action straight away through dismissWithAction.
   */
  private fun ViewManager.layoutButtonsWithoutListView(isStockDetailEnabled: Boolean) {
    val container = LgView(ViewBuilder.getContext(this)).apply {
      ViewStyler.of(this).setEnabled(true)
      applyStyle(null)

      // Negating the flag makes this container the opposite of layoutButtons: with the flag true,
      // that one follows true and this one follows false.
      rxBool(isStockDetailEnabled).negate().subscribe(yogaVisibility()).addTo(viewDisposables)
      // 買い・売りボタン
      val buttonRow = FlexRowView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setEnabled(true)
        applyStyle(null)

        mergeStyle {
          setPaddingHorizontal(it.dpToPx(16))
          setPaddingBottom(it.dpToPx(32))
        }
        val buyColumn = ColumnView(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)
          val buyStyle = ProjectButtonStyle.buyStyle
          val buyButton = Button(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            setPadding(0, 0, 0, 0)
            setStyleRule(
              combineRules(
                ButtonStyle.default_button,
                ButtonStyle.size_medium,
                buyStyle,
              )
            )
            transformationMethod = null
            this.setText(R.string.stock_card_modal_button_buy)
            // Dispatches ORDER_BUY with the current cell model instead of calling the presenter.
            setExclusiveOnClick { dismissWithAction(GeneralOrderAction.ActionType.ORDER_BUY) }
            vm.buyButtonEnabled.subscribe(this::setEnabled).addTo(viewDisposables)
          }
          ViewBuilder.addView(this, buyButton)
        }
        ViewBuilder.addView(this, buyColumn)
        val spacer = LgView(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)

          setWidth2(32)
        }
        ViewBuilder.addView(this, spacer)
        val sellColumn = ColumnView(ViewBuilder.getContext(this)).apply {
          ViewStyler.of(this).setEnabled(true)
          applyStyle(null)

          val sellStyle = ProjectButtonStyle.sellStyle
          val sellButton = Button(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            setPadding(0, 0, 0, 0)
            setStyleRule(
              combineRules(
                ButtonStyle.default_button,
                ButtonStyle.size_medium,
                sellStyle,
              )
            )
            transformationMethod = null
            this.setText(R.string.stock_card_modal_button_sell)
            // Dispatches ORDER_SELL with the current cell model.
            setExclusiveOnClick { dismissWithAction(GeneralOrderAction.ActionType.ORDER_SELL) }
            vm.sellButtonEnabled.subscribe(this::setEnabled).addTo(viewDisposables)
          }
          ViewBuilder.addView(this, sellButton)
        }
        ViewBuilder.addView(this, sellColumn)

      }
      ViewBuilder.addView(this, buttonRow)
    }
    ViewBuilder.addView(this, container)
  }
  /**
   * Adds a padded container holding the bold title label shown between the stock card and the
   * buttons.
   */
  private fun ViewManager.layoutTitle() {
    val container = LgView(ViewBuilder.getContext(this)).apply {
      ViewStyler.of(this).setEnabled(true)
      applyStyle(null)

      setStyleClass("p-md")
      val sizeRule = combineRules(LabelStyle.size_7, null)
      val labelRule = combineRules(LabelStyle.font_normal, LabelStyle.size_5, LabelStyle.default_text, sizeRule)
      val titleView = AppCompatTextView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setEnabled(true)
        applyStyle(labelRule)

        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        this.setText(R.string.stock_card_modal_label_japanese_stock_spot_transaction)
        setStyleClass("font-text-bold")
      }
      ViewBuilder.addView(this, titleView)
    }
    ViewBuilder.addView(this, container)
  }
  override fun ViewManager.layoutContentView(): LgView {
    // The router may not supply this parameter, in which case the result is null.
    val isStockDetailEnabled = getBooleanRouterParam("isStockDetailEnabled")

    val content = LgView(ViewBuilder.getContext(this)).apply {
      ViewStyler.of(this).setEnabled(true)
      applyStyle(null)

      // flexGrow of 1 lets the content fill the sheet. The children follow in this order: a stock
      // info card passed 72dp and vm.cellModel, the title, then the two button containers.
      mergeStyle {
        setFlexGrow(1f)
      }
      // 銘柄情報を表示
      layoutStockInfoCard(
        context.dpToPx(72),
        vm.cellModel,
        false,
        viewDisposables,
      )
      layoutTitle()
      // Both calls must receive the same value so that only one container is visible. A missing
      // flag counts as true, which selects the presenter-driven layout with three buttons.
      layoutButtons(isStockDetailEnabled ?: true)
      layoutButtonsWithoutListView(isStockDetailEnabled ?: true)
    }
    ViewBuilder.addView(this, content)
    // The view is added to the parent ViewManager and also returned so the base class receives it.
    return content
  }

  /**
   * The cell model sits under the "cellModel" key of the Map stored as the "lgRouterParam"
   * serializable argument. API 33 and later use the typed getSerializable overload because the
   * untyped one is deprecated there. Missing arguments, a value that is not a Map, or a missing or
   * wrongly typed entry all give null.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val cellModel = when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>
      else -> arguments?.getSerializable("lgRouterParam") as? Map<*, *>
    }?.get("cellModel") as? CyveTraCellModel
    if (cellModel != null) {
      // Reading the presenter here creates it, together with the view model, only when a cell
      // model is present. Otherwise the presenter is never given a model.
      presenter.invokeCellModel(cellModel)
    }
  }
}
