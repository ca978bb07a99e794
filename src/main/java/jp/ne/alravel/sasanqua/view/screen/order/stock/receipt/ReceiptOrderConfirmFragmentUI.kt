/*
 * Builds the confirmation screen for a receipt stock order from code-built views laid out with
 * Yoga flexbox. The header shows the traded stock, the scroll view stacks labelled rows whose
 * texts and visibility come from view model streams, and the footer holds the confirm button. Each
 * row helper builds its views and subscribes them in one pass, adding every subscription to the
 * inherited disposables. The order of calls in createScrollView is the top-to-bottom order of rows
 * on screen, so reordering those calls moves rows.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo as disposeBy
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.extensions.depositAccType
import jp.ne.alravel.sasanqua.models.extensions.depositAccTypeOfPosition
import jp.ne.alravel.sasanqua.models.extensions.deliveryType
import jp.ne.alravel.sasanqua.models.extensions.finalLimitDate
import jp.ne.alravel.sasanqua.models.extensions.generalContractType
import jp.ne.alravel.sasanqua.models.extensions.marketNameWithPrimaryMarket
import jp.ne.alravel.sasanqua.models.extensions.openDate
import jp.ne.alravel.sasanqua.models.extensions.orderAmount
import jp.ne.alravel.sasanqua.models.extensions.positionPrice
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderTableLayout
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import kc.yogaNode as yogaParams
import app.mapping.enums.getTradeLabel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.enumLabel
import simplex.laguna.core.rx.formatEnum
import simplex.laguna.core.rx.formatted
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToText
import simplex.laguna.core.rx.orDefaultBoolean
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addStyledContainer
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Confirmation UI built on the shared order screen base, which calls the overrides below to fill
 * header, toolbar, body and footer; the view model supplies all streams and the presenter handles
 * user actions.
 */
