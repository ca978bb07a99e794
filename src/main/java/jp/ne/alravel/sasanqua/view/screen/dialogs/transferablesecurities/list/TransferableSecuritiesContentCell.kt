/*
 * Builds one list cell that shows a transferable securities item as a tappable card, entirely in
 * code. createContentView nests a styled frame, a card and a ripple layout, then adds a name
 * label, a row of code, deposit-type and collateral-type labels, and two amount rows built by
 * addLabeledRow. Every text label is fed by an observable from cellModel. Each subscription is
 * added to the inherited disposable, so the labels follow the bound item until that container is
 * disposed. Views are attached bottom-up: each child is added to its parent before that parent is
 * added to its own parent, and the frame reaches uiCtx last.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as pixelOf
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingBottom
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.classesFont
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

/**
 * List cell bound to a TransferableSecuritiesDetailItem. As a DelegateOwner, its tap events are
 * reported through the delegate.
 */
class TransferableSecuritiesContentCell(context: Context) : BindingListCell<TransferableSecuritiesDetailItem>(context), DelegateOwner {
    /**
     * 設定されたデリゲート.
     */
    override var delegate: CellEventDelegate? = null
    /**
     * Maps the inherited vm observable with an identity function. All observe… calls below read
     * from this single source, so every label switches together when the cell is rebound.
     */
    private val cellModel = vm.asRxOptionalMapped { it }

