/*
 * Builds the read-only confirmation screen for a stock delivery order as a scrolling column of
 * rows. Each row's text or visibility is bound to an Rx stream from the view model, so the screen
 * follows the order input rather than holding values of its own. createScrollView adds the rows in
 * a fixed top-to-bottom order, layoutHeader shows the stock info and name, and layoutFooter shows
 * the confirm button. Every subscription made here is added to the shared disposables. The
 * insider-trading check box block is shown only while the view model reports that the check is
 * needed.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import app.mapping.enums.getTradeLabel
import simplex.laguna.core.rx.createStringSubject
import kc.LgView
import kc.ViewStyler
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.extensions.depositAccType
import jp.ne.alravel.sasanqua.models.extensions.depositAccTypeOfPosition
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
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observableOf
import simplex.laguna.core.rx.orDefault
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgSeparator

/**
 * The view model and presenter are also passed to the base class; the row helpers below read
 * streams from vm, and header taps go to presenter.
 */
class DeliveryOrderConfirmFragmentUI(
	val vm: DeliveryOrderConfirmViewModel,
	val presenter: DeliveryOrderConfirmPresenter,
	private val urlOpenable: ExternalUrlOpener?
) : BaseOrderFragmentUI<DeliveryOrderConfirmViewModel>(vm, presenter), BaseOrderTableLayout, BaseOrderComponentLayouts {

	/**
	 * Builds the scroll view and its content column, then attaches the scroll view to the
	 * receiving ViewManager and returns it.
	 */
	override fun ViewManager.createScrollView(): ObservableScrollView {
		val scrollView = ObservableScrollView(AnkoInternals.getContext(this))
		ViewStyler.node(scrollView).setEnabled(true)
		scrollView.applyStyle(null)
		ViewStyler.node(scrollView).setEnabled(true)
		scrollView.expand()
		// Height 0 combined with expand() lets the flex layout size the scroll view from the space
		// left over rather than from its content, and SCROLL overflow lets taller content scroll
		// inside it.
		ViewStyler.node(scrollView).setHeight(0f)
		ViewStyler.node(scrollView).setOverflow(YogaOverflow.SCROLL)

		val content = LgView(AnkoInternals.getContext(scrollView))
		ViewStyler.node(content).setEnabled(true)
		content.applyStyle(null)
		// The calls below set the on-screen order of the rows from top to bottom, so moving a call
		// moves its row.
		layoutConfirmCheckBox(content)
		content.lgSeparator(style = OrderViewStyle.separatorStyle)
		layoutWarningMessage(content)
		layoutReservationWarning(content)
		layoutOrderMarketType(content)
		layoutDetailRow(content)
		layoutOpenDate(content)
		layoutFinalLimitDate(content)
		// The same helper is used twice: here for the deposit account type of the position, and
		// below for the account type of this order.
		content.layoutAccountType(
			content.context.getString(R.string.margin_order_label_account_type_of_position),
			vm.orderInputSubject.depositAccTypeOfPosition())
		layoutPositionPrice(content)
		layoutGeneralContractType(content)
		content.layoutAccountType(
			content.context.getString(R.string.margin_order_label_account_type),
			vm.orderInputSubject.depositAccType())
		layoutOrderQuantity(content)
		layoutForgetTradePassword(content)
		layoutTradePinInput(content)
		// The content column is attached to the scroll view only after all its rows have been
		// added.
		AnkoInternals.addView(scrollView, content)

		AnkoInternals.addView(this, scrollView)
		return scrollView
	}

	/**
	 * The title and style arguments are ignored, so the footer always shows the delivery confirm
	 * label with the primary button style.
	 */
	override fun ViewManager.layoutFooter(title: String, style: StyleRule?) {
		layoutFooterView(context.getString(R.string.delivery_order_confirm_button), ProjectButtonStyle.primaryStyle)
	}

	override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
		// Only a DefaultNavigationToolbar gets the order styling for vm.viewType; any other
		// toolbar is left unchanged.
		if (toolbar is DefaultNavigationToolbar) {
			applyOrderViewToolbar(toolbar, vm.viewType)
		}
	}

	override fun ViewManager.layoutHeader() {
		addTradeStockInfo(vm.viewModel,
			vm.tradeStockSubject,
			vm.isRegulated,
			true) {
			// Tapping the header's information button opens the trading regulation info.
			presenter.showTradingRegulation()
		}

		addTradeStockName(vm.tradeStockSubject)
	}

	/**
	 * formatNumber(0) asks for zero fraction digits, so the quantity is shown as a whole number
	 * next to the unit text from the view model.
	 */
	private fun layoutOrderQuantity(manager: ViewManager, border: Boolean = true) {
		manager.layoutNumberUnitRow(
			labelTitle = context.getString(R.string.order_quantity),
			content = vm.orderInputSubject.orderAmount().formatNumber(0),
			contentSizeRes = R.dimen.lg_font_size_6,
			unitLabel = vm.quantityUnitText(),
			isDivide = border)
	}

	private fun layoutGeneralContractType(manager: ViewManager, border: Boolean = true) = manager.layoutTitledRow(
		context.getString(R.string.margin_order_general_contract_type),
		hasSeparator = border) {
		// The optional contract type is formatted into display text, and mapDefault then reduces
		// the optional to a plain value for the label's text consumer.
		vm.orderInputSubject.generalContractType()
			.enumFormat(context)
			.mapDefault()
			.subscribe(this.text())
			.addTo(disposables)
	}

	private fun layoutOrderMarketType(manager: ViewManager, border: Boolean = true) = manager.layoutTitledRow(
		context.getString(R.string.stock_order_label_order_market_type),
		hasSeparator = border) {
		// The market name is built from the order input together with the traded stock, so the row
		// updates whenever either stream emits.
		vm.orderInputSubject.marketNameWithPrimaryMarket(context, vm.tradeStockSubject)
			.subscribe(text())
			.addTo(disposables)
	}

	private fun layoutReservationWarning(manager: ViewManager) {
		val container = manager.layoutWarningRow(context.getString(R.string.stock_order_label_reservation_warning))
		// Each emission of vm.reserved switches the reservation warning row between shown and
		// hidden.
		vm.reserved.subscribe(container.yogaVisibility()).addTo(disposables)
	}

	private fun layoutWarningMessage(manager: ViewManager) {
		val container = manager.layoutWarningRow {
			vm.messageSubject.mapDefault()
				.subscribe(textWithLayout())
				.addTo(disposables)
		}
		// The message row is visible only for a non-blank message: null, "" and "   " all hide it,
		// and orDefault supplies a value when the optional is empty.
		vm.messageSubject.mapOptional { it: String? -> !it.isNullOrBlank() }.orDefault()
			.subscribe(container.yogaVisibility())
			.addTo(disposables)
	}

	private fun layoutFinalLimitDate(manager: ViewManager, border: Boolean = true) = manager.layoutTitledRow(
		context.getString(R.string.margin_order_label_final_limited_date),
		hasSeparator = border) {
		vm.orderInputSubject.finalLimitDate()
			.subscribe(this.text())
			.addTo(disposables)
	}

	private fun layoutOpenDate(manager: ViewManager, border: Boolean = true) = manager.layoutTitledRow(
		context.getString(R.string.margin_order_label_open_date),
		hasSeparator = border) {
		vm.orderInputSubject.openDate()
			.subscribe(this.text())
			.addTo(disposables)
	}

	/**
	 * Public extension used for both account-type rows; the caller passes in the label and the
	 * stream to display.
	 */
	fun ViewManager.layoutAccountType(label: String,
									  accountType: Observable<RxOptional<DepositType>>,
									  border: Boolean = true) = layoutTitledRow(label,
		hasSeparator = border) {
		// The "short" format variant is requested for the deposit type's display text.
		accountType.enumFormat(context, "short").mapDefault()
			.subscribe(this.text())
			.addTo(disposables)
	}

	private fun layoutPositionPrice(manager: ViewManager, border: Boolean = true) = manager.layoutTitledRow(
		context.getString(R.string.margin_order_label_position_price),
		hasSeparator = border) {
		vm.orderInputSubject.positionPrice(context)
			.subscribe(this.text())
			.addTo(disposables)
	}

	/**
	 * Builds a block made of a separator, a check box with its label, and an explanatory note. The
	 * whole block's visibility is driven by vm.isInsiderCheckNeeded().
	 */
	private fun layoutConfirmCheckBox(manager: ViewManager) {
		val container = LgView(AnkoInternals.getContext(manager))
		ViewStyler.node(container).setEnabled(true)
		container.applyStyle(null)
		container.lgSeparator(style = OrderViewStyle.separatorStyle)

		val row = FlexRowView(AnkoInternals.getContext(container))
		ViewStyler.node(row).setEnabled(true)
		row.applyStyle(null)
		row.applyClasses("items-center ml-md")
		// The check box is bound to vm.busyState, so its checked state is read from and written to
		// that view model object.
		val checkViewModel = vm.busyState
		val iconRule = styleOf { setFontSize(it.dip(40)) }
		// The selected and normal label rules are identical, so the label's font size does not
		// change when the box is ticked.
		val selectedLabelRule = LabelStyle.label().merge(styleOf { setFontSize(it.dimen(R.dimen.lg_font_size_3)) })
		val normalLabelRule = LabelStyle.label().merge(styleOf { setFontSize(it.dimen(R.dimen.lg_font_size_3)) })
		val checkBox = CheckBoxContainer(AnkoInternals.getContext(row),
			checkViewModel,
			true,
			"SS_CHECK_SELECTED",
			"SS_CHECK_SELECTED",
			R.attr.lg_color_primary_text,
			R.attr.lg_color_check_box_normal,
			iconRule,
			selectedLabelRule,
			normalLabelRule)
		ViewStyler.node(checkBox).setEnabled(true)
		checkBox.applyStyle(null)
		// Leaves a 4dp gap between the check box and the label text to its right.
		checkBox.setMarginRight(checkBox.context.dip(4))
		checkBox.mergeStyle {
			setAlignItems(YogaAlign.CENTER)
		}
		AnkoInternals.addView(row, checkBox)

		val labelRule = combineStyles(LabelStyle.sizeXS(), null)
		val labelStyle = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.layout(), labelRule)
		val label = AppCompatTextView(AnkoInternals.getContext(row))
		ViewStyler.node(label).setEnabled(true)
		label.applyStyle(labelStyle)
		label.isHorizontalScrollBarEnabled = false
		label.isVerticalScrollBarEnabled = false
		label.setText(R.string.stock_order_label_confirm_insider_trading)
		label.applyAutoResize(true)
		AnkoInternals.addView(row, label)
		AnkoInternals.addView(container, row)

		val noteRule = combineStyles(LabelStyle.sizeXXS(), null)
		val noteStyle = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.layout(), noteRule)
		val note = AppCompatTextView(AnkoInternals.getContext(container))
		ViewStyler.node(note).setEnabled(true)
		note.applyStyle(noteStyle)
		note.isHorizontalScrollBarEnabled = false
		note.isVerticalScrollBarEnabled = false
		note.applyClasses("mx-lg mt-xs mb-md")
		note.mergeStyle {
			setGravity(Gravity.START)
		}
		// The note's text is replaced on every emission of the view model's insider text stream.
		vm.insiderCheckBoxText(note.context)
			.subscribe {
				note.text = it.value
			}
			.addTo(disposables)
		// The text layout is reset after the binding is set up, and the line spacing is set to no
		// extra space and a 1x multiplier.
		note.resetTextLayout()
		note.setLineSpacing(0f, 1f)
		AnkoInternals.addView(container, note)

		// The whole block is shown only while the insider trading check is required
		vm.isInsiderCheckNeeded()
			.subscribe(container.yogaVisibility())
			.addTo(disposables)
		// The container is attached to the manager last, after its children and its visibility
		// binding are in place.
		AnkoInternals.addView(manager, container)
	}

	/**
	 * The trade-type row shows a fixed label taken from vm.viewType, wrapped in a string subject
	 * so it can use the same stream-based row helper as the other rows.
	 */
	private fun layoutDetailRow(manager: ViewManager) =
		manager.layoutTradeType(vm.viewType.getTradeLabel(context).createStringSubject())

}
