/*
 * Builds a stock holding card as a view tree, with every label bound to one shared Observable of
 * an optional cell model. Each subscription is added to the passed CompositeDisposable, so the
 * caller ends all bindings for a card at once. layoutStockInfoCard stacks an optional header
 * callback, then the upper area (name, code and deposit type over the current value and
 * profit/loss, sized from cardHeight), then the detail area, then an optional footer. The detail
 * area's visibility, row heights and the upper area's bottom margin all follow detailOpened from
 * the model. layoutStockInfoCardOpenDetailArea builds the open/close row that calls onTap, but
 * nothing in this file changes detailOpened, so the tap handler must push a new model into
 * cellModel for the detail to open or close.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text

import app.util.getLocalizedName

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground

import org.jetbrains.anko.dip

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToDefaultBoolean
import simplex.laguna.core.rx.mapToText
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.lgColumn
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgView

/**
 * Full form of the card builder. When withMargin is false the card gets neither the margin classes
 * nor the card background. The header and footer callbacks receive the card's root view, and the
 * order of the calls fixes the order of the children.
 */
fun ViewManager.layoutStockInfoCard(
    cardHeight: Int,
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    withMargin: Boolean = true,
    disposable: CompositeDisposable,
    footer: ((ViewGroup) -> Unit)? = null,
    header: ((ViewGroup) -> Unit)? = null
) {
    // This root view is the ViewGroup handed to both header and footer.
    lgView {
        if (withMargin) {
            styleClass("mx-md my-xs")
            mergeStyle {
                // The label picks the card view's context, because inside the mergeStyle block the
                // receiver is the style builder, not the view.
                applyRule(ViewStyle.cardBackground, this@lgView.context)
            }
        }
        // Runs before any child is added, so anything the header adds sits above the upper area.
        header?.invoke(this)

        // header
        layoutUpperArea(
            cardHeight = cardHeight,
            cellModel = cellModel,
            disposable = disposable
        )

        // detail
        layoutDetailArea(
            cellModel = cellModel,
            footerExists = footer != null,
            disposable = disposable
        )

        // footer view
        footer?.invoke(this)
    }
}

/**
 * The holding cell's form: [detailListener] adds the open/close row under the detail area and
 * [selectionListener] makes the card report its selection.
 */
fun ViewManager.layoutStockInfoCard(
    cardHeight: Int,
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    disposables: CompositeDisposable,
    detailListener: ViewManager.() -> Unit,
    selectionListener: View.() -> Unit
) = layoutStockInfoCard(
    cardHeight = cardHeight,
    cellModel = cellModel,
    disposable = disposables,
    footer = { it.detailListener() },
    header = { it.selectionListener() }
)

/**
 * Builds the row that toggles the detail area. The icon is chosen once from opened and is not
 * bound to cellModel, so the row must be built again to change the icon. The label text alone
 * follows the stream.
 */
fun ViewManager.layoutStockInfoCardOpenDetailArea(
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    disposable: CompositeDisposable,
    opened: Boolean,
    onTap: () -> Unit
) {
    lgView {
        styleClass("items-center pr-md py-xs")

        // The click handler is set on this row, so a tap on either the label or the icon calls
        // onTap.
        lgRow {
            styleClass("justify-end")

            lgLabelXXS {
                styleClass("text-primary")
                cellModel.openDetailLabel()
                    .subscribe(textWithLayout()).addTo(disposable)
            }

            // open/close icon
            if (opened) {
                // Both icon branches share this style and differ only in the icon token.
                lgLabel {
                    mergeStyle {
                        colorAttr = R.attr.lg_color_primary
                        fontSize = it.dip(16)
                        gravity = Gravity.CENTER
                    }
                }.setIconicsText("{SS_CLOSE}")
            } else {
                lgLabel {
                    mergeStyle {
                        colorAttr = R.attr.lg_color_primary
                        fontSize = it.dip(16)
                        gravity = Gravity.CENTER
                    }
                }.setIconicsText("{SS_OPEN}")
            }

            // toggles the detail on tap
            setExclusiveOnClick {
                onTap()
            }
        }
    }
}

/**
 * Builds the top line of the card: name, code and deposit type, each label cardHeight / 3 high.
 * Integer division drops the remainder, so with cardHeight 100 each label is 33 px.
 */
