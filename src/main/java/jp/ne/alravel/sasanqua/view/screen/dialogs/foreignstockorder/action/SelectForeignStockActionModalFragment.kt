/*
 * Shows a held foreign stock as a card in a semi-modal sheet, with a title label and buy, sell and
 * stock-detail actions. onCreate takes the cell model from the router argument map, keeps it and
 * passes it to presenter.selectCell. layoutContentView builds the card, the title and both button
 * layouts every time; the router flag "isStockDetailEnabled" shows one layout while true and the
 * other while false. In the detail-enabled layout the buttons call presenter methods with
 * cellModel; in the other they dispatch a modal payload built from vm.selectedCell. Enabled state
 * and visibility follow view model streams, and each subscription is added to viewDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo as disposedBy
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.layoutForeignCardHolding
import simplex.laguna.ui.router.dispatchModalEvent
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.kodein.di.Kodein
import org.kodein.di.android.x.closest
import org.kodein.di.newInstance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyBaseStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClass
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as toPx
import kc.LgView
import kc.yogaNode as yoga

class SelectForeignStockActionModalFragment : ProjectSemiModalFragment() {
    /**
     * Created lazily by newInstance. findRouter may give null, and the safe call then passes null
     * instead of a router bound to this fragment. Building the presenter also builds vm, since vm
     * is its first argument.
     */
    private val presenter: SelectForeignStockActionModalPresenter by newInstance {
        SelectForeignStockActionModalPresenter(
            vm,
            this@SelectForeignStockActionModalFragment.findRouter()
                ?.bindRouter(this@SelectForeignStockActionModalFragment),
            this@SelectForeignStockActionModalFragment.createModalEventDelegate(),
            kodein
        )
    }

    /**
     * Built from the same kodein as the presenter, so both resolve dependencies from one
     * container.
     */
    private val vm: SelectForeignStockActionModalViewModel by newInstance {
        SelectForeignStockActionModalViewModel(kodein)
    }
    /**
     * Assigned only in onCreate, and only when the router argument holds a cell model. The click
     * handlers in layoutButtons read it, so they rely on that assignment having happened first.
     */
    lateinit var cellModel: ForeignStockHoldingCellModel

    /**
     * Resolved from the nearest Kodein container in the Android context hierarchy.
     */
    override val kodein: Kodein by closest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializable overload only exists from API 33; older versions use the
        // untyped call. A missing argument, a value that is not a Map, or a missing or wrongly
        // typed "cellModel" entry all end up as null.
        val cellModel = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>
        } else {
            arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        }?.let { it["cellModel"] as? ForeignStockHoldingCellModel }
        // The local shadows the property. On null the property stays uninitialised and the
        // presenter is never told about a cell.
        if (cellModel != null) {
            this.cellModel = cellModel
            presenter.selectCell(cellModel)
        }
    }

    private fun showOrderAction(actionType: GeneralOrderAction.ActionType) {
        // Uses whatever selectedCell holds at click time, as an optional, not the cellModel
        // property.
        val orderAction =
            GeneralOrderAction.createForeignStockAction(actionType, vm.selectedCell.currentOptionalValue())
        // Sends the action as the modal's payload event rather than through the presenter.
        dispatchModalEvent(ProjectSemiModalFragment.ModalState.PayloadState(orderAction))
    }

    // Buy / sell buttons plus the stock detail button, shown while stock detail is enabled
    private fun ViewManager.layoutButtons(isStockDetailEnabled: Boolean) {
        // Outer wrapper whose visibility follows the flag, so this layout is shown only while
        // stock detail is enabled.
        val container = LgView(ViewBuilder.getContext(this)).apply {
            yoga.setYogaEnabled(true)
            applyBaseStyle(null)
            // rxBool wraps the fixed flag; yogaVisibility hides or shows the node, and the
            // subscription ends with viewDisposables.
            rxBool(isStockDetailEnabled).subscribe(yogaVisibility()).disposedBy(viewDisposables)
            val buttonRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                yoga.setYogaEnabled(true)
                applyBaseStyle(null)
                mergeStyle {
                    // Sizes are in dp and converted to pixels for the screen density, e.g. 16dp at
                    // density 3.0 is 48px.
                    setPaddingHorizontal(it.toPx(16))
                    setPaddingBottom(it.toPx(12))
                }
                val buyColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    val buyStyle = ProjectButtonStyle.buyStyle
                    val buyButton = Button(ViewBuilder.getContext(this)).apply {
                        yoga.setYogaEnabled(true)
                        applyBaseStyle(null)
                        setPadding(0, 0, 0, 0)
                        applyStyle(combine(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buyStyle))
                        // With no transformation method the text is drawn exactly as the string
                        // resource is written, with no automatic upper-casing.
                        transformationMethod = null
                        setText(R.string.foreign_stock_card_modal_button_buy)
                        setExclusiveOnClick {
                            // Passes the cellModel property, which must have been set in onCreate.
                            presenter.showBuyOrder(cellModel)
                        }
                        // Controls only the enabled state; a disabled button stays visible in the
                        // row.
                        vm.showBuyButton
                            .subscribe(this::setEnabled)
                            .disposedBy(viewDisposables)
                    }
                    ViewBuilder.addView(this, buyButton)
                }
                ViewBuilder.addView(this, buyColumn)
                // Fixed 32dp gap that separates the buy and sell columns.
                val spacer = LgView(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    setWidth(context.toPx(32))
                }
                ViewBuilder.addView(this, spacer)
                val sellColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    val sellStyle = ProjectButtonStyle.sellStyle
                    val sellButton = Button(ViewBuilder.getContext(this)).apply {
                        yoga.setYogaEnabled(true)
                        applyBaseStyle(null)
                        setPadding(0, 0, 0, 0)
                        applyStyle(combine(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, sellStyle))
                        transformationMethod = null
                        setText(R.string.foreign_stock_card_modal_button_sell)
                        setExclusiveOnClick {
                            presenter.showSellOrder(cellModel)
                        }
                        vm.showSellButton
                            .subscribe(this::setEnabled)
                            .disposedBy(viewDisposables)
                    }
                    ViewBuilder.addView(this, sellButton)
                }
                ViewBuilder.addView(this, sellColumn)
                // Hides the buy/sell row when showButtonArea emits false, while the detail area
                // below stays as it is.
                vm.showButtonArea.subscribe(yogaVisibility()).disposedBy(viewDisposables)
            }
            ViewBuilder.addView(this, buttonRow)
            val detailArea = LgView(ViewBuilder.getContext(this)).apply {
                yoga.setYogaEnabled(true)
                applyBaseStyle(null)
                mergeStyle {
                    setPaddingHorizontal(it.toPx(16))
                    setPaddingVertical(it.toPx(12))
                    setMarginBottom(it.toPx(8))
                }
                // Flex grow 1 lets the detail button stretch across its padded area.
                val flexGrowGrayStyle = ProjectButtonStyle.grayStyle.merged { setFlexGrow(1F) }
                val detailButton = Button(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    setPadding(0, 0, 0, 0)
                    applyStyle(
                        combine(
                            ButtonStyle.defaultButton,
                            ButtonStyle.sizeMedium,
                            flexGrowGrayStyle
                        )
                    )
                    transformationMethod = null
                    setText(R.string.foreign_stock_card_modal_button_stock_detail)
                    setExclusiveOnClick {
                        // Unlike buy and sell, this button has no enabled binding and stays
                        // clickable whenever its area is shown.
                        presenter.showStockDetail(cellModel)
                    }
                }
                ViewBuilder.addView(this, detailButton)
            }
            ViewBuilder.addView(this, detailArea)
        }
        ViewBuilder.addView(this, container)
    }

    // Buy / sell buttons that emit an order action directly, shown while stock detail is disabled
    private fun ViewManager.layoutButtonsWithoutListView(isStockDetailEnabled: Boolean) {
        // Same structure as layoutButtons, but visibility follows the negated flag, so this layout
        // shows only while stock detail is disabled.
        val container = LgView(ViewBuilder.getContext(this)).apply {
            yoga.setYogaEnabled(true)
            applyBaseStyle(null)
            rxBool(isStockDetailEnabled).negate().subscribe(yogaVisibility()).disposedBy(viewDisposables)
            val buttonRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                yoga.setYogaEnabled(true)
                applyBaseStyle(null)
                mergeStyle {
                    setPaddingHorizontal(it.toPx(16))
                    // A bottom padding of 32dp here, since no detail area follows this row.
                    setPaddingBottom(it.toPx(32))
                }
                val buyColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    val buyStyle = ProjectButtonStyle.buyStyle
                    val buyButton = Button(ViewBuilder.getContext(this)).apply {
                        yoga.setYogaEnabled(true)
                        applyBaseStyle(null)
                        setPadding(0, 0, 0, 0)
                        applyStyle(combine(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buyStyle))
                        transformationMethod = null
                        // Uses different string resources from the buttons in layoutButtons.
                        setText(R.string.stock_card_modal_button_buy)
                        setExclusiveOnClick {
                            // Emits the order action straight to the modal's listener instead of
                            // calling the presenter.
                            showOrderAction(GeneralOrderAction.ActionType.ORDER_BUY)
                        }
                        // Same enabled binding as the buy button in layoutButtons; both buttons
                        // observe the same stream.
                        vm.showBuyButton
                            .subscribe(this::setEnabled)
                            .disposedBy(viewDisposables)
                    }
                    ViewBuilder.addView(this, buyButton)
                }
                ViewBuilder.addView(this, buyColumn)
                val spacer = LgView(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    setWidth(context.toPx(32))
                }
                ViewBuilder.addView(this, spacer)
                val sellColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                    yoga.setYogaEnabled(true)
                    applyBaseStyle(null)
                    val sellStyle = ProjectButtonStyle.sellStyle
                    val sellButton = Button(ViewBuilder.getContext(this)).apply {
                        yoga.setYogaEnabled(true)
                        applyBaseStyle(null)
                        setPadding(0, 0, 0, 0)
                        applyStyle(combine(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, sellStyle))
                        transformationMethod = null
                        setText(R.string.stock_card_modal_button_sell)
                        setExclusiveOnClick {
                            showOrderAction(GeneralOrderAction.ActionType.ORDER_SELL)
                        }
                        vm.showSellButton
                            .subscribe(this::setEnabled)
                            .disposedBy(viewDisposables)
                    }
                    ViewBuilder.addView(this, sellButton)
                }
                ViewBuilder.addView(this, sellColumn)
                // The row hides on showButtonArea as in layoutButtons; with no detail area here, a
                // false value leaves the container empty.
                vm.showButtonArea.subscribe(yogaVisibility()).disposedBy(viewDisposables)
            }
            ViewBuilder.addView(this, buttonRow)
        }
        ViewBuilder.addView(this, container)
    }

    /**
     * Title row above the buttons, styled through the "p-md" class and label styles.
     */
    private fun ViewManager.addTitleLabel() {
        val container = LgView(ViewBuilder.getContext(this)).apply {
            yoga.setYogaEnabled(true)
            applyBaseStyle(null)
            setStyleClass("p-md")
            // Inner style group that is passed last in labelStyle's combine call.
            val style = combine(
                LabelStyle.size7,
                null
            )
            val labelStyle = combine(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                style
            )
            val label = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                yoga.setYogaEnabled(true)
                applyBaseStyle(labelStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.stock_card_modal_label_japanese_stock_spot_transaction)
                setStyleClass("font-text-bold")
            }
            ViewBuilder.addView(this, label)
            // The title hides together with the button rows whenever showButtonArea emits false.
            vm.showButtonArea.subscribe(yogaVisibility()).disposedBy(viewDisposables)
        }
        ViewBuilder.addView(this, container)
    }

    override fun ViewManager.layoutContentView(): LgView {
        // Null when the router gives no value for the parameter; both layouts then treat it as
        // true.
        val isStockDetailEnabled =
            this@SelectForeignStockActionModalFragment.getBooleanRouterParam("isStockDetailEnabled")
        val content = LgView(ViewBuilder.getContext(this)).apply {
            yoga.setYogaEnabled(true)
            applyBaseStyle(null)
            mergeStyle {
                setFlexGrow(1F)
            }
            // The card draws from vm.selectedCell, so it shows whatever cell the view model holds,
            // not the cellModel property directly.
            layoutForeignCardHolding(vm.selectedCell, isHome = true, disposable = viewDisposables)
            addTitleLabel()
            // Both layouts are always added and the flag only switches their visibility; e.g. with
            // false, the first container is hidden and the second is shown.
            layoutButtons(isStockDetailEnabled ?: true)
            layoutButtonsWithoutListView(isStockDetailEnabled ?: true)
        }
        ViewBuilder.addView(this, content)
        return content
    }
}