    /**
     * Adds one horizontal row to manager: a label on the left, and on the right a value that
     * follows the content observable, followed by a fixed unit text. size sets only the label's
     * font size, not the value's or the unit's. unit defaults to an empty string, and the unit
     * view is added even then.
     */
    private fun addLabeledRow(
        manager: ViewManager,
        label: String,
        unit: String = "",
        content: Observable<String>,
        size: Int
    ) {
        val row = LgView(ViewBuilder.getContext(manager))
        // Each view in this file turns on ViewStyler before its style is set, then clears or
        // replaces the style before adding class names, so the class names in classesFont shape
        // the result.
        ViewStyler.of(row).setEnabled(true)
        row.style = null
        row.setMarginTop(row.context.pixelOf(4))

        val flexRow = FlexRowView(ViewBuilder.getContext(row))
        ViewStyler.of(flexRow).setEnabled(true)
        flexRow.style = null
        // classesFont takes space-separated style class names, for example margin, colour or
        // flex-grow keys.
        flexRow.classesFont = "mx-md"
        flexRow.mergeStyle {
            // SPACE_BETWEEN pushes the label and the value group to opposite ends of the row.
            justifyContent(YogaJustify.SPACE_BETWEEN)
        }

        //左項目
        val labelStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, null) }
        val labelView = AppCompatTextView(ViewBuilder.getContext(flexRow))
        ViewStyler.of(labelView).setEnabled(true)
        labelView.style = labelStyle
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.setText(label)
        labelView.classesFont = "text-dark-gray flex-grow"
        // Runs after labelStyle is assigned, so this font size overrides the size5 rule it
        // contains.
        labelView.mergeStyle {
            setFontSize(size)
        }
        ViewBuilder.addView(flexRow, labelView)

        //右項目
        val valueRow = FlexRowView(ViewBuilder.getContext(flexRow))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.style = null
        valueRow.classesFont = "flex-grow-3"

        val valueColumn = ColumnView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(valueColumn).setEnabled(true)
        valueColumn.style = null
        valueColumn.classesFont = "flex-grow-3"

        val numberStyle = LabelStyle.numberText().merge(null)
        // numberStyle is passed as the extra rule here, so the value text gets the number style on
        // top of the shared base rules; the label and unit pass null instead.
        val valueStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, numberStyle) }
        val valueView = AppCompatTextView(ViewBuilder.getContext(valueColumn))
        ViewStyler.of(valueView).setEnabled(true)
        valueView.style = valueStyle
        valueView.isHorizontalScrollBarEnabled = false
        valueView.isVerticalScrollBarEnabled = false
        valueView.classesFont = "text-md"
        // Auto-resize is turned on for the value text, unlike the label and unit views.
        valueView.applyAutoResize(true)
        // The subscription is added to the cell's disposable, so it ends when that container is
        // disposed rather than when this row is removed. Each call to this method adds one more
        // subscription.
        content.subscribe(RxTextView.text(valueView)).addTo(disposable)
        ViewBuilder.addView(valueColumn, valueView)
        ViewBuilder.addView(valueRow, valueColumn)

        val unitStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, null) }
        val unitView = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(unitView).setEnabled(true)
        unitView.style = unitStyle
        unitView.isHorizontalScrollBarEnabled = false
        unitView.isVerticalScrollBarEnabled = false
        unitView.setText(unit)
        unitView.classesFont = "ml-3xs text-2xs mt-2xs"
        ViewBuilder.addView(valueRow, unitView)

        ViewBuilder.addView(flexRow, valueRow)
        ViewBuilder.addView(row, flexRow)
        // The finished row is attached to manager last, after its whole subtree is built.
        ViewBuilder.addView(manager, row)
    }

    /**
     * Builds the whole cell tree and returns its root frame, which is also added to uiCtx just
     * before it is returned.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val frameStyle = ViewStyle.fragment()
        val frame = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(frame).setEnabled(true)
        frame.style = frameStyle
        frame.classesFont = "bg-secondary"

        // The pixel value of 15 dip is reused below as the font size for the code, deposit and
        // collateral labels and for the labels of both amount rows.
        val margin = frame.context.pixelOf(15)

        //カード
        val card = LgView(ViewBuilder.getContext(frame))
        ViewStyler.of(card).setEnabled(true)
        card.style = null

        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(card))
        ViewStyler.of(touchable).setEnabled(true)
        touchable.style = null
        // Adds 8 dip of bottom padding inside the touchable area, below the last amount row.
        touchable.setPaddingBottom(touchable.context.pixelOf(8))
        touchable.classesFont = "mx-md my-xs"
        touchable.mergeStyle {
            // applyRule needs the view's context, so the card background is resolved against the
            // touchable layout itself.
            applyRule(cardBackground(ViewStyle), touchable.context)
        }

        //名前
        val nameExtraStyle = combineRules(LabelStyle.bottomText(), null)
        // The name style combines the base rules with the bottomText rule through nameExtraStyle.
        val nameStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, nameExtraStyle) }
        val nameView = AppCompatTextView(ViewBuilder.getContext(touchable))
        ViewStyler.of(nameView).setEnabled(true)
        nameView.style = nameStyle
        nameView.isHorizontalScrollBarEnabled = false
        nameView.isVerticalScrollBarEnabled = false
        nameView.classesFont = "mx-md mt-md font-text-bold"
        nameView.setMarginBottom(nameView.context.pixelOf(8))
        nameView.applyAutoResize(true)
        // The name text follows observeName, and its subscription is added to disposable.
        cellModel.observeName().subscribe(RxTextView.text(nameView)).addTo(disposable)
        ViewBuilder.addView(touchable, nameView)

        //コードとタイプ
        val typeRow = FlexRowView(ViewBuilder.getContext(touchable))
        ViewStyler.of(typeRow).setEnabled(true)
        typeRow.style = null
        typeRow.classesFont = "mx-md"
        typeRow.setMarginBottom(typeRow.context.pixelOf(6))

        //コード
        val codeExtraStyle = combineRules(LabelStyle.size7, null)
        val codeStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, codeExtraStyle) }
        val codeView = AppCompatTextView(ViewBuilder.getContext(typeRow))
        ViewStyler.of(codeView).setEnabled(true)
        codeView.style = codeStyle
        codeView.isHorizontalScrollBarEnabled = false
        codeView.isVerticalScrollBarEnabled = false
        codeView.classesFont = "text-dark-gray mr-2xs"
        codeView.mergeStyle {
            setFontSize(margin)
        }
        codeView.applyAutoResize(true)
        cellModel.observeCode().subscribe(RxTextView.text(codeView)).addTo(disposable)
        // The code label takes its text from observeCode, and observeIsCodeShow toggles its Yoga
        // visibility, so the label can drop out of the row's layout.
        cellModel.observeIsCodeShow().subscribe(codeView.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(typeRow, codeView)

        //預金種別
        val depositExtraStyle = combineRules(LabelStyle.size7, null)
        val depositStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, depositExtraStyle) }
        val depositView = AppCompatTextView(ViewBuilder.getContext(typeRow))
        ViewStyler.of(depositView).setEnabled(true)
        depositView.style = depositStyle
        depositView.isHorizontalScrollBarEnabled = false
        depositView.isVerticalScrollBarEnabled = false
        depositView.classesFont = "text-dark-gray"
        depositView.mergeStyle {
            setFontSize(margin)
        }
        // observeDepositType takes a context, unlike observeName and observeCode.
        cellModel.observeDepositType(depositView.context).subscribe(RxTextView.text(depositView)).addTo(disposable)
        ViewBuilder.addView(typeRow, depositView)

        //担保
        val collateralExtraStyle = combineRules(LabelStyle.size7, null)
        val collateralStyle = with(LabelStyle) { combineRules(fontNormal, size5, defaultText, collateralExtraStyle) }
        val collateralView = AppCompatTextView(ViewBuilder.getContext(typeRow))
        ViewStyler.of(collateralView).setEnabled(true)
        collateralView.style = collateralStyle
        collateralView.isHorizontalScrollBarEnabled = false
        collateralView.isVerticalScrollBarEnabled = false
        collateralView.classesFont = "ml-2xs text-dark-gray"
        collateralView.mergeStyle {
            setFontSize(margin)
        }
        // The collateral label follows the same pattern as the deposit label, using the collateral
        // view's own context.
        cellModel.observeCollateralType(collateralView.context).subscribe(RxTextView.text(collateralView)).addTo(disposable)
        ViewBuilder.addView(typeRow, collateralView)
        ViewBuilder.addView(touchable, typeRow)

        //金額情報
        val amounts = LgView(ViewBuilder.getContext(touchable))
        ViewStyler.of(amounts).setEnabled(true)
        amounts.style = null

        // Both labels and the yen unit come from string resources, so they follow the app's
        // locale.
        val substituteLabel = amounts.context.getString(R.string.transferable_securities_substituteValue)
        val yenUnit = amounts.context.getString(R.string.unit_yen)
        addLabeledRow(amounts, substituteLabel, yenUnit, cellModel.observeSubstituteValue(), margin)

        val positionLabel = amounts.context.getString(R.string.transferable_securities_positionAmount)
        // No unit is passed for the position amount, so its unit view shows the default empty
        // string.
        addLabeledRow(amounts, positionLabel, content = cellModel.observePositionAmount(), size = margin)
        ViewBuilder.addView(touchable, amounts)

        // The whole card inside the ripple layout is the tap target.
        touchable.setExclusiveOnClick {
            // Sends the fixed event name "TransferInvestmentsOlsPage" to the delegate through
            // notifyCellEvent, qualified with the cell because the lambda runs in another
            // receiver's scope.
            this@TransferableSecuritiesContentCell.notifyCellEvent("TransferInvestmentsOlsPage")
        }

        ViewBuilder.addView(card, touchable)
        ViewBuilder.addView(frame, card)
        ViewBuilder.addView(uiCtx, frame)
        // The frame is returned as the cell's content view after every subscription above has been
        // registered.
        return frame
    }

    companion object
}