private fun ViewManager.cardHeaderUpper(
    cardHeight: Int,
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    disposable: CompositeDisposable
) {
    lgView {
        styleClass("flex-row items-center")

        // name
        lgLabel(style = combineRules(LabelStyle.heading, null)) {
            styleClass("font-text-bold mr-xs")
            mergeStyle {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                height = cardHeight / 3
            }
            cellModel.name()
                .subscribe(textWithLayout()).addTo(disposable)
        }

        // code
        lgLabelXXS {
            styleClass("mr-xs")
            mergeStyle {
                colorAttr = R.attr.lg_color_dark_gray
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                height = cardHeight / 3
            }
            // Yields an empty optional when the model is absent or has no data, and mapToText
            // turns that into the label text.
            cellModel.mapOptional { it?.data?.code }
                .mapToText()
                .subscribe(textWithLayout()).addTo(disposable)
        }

        // deposit type
        lgLabelXXS {
            // With a basis of 0 and grow, the deposit type takes whatever width the name and code
            // leave, and auto-resize shrinks its text to fit.
            styleClass("flex-basis-0 flex-grow")
            mergeStyle {
                colorAttr = R.attr.lg_color_dark_gray
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                height = cardHeight / 3
            }
            applyAutoResize(true)
            // The localized name needs a Context, taken from this label view.
            cellModel.mapOptional { it?.data?.depositType?.getLocalizedName(context) }
                .mapToText()
                .subscribe(text()).addTo(disposable)
        }
    }
}

/**
 * Builds two rows under the top line: current value with a yen unit, then profit/loss. The caption
 * labels are cardHeight / 3 high with bottom gravity, so they line up with the foot of the larger
 * number.
 */
private fun ViewManager.cardHeaderLower(
    cardHeight: Int,
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    disposable: CompositeDisposable
) {
    lgView {
        lgRow {
            lgLabel(context.getString(R.string.asset_holding_stock_current_value)) {
                styleClass("text-2xs text-dark-gray")
                mergeStyle {
                    gravity = Gravity.BOTTOM
                    height = cardHeight / 3
                }
            }
            // The value can both grow and shrink, so it fills the space between the caption and
            // the unit. Auto-resize shrinks the text rather than letting it push the unit out.
            lgLabel(style = LabelStyle.number.merge(null)) {
                styleClass("text-md mr-3xs flex-grow flex-shrink")
                applyAutoResize(true)
                cellModel.currentValue()
                    .subscribe(text()).addTo(disposable)
            }
            lgLabel(context.getString(R.string.unit_yen)) {
                styleClass("text-2xs")
                mergeStyle {
                    gravity = Gravity.BOTTOM
                    // The 4dp bottom padding raises the small unit so that it sits level with the
                    // base of the larger value text.
                    bottomPadding = dip(4)
                }
            }
        }

        lgRow {
            mergeStyle {
                // The negative 4dp top margin pulls the profit/loss row up against the value row,
                // which keeps the three cardHeight / 3 parts close to the fixed cardHeight of the
                // upper area.
                topMargin = dip(-4)
                height = cardHeight / 3
            }

            lgLabel(context.getString(R.string.asset_holding_stock_profit_loss)) {
                styleClass("text-2xs text-dark-gray")
            }

            lgLabel {
                // A basis of 0 with grow lets the value take all width after the caption and align
                // right.
                styleClass("text-xs flex-grow flex-basis-0 text-align-right")
                applyAutoResize(true)
                cellModel.profitLoss(context)
                    .subscribe(text()).addTo(disposable)
            }
        }
    }
}

/**
 * Builds the detail area of two rows, each with two columns split by a 14dp spacer. The
 * container's visibility and each row's height (52dp open, 0 closed) come from separate
 * subscriptions to detailOpened. mapToDefaultBoolean supplies a value when the model or the flag
 * is absent.
 */
