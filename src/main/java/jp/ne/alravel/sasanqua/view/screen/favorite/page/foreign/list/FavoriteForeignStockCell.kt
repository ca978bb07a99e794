/*
 * Builds the row view for one favorite foreign stock in a list: a ripple frame that holds a flex
 * row with three columns. The columns are a fixed 120dip name/ticker column, a flexible price
 * column, and a fixed 88dip column for change, change ratio and price time. Each label subscribes
 * to a stream from vm and adds that subscription to disposable. Tapping the frame reports this
 * cell through notifySelected. Every view is fully set up inside its own apply block and only then
 * attached with AnkoInternals.addView.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setOnClickExclusive
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

/**
 * A BindingListCell over ForeignStockCellModel that implements DelegateOwner so the click handler
 * can hand this cell to notifySelected.
 */
class FavoriteForeignStockCell(
    context: Context) : BindingListCell<ForeignStockCellModel>(context), DelegateOwner{

    /**
     * Starts as null and is never set by this class, so it holds whatever is assigned from
     * outside.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Builds the whole view tree in one pass, attaches the root to uiCtx and returns that same
     * root; children are added in the order nameColumn, priceColumn, changeColumn, which is their
     * left-to-right order in the row.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val maskedRipple = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx)).apply {
            ViewStyler.of(this).enabled(true)
            applyRule(null)
            // Inside apply, this is the MaskedRippleFrameLayout, so the labeled
            // this@FavoriteForeignStockCell is needed to pass the cell itself rather than the
            // layout.
            setOnClickExclusive {
                notifySelected(this@FavoriteForeignStockCell)
            }
            applyClasses("ml-md pr-md py-sm border-b-0.5 border-light")

            val flexRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).enabled(true)
                applyRule(null)
                // flex-grow lets the row fill the ripple frame, so the flexible price column has
                // space to expand into.
                applyClasses("flex-grow")

                val nameColumn = LgView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).enabled(true)
                    applyRule(null)
                    applyClasses("justify-center")
                    mergeStyle {
                        // This fixed width, together with maxLines and ellipsize on the name label
                        // below, keeps a long name from widening the column.
                        width = it.dip(120)
                    }

                    // 銘柄名称
                    val nameRule = combineRules(LabelStyle.size7, null)
                    // Each label's own rule is passed last, after the shared defaultText, size5
                    // and normalFont rules; every label in this cell repeats the same pattern.
                    val nameStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.normalFont, nameRule)
                    val nameLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).enabled(true)
                        applyRule(nameStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("font-text-bold")
                        // One line with an end ellipsis keeps every row the same height whatever
                        // the name's length.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END

                        // The name and ticker labels bind through textWithLayout, while the price,
                        // change, ratio and time labels bind through RxBinding's text().
                        vm.name(context)
                            .subscribe(textWithLayout()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, nameLabel)

                    // 銘柄コード・市場
                    val tickerRule = combineRules(LabelStyle.subText, null)
                    val tickerStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.normalFont, tickerRule)
                    val tickerLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).enabled(true)
                        applyRule(tickerStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        mergeStyle {
                            // Gives the ticker and market line its colour from a theme attribute
                            // instead of a fixed colour.
                            setColorAttr(R.attr.lg_color_dark_gray)
                        }
                        applyAutoResize(true)
                        vm.tickerWithRegion(context)
                            .subscribe(textWithLayout()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, tickerLabel)
                }
                AnkoInternals.addView(this, nameColumn)

                val priceColumn = LgView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).enabled(true)
                    applyRule(null)
                    // Only this column grows and shrinks, so it takes the width left after the two
                    // fixed columns: with an inner row width of 340dip it gets 340 − 120 − 88 =
                    // 132dip.
                    applyClasses("flex-grow flex-shrink justify-center")

                    // 現在値
                    val numberRule = LabelStyle.numberText.merge(null)
                    val priceRule = combineRules(LabelStyle.size3, numberRule)
                    val priceStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.normalFont, priceRule)
                    val priceLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).enabled(true)
                        applyRule(priceStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("flex-grow")
                        applyAutoResize(true)

                        // The price is bound with text() alone; unlike the change labels, it gets
                        // no colour stream, so its colour comes only from its style.
                        vm.formattedPrice(context)
                            .subscribe(text()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, priceLabel)
                }
                AnkoInternals.addView(this, priceColumn)

                val changeColumn = LgView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).enabled(true)
                    applyRule(null)
                    applyClasses("justify-center")
                    mergeStyle {
                        width = it.dip(88)
                    }

                    // 増減値
                    val changeRule = combineRules(LabelStyle.subText, null)
                    val changeStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.normalFont, changeRule)
                    val changeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).enabled(true)
                        applyRule(changeStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        mergeStyle {
                            // End gravity aligns the change, ratio and time labels to the end edge
                            // of the 88dip column, so their digits line up from row to row.
                            gravity = Gravity.END
                        }
                        applyAutoResize(true)

                        // The text and colour come from separate streams, so each can update on
                        // its own; both subscriptions go into the same disposable and are disposed
                        // together.
                        vm.formattedChange(context).subscribe(text()).addTo(disposable)
                        vm.changeColor(context).subscribe(color()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, changeLabel)

                    // 増減率
                    val changeRatioRule = combineRules(LabelStyle.subText, null)
                    val changeRatioStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.normalFont, changeRatioRule)
                    val changeRatioLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).enabled(true)
                        applyRule(changeRatioStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        mergeStyle {
                            gravity = Gravity.END
                        }
                        applyAutoResize(true)

                        // Mirrors the change label but reads the ratio and its own colour stream,
                        // so the two values can be coloured independently.
                        vm.formattedChangeRatio(context).subscribe(text()).addTo(disposable)
                        vm.changeRatioColor(context).subscribe(color()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, changeRatioLabel)

                    // Price日時
                    val dateTimeRule = combineRules(LabelStyle.subText, null)
                    val dateTimeStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.normalFont, dateTimeRule)
                    val dateTimeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).enabled(true)
                        applyRule(dateTimeStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // The utility classes are applied after applyRule, as with the name label,
                        // to set the smaller size and grey colour for the timestamp.
                        applyClasses("text-3xs text-dark-gray")
                        mergeStyle {
                            gravity = Gravity.END
                        }
                        applyAutoResize(true)

                        vm.formattedPriceDateTime(context).subscribe(text()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, dateTimeLabel)
                }
                AnkoInternals.addView(this, changeColumn)
            }
            AnkoInternals.addView(this, flexRow)
        }
        // Only the ripple frame is attached to uiCtx; everything else hangs under it, and it is
        // also the view returned to the caller.
        AnkoInternals.addView(uiCtx, maskedRipple)
        return maskedRipple
    }
}
