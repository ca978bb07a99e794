/*
 * Builds the header cell of a held investment trust list, made of a guidance message, a profit and
 * loss row, a thin separator and a bar with a refinement button and a sort-type button. Each time
 * a model is bound, the block in createContentView forwards the model's streams into the cell's
 * own BehaviorSubjects. The views are built once and subscribe only to those subjects, so
 * rebinding updates text, color and visibility without rebuilding the view tree. Taps on the two
 * buttons change no state here; each one only posts a named cell event through notifyCellEvent.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import app.util.getLocalizedName
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as nodeOf
import io.reactivex.Observable as DataStream
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapOrDefault
import simplex.laguna.core.rx.not
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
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
import simplex.laguna.ui.views.select.PickerButtonStyle
import org.jetbrains.anko.internals.AnkoInternals as LayoutInternals
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip as dpToPx
import org.jetbrains.anko.dip as dpToPxFloat

/**
 * 投資信託_保有一覧_情報欄のリストセルクラス
 */
class InvestmentHoldingInfoCell(context: Context) : BindingListCell<InvestmentHoldingInfoCellModel>(context), DelegateOwner {
    /** リストセルイベント送信先 */
    override var delegate: CellEventDelegate? = null

    /** 保有投資信託並び替え種別変更通知 */
    val sortTypePicker: BehaviorSubject<RxOptional<InvestmentSortType>> = BehaviorSubject.create()

    /** 保有投資信託並び替え種別選択ドロップダウンの表示可否 */
    private val showPicker: BehaviorSubject<Boolean> = createBooleanSubject()

    /** インデックス絞込条件有無 */
    private val isFiltered: BehaviorSubject<Boolean> = createBooleanSubject()

    /** 国内投資信託欄の表示可否 */
    private val showDomesticInvestmentAsset: BehaviorSubject<Boolean> = createBooleanSubject()

    /** 選択案内メッセージの表示可否 */
    private val showSelectMessage: BehaviorSubject<Boolean> = createBooleanSubject()

    /** 整形済み絞り込み条件表示字列 */
    private val formattedRefinementCondition: BehaviorSubject<String> = createStringSubject()

    /** 国内投資信託 評価損益額表示文字列 */
    private val displayDomesticInvestmentTotalProfitLoss: BehaviorSubject<String> = createStringSubject()

    /** 国内投資信託 評価損益額文字色 */
    private val displayDomesticInvestmentTotalProfitLossColor: BehaviorSubject<Int> = createIntSubject()

