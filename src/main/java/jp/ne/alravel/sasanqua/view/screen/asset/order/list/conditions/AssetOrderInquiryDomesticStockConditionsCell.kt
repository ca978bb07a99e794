/*
 * Builds a list cell with a filter bar for the domestic stock order-status list: a refinement
 * button on the left and a sort-type picker button on the right, over a 10dp spacer. When the
 * bound DomesticOrderConditions is attached, its refinement icon, refinement text and sort-type
 * streams are forwarded into the cell's three subjects. The labels built in layoutPickerView
 * subscribe to those subjects, so what is shown follows whatever the bound model emits. Taps do
 * not change state here; each button only raises a named cell event for the delegate to handle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.filterPresent
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.select.PickerButtonStyle
import app.util.getLocalizedName

/**
 * 現物注文状況 絞込み条件設定のセルクラス.
 */
class AssetOrderInquiryDomesticStockConditionsCell(
        context: Context
) : BindingListCell<DomesticOrderConditions>(context), DelegateOwner {
    /**
     * Holds the delegate that receives the event names this cell raises through notifyCellEvent
     * from its two buttons.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Carries the icon name from the bound model to the refinement icon label, which wraps it in
     * braces before showing it.
     */
    private val refinementIcon = createSubject<String>()
    /**
     * Carries the condition summary text from the bound model to the single-line refinement text
     * label.
     */
    private val refinementText = createSubject<String>()
    /**
     * 並び替え種別ピッカーの表示更新のSubject.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<OrderInquiryDomesticStockSortType>> = BehaviorSubject.create<RxOptional<OrderInquiryDomesticStockSortType>>()

    /**
     * Builds the 40dp filter row and adds it to the given manager. Both halves use flex-grow with
     * flex-basis-0, so each takes half the width whatever its content. Subscriptions made while
     * building go into the cell's disposable, not the per-binding composite from
     * createContentView.
     */
    private fun layoutPickerView(manager: ViewManager) {
        val pickerRow = FlexRowView(ViewBuilder.getContext(manager)).apply {
            ViewStyler.of(this).setStyleEnabled(true)
            applyStyle(null)
            setViewHeight(DimensionUtils.dp(context, 40))
            mergeStyle { backgroundColorAttr = R.attr.lg_color_filter_background }

            // 絞込み条件ボタン
            val refinementButton = MaskedRippleFrameLayout(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setStyleEnabled(true)
                applyStyle(null)
                // Together with the same classes on sortArea, this splits the row evenly: in a
                // 360dp-wide row, each half gets 180dp.
                applyClasses("flex-grow flex-basis-0")
                val refinementRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setStyleEnabled(true)
                    applyStyle(null)
                    applyClasses("flex-grow items-center justify-center px-md")
                    val iconStyle = combineRules(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, null)
                    val refinementIconLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        ViewStyler.of(this).setStyleEnabled(true)
                        applyStyle(iconStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // Each emitted name becomes an iconics token, so a name x is shown as the
                        // icon "{x}".
                        refinementIcon
                                .subscribe { setIconicsText("{$it}") }
                                .addTo(disposable)
                        mergeStyle {
                            textSizePx = DimensionUtils.dp(it, 18)
                            marginRight = DimensionUtils.dp(it, 4)
                            textColorAttr = R.attr.lg_color_primary_text
                        }
                    }
                    ViewBuilder.addView(this, refinementIconLabel)
                    refinementIconLabel.setIconicsText("{}")

                    val refinementTextLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        ViewStyler.of(this).setStyleEnabled(true)
                        applyStyle(combineRules(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize,
                                combineRules(LabelStyle.sizeXXS, null)))
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // flex-shrink lets this label give up width before the icon does, so a
                        // long summary is cut off rather than pushing the icon out of the row.
                        applyClasses("text-primary flex-shrink")
                        maxLines = 1
                        // With maxLines 1, overflowing text ends in an ellipsis, which keeps the
                        // label inside the fixed 40dp row height.
                        ellipsize = TextUtils.TruncateAt.END
                        refinementText
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                    }
                    ViewBuilder.addView(this, refinementTextLabel)
                }
                ViewBuilder.addView(this, refinementRow)

                // Raises the event by its string name, so this name must match the one the
                // delegate checks for.
                setExclusiveOnClick {
                    this@AssetOrderInquiryDomesticStockConditionsCell.notifyCellEvent("ClickAssetOrderInquiryRefinement")
                }
            }
            ViewBuilder.addView(this, refinementButton)

            // 並び替えボタン（左側に仕切り線）
            val sortArea = LgView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setStyleEnabled(true)
                applyStyle(null)
                applyClasses("flex-grow flex-basis-0 border-l border-light")
                // The 6dp vertical margins shorten sortArea and its left border line. In the 40dp
                // row, the divider spans 40 − 2×6 = 28dp.
                mergeStyle { marginVertical = DimensionUtils.dp(this@apply.context, 6) }
                val sortCenter = LgView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setStyleEnabled(true)
                    applyStyle(null)
                    applyClasses("flex-grow items-center justify-center")
                    // The −6dp margins undo the parent's inset, so the tappable sort area again
                    // spans 28 + 2×6 = 40dp, the full row height, while the divider stays short.
                    mergeStyle { marginVertical = DimensionUtils.dp(this@apply.context, -6) }
                    val sortButton = MaskedRippleFrameLayout(ViewBuilder.getContext(this)).apply {
                        ViewStyler.of(this).setStyleEnabled(true)
                        applyStyle(null)
                        // The fixed 148dp width keeps the sort button the same size whatever type
                        // name is chosen, centred in its half by sortCenter.
                        mergeStyle { width = DimensionUtils.dp(this@apply.context, 148) }
                        val sortRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                            ViewStyler.of(this).setStyleEnabled(true)
                            applyStyle(null)
                            applyClasses("items-center m-xs")
                            val titleContainer = LgView(ViewBuilder.getContext(this)).apply {
                                ViewStyler.of(this).setStyleEnabled(true)
                                applyStyle(PickerButtonStyle.TitleLabelContainer.rule)
                                mergeStyle { marginRight = DimensionUtils.dp(this@apply.context, 6) }
                                val sortTypeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                                    ViewStyler.of(this).setStyleEnabled(true)
                                    applyStyle(combineRules(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize,
                                            combineRules(LabelStyle.sizeXXS, null)))
                                    isHorizontalScrollBarEnabled = false
                                    isVerticalScrollBarEnabled = false

                                    // 選択中の並び替え種別の名称を表示する.
                                    sortTypePicker
                                            .mapOptional { type -> type?.getLocalizedName(this@apply.context) }
                                            .filterPresent()
                                            .subscribe(RxTextView.text(this))
                                            .addTo(disposable)

                                    // Colours the text by enabled state: the disabled colour when
                                    // state_enabled is absent (the negated attribute), and the
                                    // primary text colour when it is present.
                                    mergeStyle {
                                        gravity = Gravity.CENTER_VERTICAL
                                        val colorStates = StateStyleList()
                                        colorStates.add(intArrayOf(-android.R.attr.state_enabled),
                                                styleOf { textColorAttr = R.attr.lg_color_disabled_text })
                                        colorStates.add(intArrayOf(android.R.attr.state_enabled),
                                                styleOf { textColorAttr = R.attr.lg_color_primary_text })
                                        stateStyles = colorStates
                                    }

                                    // With a single line and auto-resize, a longer localized name
                                    // shrinks its text size to fit the fixed button width instead
                                    // of wrapping.
                                    applyAutoResize(true)
                                    maxLines = 1
                                }
                                ViewBuilder.addView(this, sortTypeLabel)
                            }
                            ViewBuilder.addView(this, titleContainer)

                            val sortIcon = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                                ViewStyler.of(this).setStyleEnabled(true)
                                applyStyle(combineRules(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize,
                                        FormComponentStyle.conditionAreaIcon))
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                            }
                            ViewBuilder.addView(this, sortIcon)
                            // The sort icon is static, unlike the refinement icon, which follows
                            // refinementIcon.
                            sortIcon.setIconicsText("{SS_SORT_BAR}")
                        }
                        ViewBuilder.addView(this, sortRow)

                        // Raises the sort event by name. The picker itself is not opened here; the
                        // delegate must act on this event.
                        setExclusiveOnClick {
                            this@AssetOrderInquiryDomesticStockConditionsCell.notifyCellEvent("ClickAssetOrderInquirySort")
                        }
                    }
                    ViewBuilder.addView(this, sortButton)
                }
                ViewBuilder.addView(this, sortCenter)
            }
            ViewBuilder.addView(this, sortArea)
        }
        ViewBuilder.addView(manager, pickerRow)
    }

    /**
     * Registers the model binding first, then builds the view tree and returns its root container.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        // For each attached model, subscribes its three streams into the cell's subjects. The
        // returned composite holds just these subscriptions for this binding, apart from the label
        // subscriptions kept in disposable.
        bindOnAttachedWithCellUpdate {
            val composite = CompositeDisposable()
            it.refinementIcon()
                    .subscribe(refinementIcon::onNext)
                    .addTo(composite)

            // Unlike the icon stream, the text stream is built from the cell's context.
            it.refinementText(context)
                    .subscribe(refinementText::onNext)
                    .addTo(composite)

            // Forwarded into the BehaviorSubject, so a value emitted here stays available to the
            // sort-type label as its latest value.
            it.sortTypePicker
                    .subscribe(sortTypePicker::onNext)
                    .addTo(composite)
            composite
        }

        val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx)).apply {
            ViewStyler.of(this).setStyleEnabled(true)
            applyStyle(ViewStyle.fragmentContainer)
            // The filter row is added before the spacer, so it comes first among the container's
            // children.
            layoutPickerView(this)
            // 下部の区切りスペース.
            val spacer = LgView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setStyleEnabled(true)
                applyStyle(null)
                applyClasses("bg-secondary")
                // The 10dp bg-secondary spacer sets this cell apart from the content that follows
                // it.
                setViewHeight(DimensionUtils.dp(context, 10))
            }
            ViewBuilder.addView(this, spacer)
        }
        ViewBuilder.addView(uiCtx, container)
        // The same container that was added to uiCtx is returned as the cell's content view.
        return container
    }

    companion object
}