private fun ViewManager.layoutDetailArea(
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    footerExists: Boolean,
    disposable: CompositeDisposable
) {
    lgView {
        styleClass("px-md pt-2xs pb-xs")
        // Shows or hides the whole detail area as detailOpened changes.
        cellModel
            .mapOptional { it?.detailOpened }
            .mapToDefaultBoolean()
            .subscribe(yogaVisibility()).addTo(disposable)

        lgRow {
            // The row's height is set on every emission, on top of the container's visibility, so
            // a closed row takes no space.
            cellModel
                .mapOptional { it?.detailOpened }
                .mapToDefaultBoolean()
                .subscribe { detailOpened ->
                    mergeStyle {
                        // collapse the row while the detail is closed
                        height = if (detailOpened) dip(52) else dip(0)
                    }
                }.addTo(disposable)

            // Left column: a position amount caption over a value row. The bottom border on each
            // column draws a line under it.
            lgColumn {
                styleClass("py-xs justify-between border-b-0.5 border-light")
                lgLabelXXS(style = styleOf {
                    colorAttr = R.attr.lg_color_dark_gray
                }) {
                    applyAutoResize(true)
                    cellModel.positionAmount(context)
                        .subscribe(textWithLayout()).addTo(disposable)
                }
                // position amount and order amount
                lgRow {
                    styleClass("justify-end items-center")
                    // Basis 0 with grow 3 against grow 2 splits the width left after the 4dp
                    // spacer 3:2. With 100 px left, the position amount gets 60 and the order
                    // amount 40.
                    lgLabelXXS(style = LabelStyle.number.merge(null)) {
                        styleClass("flex-basis-0 flex-grow-3")
                        mergeStyle {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        applyAutoResize(true)
                        cellModel.positionAmountValue()
                            .subscribe(textWithLayout()).addTo(disposable)
                    }
                    lgView {
                        setLayoutWidth(dip(4))
                    }
                    lgLabelXXS(style = LabelStyle.number.merge(null)) {
                        styleClass("flex-basis-0 flex-grow-2 text-primary")
                        mergeStyle {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        applyAutoResize(true)
                        cellModel.orderAmount(context)
                            .subscribe(textWithLayout()).addTo(disposable)
                        // The order amount label's visibility follows hasOrderAmount, separately
                        // from the detail area's own visibility.
                        cellModel.hasOrderAmount()
                            .subscribe(yogaVisibility()).addTo(disposable)
                    }
                }
            }
            lgView {
                setLayoutWidth(dip(14))
            }
            lgColumn {
                styleClass("py-xs justify-between border-b-0.5 border-light")
                // The caption is a literal string here, whereas the captions in the header rows
                // come from string resources.
                addLabelText("取得コスト", styleOf {
                    colorAttr = R.attr.lg_color_dark_gray
                })
                // A fixed 20dp holder gives the value a set height, so this column lines up with
                // the left column's value row.
                lgView {
                    setLayoutHeight(dip(20))
                    lgLabelXXS(style = LabelStyle.number.merge(null)) {
                        styleClass("flex-shrink")
                        applyAutoResize(true)
                        cellModel.acquisitionCost(context)
                            .subscribe(text()).addTo(disposable)
                    }
                }
            }
        }

        // Second detail row, with the same open/closed height rule as the first.
        lgRow {
            cellModel
                .mapOptional { it?.detailOpened }
                .mapToDefaultBoolean()
                .subscribe { detailOpened ->
                    mergeStyle {
                        // collapse the row while the detail is closed
                        height = if (detailOpened && footerExists) dip(52) else if (detailOpened && !footerExists) dip(52) else dip(0)
                    }
                }.addTo(disposable)

            lgColumn {
                styleClass("py-xs justify-between border-b-0.5 border-light")
                addLabelText("取得金額", styleOf {
                    colorAttr = R.attr.lg_color_dark_gray
                })
                lgView {
                    setLayoutHeight(dip(20))
                    lgLabelXXS(style = LabelStyle.number.merge(null)) {
                        styleClass("flex-shrink")
                        applyAutoResize(true)
                        cellModel.acquisitionPrice(context)
                            .subscribe(text()).addTo(disposable)
                    }
                }
            }
            lgView {
                setLayoutWidth(dip(14))
            }
            lgColumn {
                styleClass("py-xs justify-between border-b-0.5 border-light")
                // This caption label auto-resizes, so the longer text still fits the column width.
                lgLabelXXS("現在値（前日比）", styleOf {
                    colorAttr = R.attr.lg_color_dark_gray
                }) {
                    applyAutoResize(true)
                }
                lgRow {
                    styleClass("justify-end items-center")
                    // Grow 2 against grow 1 gives the current price two thirds of the width after
                    // the spacer and the day difference one third.
                    lgLabelXXS(style = LabelStyle.number.merge(null)) {
                        styleClass("flex-basis-0 flex-grow-2")
                        mergeStyle {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        applyAutoResize(true)
                        cellModel.currentPrice(context)
                            .subscribe(textWithLayout()).addTo(disposable)
                    }
                    lgView {
                        setLayoutWidth(dip(4))
                    }
                    lgLabelXXS(style = LabelStyle.number.merge(null)) {
                        styleClass("flex-basis-0 flex-grow")
                        mergeStyle {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        applyAutoResize(true)
                        cellModel.priceDayDifference(context)
                            .subscribe(textWithLayout()).addTo(disposable)
                        // The text color of the day difference follows its own stream, separately
                        // from the text.
                        cellModel.priceDayDifferenceColor(context)
                            .subscribe(color()).addTo(disposable)
                    }
                }
            }
        }
    }
}

/**
 * Builds the upper area, which gets an 8dp bottom margin while the detail is open and none while
 * it is closed. Inside it, a view of exactly cardHeight holds the top line and the value rows.
 */
private fun ViewManager.layoutUpperArea(
    cardHeight: Int,
    cellModel: Observable<RxOptional<CyveTraCellModel>>,
    disposable: CompositeDisposable
) {
    lgView {
        styleClass("px-md pt-md")

        cellModel
            .mapOptional { it?.detailOpened }
            .mapToDefaultBoolean()
            .subscribe {
                // 開かれてたらmarginあり
                if (it) {
                    setMarginBottom(dip(8))
                } else {
                    setMarginBottom(dip(0))
                }
            }.addTo(disposable)

        lgView {
            // Fixes the header's height, so the cardHeight / 3 parts set by the children divide
            // this known height.
            setLayoutHeight(cardHeight)

            cardHeaderUpper(
                cardHeight = cardHeight,
                cellModel = cellModel,
                disposable = disposable
            )
            cardHeaderLower(
                cardHeight = cardHeight,
                cellModel = cellModel,
                disposable = disposable
            )
        }
    }
}