    /**
     * 数値ステータス項目レイアウト.
     * @param number 数値文字列通知出力先
     * @param color 数値文字色通知出力先
     */
    private fun ViewManager.layoutDomesticStocksCardRow(
            @StringRes titleResId: Int,
            number: DataStream<String>,
            color: DataStream<Int>?,
            @StringRes unitResId: Int,
            containerStyle: View.() -> Unit) {
        // The row is built from the inside out: each label is created, attached to the layout node
        // tree, styled, configured and added to the row, and the finished row is added to the
        // receiving ViewManager only as the last step.
        val row = FlexRowView(LayoutInternals.getContext(this))
        nodeOf(row).setAttached(true)
        row.setStyle(null)
        row.containerStyle()
        val titleLabel = AppCompatTextView(LayoutInternals.getContext(row))
        nodeOf(titleLabel).setAttached(true)
        titleLabel.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(titleResId)
        // The title keeps its text from a resource id, fixed at layout time, while the number next
        // to it is the only part fed by a stream.
        titleLabel.setClasses("text-xs ml-md")
        LayoutInternals.addView(row, titleLabel)
        val numberLabel = AppCompatTextView(LayoutInternals.getContext(row))
        nodeOf(numberLabel).setAttached(true)
        // The number label uses the same base style as the title and unit labels plus numberText,
        // so only this label gets the number styling.
        numberLabel.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.combine(null)))
        numberLabel.isHorizontalScrollBarEnabled = false
        numberLabel.isVerticalScrollBarEnabled = false
        // flex-grow with flex-basis-0 lets the number take all width left between the fixed title
        // and unit, so long amounts keep the unit pinned at the end.
        numberLabel.setClasses("flex-grow flex-basis-0 text-sm")
        numberLabel.applyAutoResize(true)
        // These subscriptions go into the cell-level disposable rather than a per-model one,
        // because the labels are created once and keep listening to the cell subjects across every
        // model that is bound later.
        number.subscribe(numberLabel.textWithLayout()).addTo(disposable)
        // color may be null; then no subscription is made and the number and unit keep the style's
        // default text color. When it is given, one stream colors both labels, so the amount and
        // its unit always share the same color.
        color?.subscribe(RxTextView.color(numberLabel))?.addTo(disposable)
        LayoutInternals.addView(row, numberLabel)
        val unitLabel = AppCompatTextView(LayoutInternals.getContext(row))
        nodeOf(unitLabel).setAttached(true)
        unitLabel.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.setText(unitResId)
        unitLabel.setClasses("text-3xs ml-3xs")
        color?.subscribe(RxTextView.color(unitLabel))?.addTo(disposable)
        LayoutInternals.addView(row, unitLabel)
        LayoutInternals.addView(this, row)
    }

    /**
     * 保有投資信託ヘッダレイアウト.
     */
    private fun ViewManager.layoutInvestmentHoldingHeader() {
        val header = FlexRowView(LayoutInternals.getContext(this))
        nodeOf(header).setAttached(true)
        header.setStyle(null)
        header.setClasses("bg-default items-center flex-grow")
        // The fixed height is given in dp and converted for the screen density, e.g. 56 dp becomes
        // 112 px at a density of 2.0.
        header.setFixedHeight(dpToPx(header.context, 56))
        // The whole header row appears only while showDomesticInvestmentAsset is true; the
        // separator in createContentView follows the same subject, so both appear and disappear
        // together.
        showDomesticInvestmentAsset.subscribe(header.yogaVisibility()).addTo(disposable)
        val column = ColumnView(LayoutInternals.getContext(header))
        nodeOf(column).setAttached(true)
        column.setStyle(null)
        // A single status row: the profit and loss title, the amount from
        // displayDomesticInvestmentTotalProfitLoss colored by its color subject, and the yen unit.
        // The trailing lambda runs as containerStyle on the row before its labels are added.
        column.layoutDomesticStocksCardRow(
                R.string.stock_holding_header_profitLoss,
                displayDomesticInvestmentTotalProfitLoss,
                displayDomesticInvestmentTotalProfitLossColor,
                R.string.unit_yen) {
            setClasses("pr-md items-center")
        }
        LayoutInternals.addView(header, column)
        LayoutInternals.addView(this, header)
    }

    /**
     * 選択案内メッセージ行レイアウト.
     */
    private fun ViewManager.layoutSelectMessage() {
        val container = LgView(LayoutInternals.getContext(this))
        nodeOf(container).setAttached(true)
        container.setStyle(null)
        container.setFixedHeight(dpToPx(container.context, 56))
        container.setClasses("bg-secondary justify-center flex-grow")
        // The message container is shown or hidden by showSelectMessage, which the bound model
        // drives.
        showSelectMessage.subscribe(container.yogaVisibility()).addTo(disposable)
        // The message text is resolved once while the layout is built and is not bound to the
        // model, so it stays the same for every binding.
        val message = StringResources.formatMessage(container.context, R.string.M0116)
        val messageLabel = AppCompatTextView(LayoutInternals.getContext(container))
        nodeOf(messageLabel).setAttached(true)
        messageLabel.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, mergeRules(LabelStyle.size8, null)))
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.setClasses("ml-lg")
        LayoutInternals.addView(container, messageLabel)
        LayoutInternals.addView(this, container)
    }

    /**
     * 並び替えドロップダウンレイアウト.
     */
    private fun ViewManager.layoutSortPicker() {
        val pickerRow = FlexRowView(LayoutInternals.getContext(this))
        nodeOf(pickerRow).setAttached(true)
        pickerRow.setStyle(null)
        pickerRow.setFixedHeight(dpToPx(pickerRow.context, 42))
        // The bar background comes from a theme attribute, so it follows the current theme instead
        // of a fixed color.
        pickerRow.mergeStyle { backgroundColorAttr = R.attr.lg_color_filter_background }
        pickerRow.setClasses("flex-grow")
        // showPicker hides or shows the whole bar, both the refinement half and the sort half.
        showPicker.subscribe(pickerRow.yogaVisibility()).addTo(disposable)
        // 絞り込み中表示領域
        val refinementButton = MaskedRippleFrameLayout(LayoutInternals.getContext(pickerRow))
        nodeOf(refinementButton).setAttached(true)
        refinementButton.setStyle(null)
        refinementButton.setClasses("flex-grow flex-basis-0")
        // Tapping the refinement half posts only the event name
        // "ClickInvestmentHoldingRefinement"; what happens next is left to whoever receives the
        // cell event.
        refinementButton.setExclusiveOnClick {
            this@InvestmentHoldingInfoCell.notifyCellEvent("ClickInvestmentHoldingRefinement")
        }
        val refinementRow = FlexRowView(LayoutInternals.getContext(refinementButton))
        nodeOf(refinementRow).setAttached(true)
        refinementRow.setStyle(null)
        refinementRow.setClasses("flex-grow items-center justify-center mx-lg")
        // 絞り込み無しアイコン
        val nonRefinementIcon = AppCompatTextView(LayoutInternals.getContext(refinementRow))
        nodeOf(nonRefinementIcon).setAttached(true)
        nonRefinementIcon.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        nonRefinementIcon.isHorizontalScrollBarEnabled = false
        nonRefinementIcon.isVerticalScrollBarEnabled = false
        nonRefinementIcon.mergeStyle {
            fontSize = dpToPx(it, 18)
            marginRight = dpToPx(it, 4)
            colorAttr = R.attr.lg_color_primary_text
        }
        // This icon listens to the negation of isFiltered and the next icon listens to isFiltered
        // itself, so exactly one of them is visible at a time: false shows this no-refinement icon
        // and true shows the refinement icon.
        isFiltered.not().subscribe(nonRefinementIcon.yogaVisibility()).addTo(disposable)
        LayoutInternals.addView(refinementRow, nonRefinementIcon)
        nonRefinementIcon.setIconicsText("{SS_NON_REFINEMENT}")
        // 絞り込みありアイコン
        val refinementIcon = AppCompatTextView(LayoutInternals.getContext(refinementRow))
        nodeOf(refinementIcon).setAttached(true)
        refinementIcon.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        refinementIcon.isHorizontalScrollBarEnabled = false
        refinementIcon.isVerticalScrollBarEnabled = false
        refinementIcon.mergeStyle {
            fontSize = dpToPx(it, 18)
            marginRight = dpToPx(it, 4)
            colorAttr = R.attr.lg_color_primary_text
        }
        isFiltered.subscribe(refinementIcon.yogaVisibility()).addTo(disposable)
        LayoutInternals.addView(refinementRow, refinementIcon)
        refinementIcon.setIconicsText("{SS_REFINEMENT}")
        // 絞り込み条件表示
        val conditionLabel = AppCompatTextView(LayoutInternals.getContext(refinementRow))
        nodeOf(conditionLabel).setAttached(true)
        conditionLabel.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, mergeRules(LabelStyle.size8, null)))
        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false
        conditionLabel.setClasses("text-primary flex-shrink")
        // The condition text is kept to one line with an ellipsis at the end, and flex-shrink lets
        // it narrow, so a long condition is cut off instead of pushing the icon or the sort half
        // aside.
        conditionLabel.maxLines = 1
        conditionLabel.ellipsize = TextUtils.TruncateAt.END
        formattedRefinementCondition.subscribe(conditionLabel.textWithLayout()).addTo(disposable)
        LayoutInternals.addView(refinementRow, conditionLabel)
        LayoutInternals.addView(refinementButton, refinementRow)
        LayoutInternals.addView(pickerRow, refinementButton)
        // 並び替え種別選択領域
        val sortArea = LgView(LayoutInternals.getContext(pickerRow))
        nodeOf(sortArea).setAttached(true)
        sortArea.setStyle(null)
        // Both halves of the bar use flex-grow with flex-basis-0, so they split the width equally,
        // and border-l draws the divider line between them.
        sortArea.setClasses("flex-grow flex-basis-0 border-l border-light")
        // The 6 dp vertical margin here shortens the divider line, while the -6 dp margin on the
        // inner view cancels it for the content. In a 42 dp bar the border therefore spans about
        // 30 dp, while the tappable area inside still spans the full 42 dp.
        sortArea.mergeStyle { marginVertical = dpToPx(sortArea.context, 6) }
        val sortAreaInner = LgView(LayoutInternals.getContext(sortArea))
        nodeOf(sortAreaInner).setAttached(true)
        sortAreaInner.setStyle(null)
        sortAreaInner.setClasses("flex-grow items-center justify-center")
        sortAreaInner.mergeStyle { marginVertical = dpToPx(sortAreaInner.context, -6) }
        val sortButton = MaskedRippleFrameLayout(LayoutInternals.getContext(sortAreaInner))
        nodeOf(sortButton).setAttached(true)
        sortButton.setStyle(null)
        // The sort button has a fixed width of 148 dp, so the label and icon inside keep the same
        // footprint whatever sort type is shown.
        sortButton.mergeStyle { width = dpToPx(sortButton.context, 148) }
        val sortButtonRow = FlexRowView(LayoutInternals.getContext(sortButton))
        nodeOf(sortButtonRow).setAttached(true)
        sortButtonRow.setStyle(null)
        sortButtonRow.setClasses("items-center m-xs")
        val titleContainer = LgView(LayoutInternals.getContext(sortButtonRow))
        nodeOf(titleContainer).setAttached(true)
        titleContainer.setStyle(PickerButtonStyle.TitleLabelContainer.rule)
        titleContainer.mergeStyle { marginRight = dpToPx(titleContainer.context, 6) }
        val sortTypeLabel = AppCompatTextView(LayoutInternals.getContext(titleContainer))
        nodeOf(sortTypeLabel).setAttached(true)
        sortTypeLabel.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, mergeRules(LabelStyle.size8, null)))
        sortTypeLabel.isHorizontalScrollBarEnabled = false
        sortTypeLabel.isVerticalScrollBarEnabled = false
        // sortTypePicker is public, so holders of the cell can observe the current choice, which
        // the bound model feeds into it. A present sort type becomes its localized name; an empty
        // optional, or a null name, goes through mapOrDefault before the text is set.
        sortTypePicker
                .mapOptional { sortType -> sortType?.getLocalizedName(sortTypeLabel.context) }
                .mapOrDefault()
                .subscribe(RxTextView.text(sortTypeLabel))
                .addTo(disposable)
        sortTypeLabel.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            // A negative attribute id in a state set means "not in that state", so a disabled
            // label takes the disabled text color and an enabled one takes the primary text color.
            setStateStyleList(StateStyleList().apply {
                addState(intArrayOf(-android.R.attr.state_enabled), styleOf { colorAttr = R.attr.lg_color_disabled_text })
                addState(intArrayOf(android.R.attr.state_enabled), styleOf { colorAttr = R.attr.lg_color_primary_text })
            })
        }
        // Auto-resize together with a single line keeps longer localized sort names inside the
        // fixed button width.
        sortTypeLabel.applyAutoResize(true)
        sortTypeLabel.maxLines = 1
        LayoutInternals.addView(titleContainer, sortTypeLabel)
        LayoutInternals.addView(sortButtonRow, titleContainer)
        // 並び替えアイコン
        val sortIcon = AppCompatTextView(LayoutInternals.getContext(sortButtonRow))
        nodeOf(sortIcon).setAttached(true)
        // The sort icon adds conditionAreaIcon on top of the shared base label style instead of
        // the inline font size and margin used by the refinement icons.
        sortIcon.setStyle(mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, FormComponentStyle.conditionAreaIcon))
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        LayoutInternals.addView(sortButtonRow, sortIcon)
        sortIcon.setIconicsText("{SS_SORT_BAR}")
        LayoutInternals.addView(sortButton, sortButtonRow)
        // Tapping the sort button posts only "ClickInvestmentHoldingPicker"; the picker itself is
        // not opened by this cell.
        sortButton.setExclusiveOnClick {
            this@InvestmentHoldingInfoCell.notifyCellEvent("ClickInvestmentHoldingPicker")
        }
        LayoutInternals.addView(sortAreaInner, sortButton)
        LayoutInternals.addView(sortArea, sortAreaInner)
        LayoutInternals.addView(pickerRow, sortArea)
        LayoutInternals.addView(this, pickerRow)
    }

    /**
     * レイアウト.
     * @param ctx 画面コンテキスト
     * @return 画面ルートビュー
     */
    override fun createContentView(ctx: UiContext<View>): View {
        // Called before any view is built. For each model it returns a CompositeDisposable that
        // holds only the forwarding from the model's streams into the cell subjects, kept apart
        // from the cell-level disposable the views use. Because the targets are BehaviorSubjects,
        // views that subscribe later still receive the latest forwarded value.
        // formattedRefinementCondition is the one model stream that needs the context to be built.
        bindOnAttachedWithCellUpdate { model ->
            CompositeDisposable().apply {
                // 保有投資信託並び替え種別選択ドロップダウンの表示可否
                model.showPicker.subscribe(showPicker::onNext).addTo(this)
                // 保有投資信託並び替え種別選択ドロップダウン選択値変更通知
                model.sortTypePicker.subscribe(sortTypePicker::onNext).addTo(this)
                // 選択案内メッセージの表示可否
                model.showSelectMessage.subscribe(showSelectMessage::onNext).addTo(this)
                // 国内投資信託欄の表示可否
                model.showDomesticInvestmentAsset.subscribe(showDomesticInvestmentAsset::onNext).addTo(this)
                // 評価損益
                model.displayDomesticInvestmentTotalProfitLoss
                        .subscribe(displayDomesticInvestmentTotalProfitLoss::onNext).addTo(this)
                // 評価損益_評価損益文字色
                model.displayDomesticInvestmentTotalProfitLossColor
                        .subscribe(displayDomesticInvestmentTotalProfitLossColor::onNext).addTo(this)
                // インデックス絞り込み有無チェック
                model.isFiltered.subscribe(isFiltered::onNext).addTo(this)
                // 整形済み絞り込み条件表示字列
                model.formattedRefinementCondition(context).subscribe(formattedRefinementCondition::onNext).addTo(this)
            }
        }
        // The root takes the fragment container style, and its children are added in this order:
        // the message, the header, the separator and the sort bar.
        val root = StyledFrameLayout(LayoutInternals.getContext(ctx))
        nodeOf(root).setAttached(true)
        root.setStyle(ViewStyle.fragmentContainer)
        root.layoutSelectMessage()
        root.layoutInvestmentHoldingHeader()
        // 区切り線
        val separator = LgView(LayoutInternals.getContext(root))
        nodeOf(separator).setAttached(true)
        separator.setStyle(null)
        separator.mergeStyle {
            // The separator is half a dp tall, so the Float overload of the conversion is used;
            // e.g. at a density of 4.0 it gives 2 px.
            setHeight(dpToPxFloat(separator.context, 0.5f))
            border = Border.forContext(it).solid().width().colorAttr(R.attr.lg_color_asset_holding_info_border).build()
        }
        // The separator is tied to the same subject as the header, so it never shows without the
        // profit and loss row.
        showDomesticInvestmentAsset.subscribe(separator.yogaVisibility()).addTo(disposable)
        LayoutInternals.addView(root, separator)
        root.layoutSortPicker()
        // The finished root is added to the layout context and also returned, as createContentView
        // requires.
        LayoutInternals.addView(ctx, root)
        return root
    }

    companion object
}
