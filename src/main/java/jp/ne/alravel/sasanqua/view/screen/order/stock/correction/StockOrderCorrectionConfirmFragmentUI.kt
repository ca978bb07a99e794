/*
 * Builds the confirmation screen for correcting a stock order as one scrollable column. The column
 * starts with the insider-trading check box and a section label, then before/after rows for
 * amount, price, execution condition and trigger price, then the full order detail rows, the trade
 * PIN input and the forgotten-password link. Current values come from vm.orderDetail and corrected
 * values from vm.orderInput; each corrected cell is tinted with the primary colour attribute. Text
 * and visibility are bound to view-model Rx streams, and every subscription is added to the
 * inherited disposables container so they are disposed together.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.dimen as dimenRes
import org.jetbrains.anko.dip as dp
import kc.yogaNode
import kc.LgView
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CorrectionDisplayType
import jp.ne.alravel.sasanqua.models.extensions.*
import jp.ne.alravel.sasanqua.view.components.order.orderEditDiffView
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderTableLayout
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo as disposedBy
import simplex.laguna.core.rx.*
import simplex.laguna.ui.extensions.*
import simplex.laguna.ui.rx.*
import simplex.laguna.ui.style.*
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.*

class StockOrderCorrectionConfirmFragmentUI(
        private val vm: StockOrderCorrectionConfirmViewModel,
        val presenter: StockOrderCorrectionConfirmPresenter
) : BaseOrderFragmentUI<StockOrderCorrectionConfirmViewModel>(vm, presenter),
        BaseOrderComponentLayouts, BaseOrderTableLayout {

    // Both cells take their unit label from orderDetail.unitType, so the corrected amount is shown
    // in the unit of the existing order.
    private fun ViewManager.layoutAmountDiffView() {
        diffRow(
                CorrectionDisplayType.AMOUNT.getLocalizedName(context),
                { lgNumberUnit(vm.orderDetail.orderAmount(), unitLabel = vm.orderDetail.unitType(context)) },
                {
                    // The new value is drawn in the primary colour, which sets it apart from the
                    // current value.
                    lgNumberUnit(
                            vm.orderInput.orderAmount(), unitLabel = vm.orderDetail.unitType(context)) {
                        mergeStyle {
                            setColorAttr(R.attr.lg_color_primary)
                        }
                    }
                }
        ).apply {
            // Binding on the returned row hides or shows the whole before/after row, title
            // included, as orderQuantityAreaVisible emits.
            vm.orderQuantityAreaVisible
                    .subscribe(yogaVisibility())
                    .disposedBy(disposables)
        }
    }

    // Builds a section with a separator-styled container, a row holding the check box and its
    // label, and a note below the row.
    private fun ViewManager.layoutConfirmCheckBox() {
        lgView {
            addStyledContainer(style = OrderViewStyle.separatorStyle)

            flexRowView {
                applyClasses("items-center ml-md")

                // The box's state is bound to vm.progressState. The style arguments give the box a
                // 40dp width, and give two label styles a width equal to the size-3 font
                // dimension.
                checkBoxContainer(
                        vm.progressState,
                        true,
                        "SS_CHECK_SELECTED",
                        "SS_CHECK_SELECTED",
                        R.attr.lg_color_primary_text,
                        R.attr.lg_color_check_box_normal,
                        styleOf { width(it.dp(40)) },
                        LabelStyle.size3.merge(styleOf { width(it.dimenRes(R.dimen.lg_font_size_3)) }),
                        LabelStyle.size3.merge(styleOf { width(it.dimenRes(R.dimen.lg_font_size_3)) })
                ) {
                    // The 4dp left margin and the centre self-alignment line the box up vertically
                    // with the label beside it.
                    setMarginLeft(context.dp(4))
                    mergeStyle {
                        setAlignSelf(YogaAlign.CENTER)
                    }
                }

                lgLabelXS {
                    setText(R.string.stock_order_label_confirm_insider_trading)
                    // Auto-resize lets the confirmation label shrink to fit the row width instead
                    // of wrapping.
                    applyAutoResize(true)
                }
            }

            lgLabelXXS {
                applyClasses("mx-lg mt-xs mb-md")
                mergeStyle {
                    gravity(Gravity.START)
                }
                // The note takes the value of each emission from insiderCheckBoxText, so its text
                // follows the view model.
                vm.insiderCheckBoxText(context).subscribe {
                    text = it.value
                }.disposedBy(disposables)
                resetTextLayout()
                setLineSpacing(0f, 1f)
            }

            // This is called on the outer section view, so the separator, check box row and note
            // all hide together when isInsiderCheckNeeded emits false.
            vm.isInsiderCheckNeeded().subscribe(yogaVisibility()).disposedBy(disposables)
        }
    }

    // Adds the section heading above the diff rows: bold text on the secondary background, with
    // 24dp above and 13dp below.
    private fun ViewManager.layoutCorrectionContentLabel() {
        lgView {
            applyClasses("bg-secondary")
            val title = context.getString(R.string.stock_order_label_correction_type)
            lgLabelXXS {
                text = title
                applyClasses("font-text-bold ml-md")
                mergeStyle {
                    setMarginTop(context.dp(24))
                    setMarginBottom(context.dp(13))
                }
            }
        }
    }

    // The rows are added in a fixed order, which is also their order on screen.
    private fun ViewManager.addContentRows() {
        // The order content, the message warning and the reservation warning come before the
        // detail rows, so any warnings show above the order fields.
        layoutOrderContent()
        layoutWarningMessage()
        addReservationWarning()

        // The same rows as the order detail (OrderDetailView.bindOrderDetails), with the trigger
        // price, quantity, price and execution condition taken from the corrected input.
        layoutTradeType(vm.orderDetail.tradeType(context), vm.orderDetail.tradeTypeColorAttr())

        // The flag from isMarginTradeType is passed with the contract type. The same flag also
        // goes to the forcible-execution row below.
        layoutMarginTradeType(
            vm.orderDetail.generalContractType(context),
            vm.orderDetail.isMarginTradeType()
        )

        layoutForcibleExecutionType(
            vm.orderDetail.forcibleExecutionType(context),
            vm.orderDetail.isMarginTradeType()
        )

        layoutOrderType(vm.orderDetail.orderType(context))

        // The trigger price is the corrected value, but its condition type and visibility come
        // from the existing order.
        layoutTriggerPrice(
            vm.orderInput.orderTriggerPrice(),
            vm.orderDetail.orderTriggerConditionType(context),
            vm.orderDetail.orderTriggerConditionVisibility()
        )

        layoutOrderMarketType(
            vm.orderDetail.orderMarketType(context)
        )

        layoutAccountType(
            vm.orderDetail.depositType(context)
        )

        layoutOrderStatus(
            vm.orderDetail.orderStatus(context)
        )

        layoutContractStatus(
            vm.orderDetail.contractStatus(context)
        )

        layoutOrderAmountField(
            vm.orderInput.orderAmount()
        )

        layoutExecutedAmount(vm.orderDetail.executedAmount())

        // The price text and the market flag both come from the corrected input. If the user
        // switched to a market order, this row reflects that.
        layoutOrderPriceWithType(
            vm.orderInput.orderPrice(context),
            vm.orderInput.orderPriceTypeMarket()
        )
        layoutExecutionCondition(
            vm.orderInput.executionCondition(context)
        )
        // The flag from isTodayExpired is passed along with the expiry text.
        layoutExpired(
            vm.orderDetail.expired(context),
            vm.orderDetail.isTodayExpired()
        )
        layoutDeliverDate(
            vm.orderDetail.deliverDate(context)
        )
        layoutOrderNumber(
            vm.orderDetail.orderNumber()
        )
    }

    // Builds the price row and the execution-condition row with a separator between them. Both
    // rows are bound to the same orderPriceAreaVisible stream, so they appear and disappear
    // together. The separator has no binding and stays visible.
    private fun ViewManager.layoutPriceDiffView() {
        diffRow(
                CorrectionDisplayType.PRICE.getLocalizedName(context),
                {
                    layoutAmountYen(
                            {
                                vm.orderDetail.orderPrice(context).subscribe(textWithLayout()).disposedBy(disposables)
                            },
                            {
                                // The yen unit is visible only while the price type is not market,
                                // so a market order shows its price text with no unit.
                                vm.orderDetail.orderPriceTypeMarket().not().subscribe(yogaVisibility()).disposedBy(disposables)
                            })
                },
                {
                    layoutAmountYen(
                            {
                                mergeStyle {
                                    setColorAttr(R.attr.lg_color_primary)
                                }
                                vm.orderInput.orderPrice(context).subscribe(textWithLayout()).disposedBy(disposables)
                            },
                            {
                                mergeStyle {
                                    setColorAttr(R.attr.lg_color_primary)
                                }
                                vm.orderInput.orderPriceTypeMarket().not().subscribe(yogaVisibility()).disposedBy(disposables)
                            })
                }
        ).apply {
            vm.orderPriceAreaVisible.subscribe(yogaVisibility()).disposedBy(disposables)
        }

        // A 1dp line indented by ml-md, with a light bottom border, divides the two rows.
        lgView {
            setHeight(context.dp(1))
            applyClasses("ml-md border-b-0.5 border-light")
        }

        diffRow(
                context.getString(R.string.stock_order_label_execution_condition),
                {
                    lgLabelXS {
                        vm.orderDetail.executionCondition(context).subscribe(textWithLayout()).disposedBy(disposables)
                    }
                },
                {
                    lgLabelXS {
                        mergeStyle {
                            setColorAttr(R.attr.lg_color_primary)
                        }
                        vm.orderInput.executionCondition(context).subscribe(textWithLayout()).disposedBy(disposables)
                    }
                }
        ).apply {
            vm.orderPriceAreaVisible.subscribe(yogaVisibility()).disposedBy(disposables)
        }
    }

    // The warning row is shown only while vm.reserved emits true.
    private fun ViewManager.addReservationWarning() {
        val warningText = context.getString(R.string.stock_order_label_reservation_warning)

        layoutWarningRow(warningText).apply {
            vm.reserved.subscribe(yogaVisibility()).disposedBy(disposables)
        }
    }

    // Both sides use vm.triggerPriceUnitLabel. The current side reads
    // orderDetail.orderTriggerPrice, and the corrected side reads orderInput.triggerPrice.
    private fun ViewManager.layoutTriggerPriceDiffView() {
        diffRow(
                CorrectionDisplayType.TRIGGER_PRICE.getLocalizedName(context),
                {
                    lgNumberUnit(
                            vm.orderDetail.orderTriggerPrice(),
                            unitLabel = vm.triggerPriceUnitLabel
                    )
                },
                {
                    lgNumberUnit(
                            vm.orderInput.triggerPrice(),
                            unitLabel = vm.triggerPriceUnitLabel
                    ) {
                        mergeStyle {
                            setColorAttr(R.attr.lg_color_primary)
                        }
                    }
                }
        ).apply {
            vm.triggerPriceAreaVisible
                    .subscribe(yogaVisibility())
                    .disposedBy(disposables)
        }
    }

    // The row's text and its visibility both derive from vm.messageSubject, so a single emission
    // updates the two together.
    private fun ViewManager.layoutWarningMessage() {
        layoutWarningRow {
            vm.messageSubject.mapDefault().subscribe(textWithLayout()).disposedBy(disposables)
        }.apply {
            // The row is shown only while a non-blank warning message exists
            vm.messageSubject
                    .mapOptional { msg -> msg.isNullOrBlank().not() }
                    .mapBooleanOrDefault()
                    .subscribe(yogaVisibility())
                    .disposedBy(disposables)
        }
    }

    // The title and rules arguments are not used. The footer always shows the correction-confirm
    // button string with the primary button style.
    override fun ViewManager.layoutFooter(title: String, rules: StyleRule?) {
        layoutFooterView(
                context.getString(R.string.stock_order_correction_confirm_button),
                ProjectButtonStyle.primaryStyle
        )
    }

    // Builds the scrolling body that sits between the header and footer, and fills it in display
    // order.
    override fun ViewManager.createScrollView(): ObservableScrollView {
        return observableScrollView {
            yogaNode.setInLayout(true)
            flexGrow()
            // Together with flexGrow, a height of 0 makes the scroll view take the space left by
            // the header and footer rather than growing to its content. For example, a 600px
            // screen with a 100px header and an 80px footer leaves 420px for it, and the scroll
            // overflow lets longer content scroll within that.
            yogaNode.setHeight(0f)
            yogaNode.setOverflow(YogaOverflow.SCROLL)

            lgView {
                layoutConfirmCheckBox()
                layoutCorrectionContentLabel()
                layoutAmountDiffView()

                // Order price row
                layoutPriceDiffView()

                // Trigger condition row
                layoutTriggerPriceDiffView()

                // Content
                addContentRows()

                // The PIN input and the password link get the inner column as their container, so
                // they follow the content rows at the end of the scrolled content.
                layoutTradePinInput(this)

                layoutForgetTradePassword(this)
            }
        }
    }

    // The header shows order info with its regulation flag; tapping the regulation mark calls
    // presenter.showTradingRegulation. The order name is added below.
    override fun ViewManager.layoutHeader() {
        addOrderDetailInfo(vm.viewModel, vm.orderDetail, vm.isRegulated, true,
            onTapRegulation = { presenter.showTradingRegulation() })
        addOrderDetailName(vm.orderDetail)
    }

    /** orderEditDiffView with the two cells built as receivers, so row helpers read naturally. */
    private fun ViewManager.diffRow(
            title: String,
            before: LgView.() -> Unit,
            after: LgView.() -> Unit
    ): LgView = orderEditDiffView(title, { it.before() }, { it.after() })

    /** A price and its yen unit, each label set up by its own initializer. */
    private fun ViewManager.layoutAmountYen(
            valueInit: TextView.() -> Unit,
            unitInit: TextView.() -> Unit
    ) {
        // Bottom alignment keeps the smaller yen label on the same baseline edge as the larger
        // price value.
        lgRow {
            applyClasses("items-end")
            lgLabelXS { valueInit() }
            lgLabelXXS(context.getString(R.string.unit_yen)) { unitInit() }
        }
    }
}