class ReceiptOrderConfirmFragmentUI(
        val viewModel: ReceiptOrderConfirmViewModel,
        val presenter: ReceiptOrderConfirmPresenter,
        private val urlOpenable: ExternalUrlOpener?
) :
        BaseOrderFragmentUI<ReceiptOrderConfirmViewModel>(viewModel, presenter), BaseOrderTableLayout, BaseOrderComponentLayouts {

    /**
     * Stock info comes first, then the stock name; the trailing lambda runs when the regulation
     * indicator is tapped and hands control to the presenter.
     */
    override fun ViewManager.layoutHeader() {
        addTradeStockInfo(viewModel.viewModel,
                          viewModel.tradeStockSubject,
                          viewModel.isRegulated,
                          true) {
            presenter.showTradingRegulation()
        }

        addTradeStockName(viewModel.tradeStockSubject)
    }

    /**
     * Only a DefaultNavigationToolbar gets the order styling for the current view type; any other
     * toolbar is left as it is.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            applyOrderViewToolbar(toolbar, viewModel.viewType)
        }
    }

    override fun ViewManager.createScrollView(): ObservableScrollView {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        scrollView.yogaParams().setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaParams().setEnabled(true)
        scrollView.setFlexGrow2()
        // A zero height combined with flex grow makes the scroll view fill the space left between
        // header and footer rather than sizing to its content, which is what lets the content
        // scroll.
        scrollView.yogaParams().setHeight(0f)
        scrollView.yogaParams().setOverflow(YogaOverflow.SCROLL)

        val container = LgView(ViewBuilder.getContext(scrollView))
        container.yogaParams().setEnabled(true)
        container.applyStyle(null)

        // Both labels are read up front because layoutAccountType takes a ready string rather than
        // a resource id.
        val typeLabel = container.context.getString(R.string.margin_order_label_account_type)
        val typeOfPositionLabel = container.context.getString(R.string.margin_order_label_account_type_of_position)

        // The insider-trading confirmation block sits at the very top, followed by a separator
        // before the order details.
        layoutConfirmCheckBox(container)

        container.addStyledContainer(style = OrderViewStyle.separatorStyle)

        layoutWarningMessage(container)
        layoutReservationWarning(container)
        layoutOrderMarketType(container, hasSeparator = true)
        layoutDetailRow(container)
        layoutOpenDate(container, hasSeparator = true)
        layoutFinalLimitDate(container, hasSeparator = true)
        // The account type of the position is shown ahead of the position price, while the plain
        // account type further down uses the other label and stream.
        container.layoutAccountType(
                typeOfPositionLabel,
                viewModel.orderInputSubject.depositAccTypeOfPosition()
        )
        layoutPositionPrice(container, hasSeparator = true)
        layoutGeneralContractType(container, hasSeparator = true)
        container.layoutAccountType(
                typeLabel,
                viewModel.orderInputSubject.depositAccType())
        // Passing false leaves this row without a separator, unlike its neighbours.
        container.layoutProtectionSubstituteType(false)
        layoutOrderQuantity(container, hasSeparator = true)
        layoutForgetTradePassword(container)
        layoutTradePinInput(container)

        // The container goes into the scroll view first, then the scroll view into the receiver,
        // and the scroll view is returned to the caller.
        ViewBuilder.addView(scrollView, container)
        ViewBuilder.addView(this, scrollView)
        return scrollView
    }

    /**
     * The title and style arguments are not used: the button always shows the receipt confirm text
     * with the primary button style.
     */
    override fun ViewManager.layoutFooter(title: String, style: StyleRule?) {
        layoutFooterView(
                context.getString(R.string.receipt_order_confirm_button),
                ProjectButtonStyle.primaryStyle
        )
    }

    /**
     * The warning row is shown or hidden as the reserved stream emits, so it appears only while
     * the order is flagged as a reservation.
     */
    private fun layoutReservationWarning(manager: ViewManager) {
        val warningRow = manager.layoutWarningRow(context.getString(R.string.stock_order_label_reservation_warning))
        viewModel.reserved.subscribe(warningRow.yogaVisibility()).disposeBy(disposables)
    }

    /**
     * The row's text follows the message stream. Its visibility follows a separate mapping: a null
     * or blank message hides the row, and an empty optional falls back to the default from
     * orDefaultBoolean.
     */
    private fun layoutWarningMessage(manager: ViewManager) {
        val warningRow = manager.layoutWarningRow {
            viewModel.messageSubject.mapToText().subscribe(textWithLayout()).disposeBy(disposables)
        }
        viewModel.messageSubject.mapOptional { !it.isNullOrBlank() }.orDefaultBoolean()
                .subscribe(warningRow.yogaVisibility())
                .disposeBy(disposables)
    }

    /**
     * Position price row in yen, with the figure drawn at the lg_font_size_6 dimension;
     * hasSeparator is passed through as isDivide.
     */
    private fun layoutPositionPrice(manager: ViewManager, hasSeparator: Boolean) {
        manager.layoutNumberUnitRow(
                context.getString(R.string.margin_order_label_position_price),
                viewModel.orderInputSubject.positionPrice(),
                R.dimen.lg_font_size_6,
                context.getString(R.string.unit_yen),
                isDivide = hasSeparator
        )
    }

    /**
     * Builds a block holding a separator, a row with a checkbox and the insider-trading label, and
     * a note below it. The whole block is added to the manager last and is visible only while
     * isInsiderCheckNeeded says so.
     */
    private fun layoutConfirmCheckBox(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        container.yogaParams().setEnabled(true)
        container.applyStyle(null)
        container.addStyledContainer(style = OrderViewStyle.separatorStyle)

        val checkRow = FlexRowView(ViewBuilder.getContext(container))
        checkRow.yogaParams().setEnabled(true)
        checkRow.applyStyle(null)
        checkRow.applyClasses("items-center ml-md")

        // The checkbox is given the view model's busy state and the primary text and check box
        // colour attributes, plus style rules for its own width and for the two label styles.
        val checkBox = CheckBoxContainer(
                ViewBuilder.getContext(checkRow),
                viewModel.busyState,
                true,
                "SS_CHECK_SELECTED",
                "SS_CHECK_SELECTED",
                R.attr.lg_color_primary_text,
                R.attr.lg_color_check_box_normal,
                styleRule {
                    // The checkbox area is fixed at 40dp wide.
                    width = it.dp(40)
                },
                LabelStyle.defaultFontTile.withRule(styleRule {
                    width = it.dimen(R.dimen.lg_font_size_3)
                }),
                LabelStyle.defaultFontTile.withRule(styleRule {
                    width = it.dimen(R.dimen.lg_font_size_3)
                })
        )
        checkBox.yogaParams().setEnabled(true)
        checkBox.applyStyle(null)
        // A 4dp left margin and centre alignment keep the box lined up with the label next to it.
        checkBox.setMarginLeft(checkBox.context.dp(4))
        checkBox.mergeStyle {
            alignSelf = YogaAlign.CENTER
        }
        ViewBuilder.addView(checkRow, checkBox)

        // The label combines the base, text and layout label rules with the extra-small size.
        val insiderLabelStyle = combineRules(
                LabelStyle.baseStyle,
                LabelStyle.textStyle,
                LabelStyle.layoutStyle,
                combineRules(LabelStyle.sizeXS, null)
        )
        val insiderLabel = AppCompatTextView(ViewBuilder.getContext(checkRow))
        insiderLabel.yogaParams().setEnabled(true)
        insiderLabel.applyStyle(insiderLabelStyle)
        insiderLabel.isHorizontalScrollBarEnabled = false
        insiderLabel.isVerticalScrollBarEnabled = false
        // The label text is a fixed resource, unlike the note below, whose text comes from the
        // view model.
        insiderLabel.setText(R.string.stock_order_label_confirm_insider_trading)
        insiderLabel.applyAutoResize(true)
        ViewBuilder.addView(checkRow, insiderLabel)
        ViewBuilder.addView(container, checkRow)

        // The note uses the same rules as the label but one size smaller.
        val noteLabelStyle = combineRules(
                LabelStyle.baseStyle,
                LabelStyle.textStyle,
                LabelStyle.layoutStyle,
                combineRules(LabelStyle.sizeXXS, null)
        )
        val noteLabel = AppCompatTextView(ViewBuilder.getContext(container))
        noteLabel.yogaParams().setEnabled(true)
        noteLabel.applyStyle(noteLabelStyle)
        noteLabel.isHorizontalScrollBarEnabled = false
        noteLabel.isVerticalScrollBarEnabled = false
        noteLabel.applyClasses("mx-lg mt-xs mb-md")
        noteLabel.mergeStyle {
            gravity = Gravity.START
        }
        // Each emission replaces the note text with the optional's value.
        viewModel.insiderCheckBoxText(noteLabel.context)
                .subscribe { noteLabel.text = it.value }
                .disposeBy(disposables)
        // The text layout is reset after the subscription is set up and before the view is added
        // to the container.
        noteLabel.resetTextLayout()
        noteLabel.setLineSpacing(0f, 1f)
        ViewBuilder.addView(container, noteLabel)

        // Visibility is bound on the outer container, so the separator, the checkbox row and the
        // note hide or show together.
        viewModel.isInsiderCheckNeeded().subscribe(container.yogaVisibility()).disposeBy(disposables)
        ViewBuilder.addView(manager, container)
    }

    /**
     * Order quantity row: the amount stream is formatted for display and the unit label is chosen
     * by the view model.
     */
    private fun layoutOrderQuantity(
            manager: ViewManager,
            hasSeparator: Boolean
    ) {
        manager.layoutNumberUnitRow(
                labelTitle = context.getString(R.string.order_quantity),
                content = viewModel.orderInputSubject.orderAmount().formatted(),
                contentSizeRes = R.dimen.lg_font_size_6,
                unitLabel = viewModel.getQuantityUnitLabel(),
                isDivide = hasSeparator
        )
    }

    /**
     * Shared by both account type rows in createScrollView. The enum is formatted with the "short"
     * format key before being bound as text, and a separator is drawn unless false is passed.
     */
    fun ViewManager.layoutAccountType(label: String, accountType: Observable<RxOptional<DepositType>>, hasSeparator: Boolean = true) {
        layoutTitledRow(
                title = label,
                hasSeparator = hasSeparator,
                textStream = {
                    accountType.formatEnum(context, "short").mapToText().subscribe(RxTextView.text(this)).disposeBy(disposables)
                })
    }


    /**
     * Shows the localized label of the general contract type; the label is re-read from the enum
     * on each emission.
     */
    private fun layoutGeneralContractType(manager: ViewManager, hasSeparator: Boolean) {
        manager.layoutTitledRow(
                title = context.getString(R.string.margin_order_general_contract_type),
                hasSeparator = hasSeparator,
                textStream = {
                    viewModel.orderInputSubject
                            .generalContractType()
                            .enumLabel(context)
                            .mapToText()
                            .subscribe(RxTextView.text(this))
                            .disposeBy(disposables)
                }
        )
    }

    /**
     * The protection/substitute row displays the order's delivery type as a localized enum label.
     */
    fun ViewManager.layoutProtectionSubstituteType(hasSeparator: Boolean) {
        layoutTitledRow(
                title = context.getString(R.string.stock_order_label_protect_substitute_type),
                hasSeparator = hasSeparator,
                textStream = {
                    viewModel.orderInputSubject.deliveryType()
                            .enumLabel(context)
                            .mapToText()
                            .subscribe(RxTextView.text(this))
                            .disposeBy(disposables)
                }
        )
    }

    /**
     * The final limit date stream already emits display text, so it is bound to the TextView
     * without further mapping.
     */
    private fun layoutFinalLimitDate(manager: ViewManager, hasSeparator: Boolean) {
        manager.layoutTitledRow(
                title = context.getString(R.string.margin_order_label_final_limited_date),
                hasSeparator = hasSeparator,
                textStream = {
                    viewModel.orderInputSubject.finalLimitDate().subscribe(RxTextView.text(this)).disposeBy(disposables)
                }
        )
    }

    /**
     * Same direct binding as the final limit date row, using the open date stream.
     */
    private fun layoutOpenDate(manager: ViewManager, hasSeparator: Boolean) {
        manager.layoutTitledRow(
                title = context.getString(R.string.margin_order_label_open_date),
                hasSeparator = hasSeparator,
                textStream = {
                    viewModel.orderInputSubject.openDate().subscribe(RxTextView.text(this)).disposeBy(disposables)
                }
        )
    }

    /**
     * The market name combines the order input with the traded stock stream, so the text can
     * change when either emits.
     */
    private fun layoutOrderMarketType(manager: ViewManager, hasSeparator: Boolean) {
        manager.layoutTitledRow(
                title = context.getString(R.string.stock_order_label_order_market_type),
                hasSeparator = hasSeparator,
                textStream = {
                    viewModel.orderInputSubject.marketNameWithPrimaryMarket(
                            context,
                            viewModel.tradeStockSubject
                    ).subscribe(RxTextView.text(this)).disposeBy(disposables)
                }
        )
    }

    /**
     * The trade type label is worked out once from the view type and wrapped in a string subject
     * for layoutTradeType.
     */
    private fun layoutDetailRow(manager: ViewManager) {
        manager.layoutTradeType(
                viewModel.viewType.getTradeLabel(context).createStringSubject()
        )
    }
}
