/*
 * Builds a margin holding summary card as a nested view tree and binds its labels to one stream of
 * optional cell models. layoutMarginSummaryInfoCard creates the outer card, optionally applies
 * margins, a background and a caller hook, and then calls layoutCardHeader and layoutDetailArea in
 * that order. The header places a left area (name, issue) beside a right area (margin value,
 * profit/loss), with type labels, a 4dp spacer and date labels below them. The detail area holds
 * two 58dp rows, each with two bordered columns. Every data label subscribes to the same cellModel
 * and adds its subscription to the caller's CompositeDisposable, so those bindings stay live until
 * the caller disposes that container.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import app.util.getLocalizedName
import kc.LgView
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.unitYen
import jp.ne.alravel.sasanqua.view.style.cardBackground
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.addLabelResource
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * 信用建玉サマリーカード
 *
 * @param cellModel [MarginSummaryCellModel]
 * @param shadowEnable カードの余白と背景スタイルを適用するかどうか
 */
fun ViewManager.layoutMarginSummaryInfoCard(
    cellModel: Observable<RxOptional<MarginSummaryCellModel>>,
    shadowEnable: Boolean = true,
    disposable: CompositeDisposable,
    styleSetting: ((ViewGroup) -> Unit)? = null
) {
    // Each view is built fully inside apply and only then attached with ViewBuilder.addView.
    // Because LgView is used as a ViewManager receiver, the nested builder functions called in
    // this block add their views to the card itself.
    val card = LgView(ViewBuilder.getContext(this)).apply {
        // Every view in this file starts with the same two steps: it turns auto-styling on and
        // then sets its base rule (null here, or a combined LabelStyle rule for text). Class names
        // and mergeStyle changes are applied only after these two steps.
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)
        // When shadowEnable is false, the card gets neither the mx-md/my-xs margin classes nor the
        // cardBackground rule. Only styleSetting, if one is given, changes its look.
        if (shadowEnable) {
            setStyleClasses("mx-md my-xs")
            mergeStyle {
                // The this@apply label makes the card view supply the context, whatever receiver
                // the mergeStyle lambda brings into scope.
                applyRule(ViewStyle.cardBackground(), this@apply.context)
            }
        }

        // The caller's hook runs after the default margin and background styling, so its changes
        // come last. It also runs before any child is added, so it sees the card while the card is
        // still empty.
        styleSetting?.invoke(this)

        // The header is added before the detail area, so its views come first in the card's child
        // order.
        layoutCardHeader(cellModel, disposable)
        layoutDetailArea(cellModel, disposable)
    }
    // The card is attached to the receiver only after its whole subtree is assembled. Every
    // builder below follows the same build-then-attach order.
    ViewBuilder.addView(this, card)
}

/**
 * カード情報部
 */
private fun ViewManager.layoutCardHeader(
    cellModel: Observable<RxOptional<MarginSummaryCellModel>>,
    disposable: CompositeDisposable
) {
    // The header supplies the horizontal and top padding, and layoutDetailArea supplies the
    // horizontal and bottom padding, so the two parts together pad the card's content.
    val header = LgView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)

        setStyleClasses("px-md pt-md")
        val content = LgView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            // The content box has a fixed 88dp height that holds both the top row and the rows
            // added by cardHeaderBottom.
            setHeight2(context.dp(88))

            // A row container places the left and right areas side by side, in the order they are
            // added.
            val topRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)

                // The left area has a shrinkable 120dp width and the right area is flex-grow, so the
                // right side takes whatever row width remains. For example, a 320dp row gives the
                // right side 200dp.
                cardHeaderLeft(cellModel, disposable)
                cardHeaderRight(cellModel, disposable)
            }
            ViewBuilder.addView(this, topRow)

            // This call uses content as its receiver, so the type row, spacer and date row stack
            // under topRow inside the same fixed-height box.
            cardHeaderBottom(cellModel, disposable)
        }
        ViewBuilder.addView(this, content)
    }
    ViewBuilder.addView(this, header)
}

/**
 * カード情報部:左エリア
 */
private fun ViewManager.cardHeaderLeft(
    cellModel: Observable<RxOptional<MarginSummaryCellModel>>,
    disposable: CompositeDisposable
) {
    // The left column stacks the name label above the issue row.
    val area = LgView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)

        setStyleClasses("flex-shrink")
        mergeStyle {
            setWidth(it.dp(120))
        }

        val nameLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(
                combineRules(
                    LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                    combineRules(LabelStyle.title, null)
                )
            )

            // Scrollbars are turned off on every text label in this file.
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setStyleClasses("font-text-bold")
            mergeStyle {
                // Start and vertical-centre gravity keep the name flush left within its fixed 25dp
                // line.
                setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                setHeight(it.dp(25))
            }

            applyAutoResize(true)
            // The safe calls on data and shortName mean that a missing model, data or name becomes
            // a null inside mapOptional instead of throwing. unwrapOptional then converts the
            // optional stream before the text is bound.
            cellModel.mapOptional { it?.data?.shortName }
                .unwrapOptional()
                .subscribe(textWithLayout())
                .addTo(disposable)
        }
        ViewBuilder.addView(this, nameLabel)

        // This row is 20dp high, the same height as the profit/loss row on the right, so the
        // second lines of both columns line up.
        val issueRow = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            setStyleClasses("items-center")
            mergeStyle {
                setHeight(it.dp(20))
            }

            val issueLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.layout, null))

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // text-2xs sets the size through a class instead of a LabelStyle size rule. Grow
                // plus shrink lets the issue text use the row's width but stay within the 120dp
                // column.
                setStyleClasses("text-2xs flex-shrink flex-grow")
                mergeStyle {
                    setColorAttr(R.attr.lg_color_dark_gray)
                }

                applyAutoResize(true)
                // issueInfo builds the text from the model and needs a context. Its result goes
                // straight to textWithLayout with no separate unwrap step.
                cellModel.issueInfo(context)
                    .subscribe(textWithLayout())
                    .addTo(disposable)
            }
            ViewBuilder.addView(this, issueLabel)
        }
        ViewBuilder.addView(this, issueRow)
    }
    ViewBuilder.addView(this, area)
}

/**
 * カード情報部:右エリア
 */
private fun ViewManager.cardHeaderRight(
    cellModel: Observable<RxOptional<MarginSummaryCellModel>>,
    disposable: CompositeDisposable
) {
    // The right area holds two rows: the margin value row (25dp) and the profit/loss row (20dp).
    // These heights match the name label and issue row on the left.
    val area = LgView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)
        setStyleClasses("flex-grow")

        val marginRow = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            setStyleClasses("items-center")
            mergeStyle {
                setHeight(it.dp(25))
            }

            // This static title is followed by valueRow, which takes the rest of the line.
            val marginTitle = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.asset_holding_margin_margin_value)
                setStyleClasses("mr-xs")
                mergeStyle {
                    setColorAttr(R.attr.lg_color_dark_gray)
                }
            }
            ViewBuilder.addView(this, marginTitle)

            // valueRow grows to fill the space after the title. Inside it, the value label grows
            // and the yen unit keeps its own width, so the number gets whatever the title and unit
            // leave over.
            val valueRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)

                setStyleClasses("flex-grow items-center")
                val marginValueLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(
                        combineRules(
                            LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                            LabelStyle.number.merge(null)
                        )
                    )

                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // flex-basis-0 with flex-grow sizes the label from leftover space, not from
                    // the length of its text. A long value is therefore left to applyAutoResize
                    // rather than widening the row.
                    setStyleClasses("flex-grow flex-basis-0")

                    // The margin value is bound without unitYen because the yen unit is a separate
                    // label next to it. Profit/loss below adds the unit to the text stream
                    // instead.
                    cellModel.marginValue()
                        .subscribe(textWithLayout())
                        .addTo(disposable)
                    applyAutoResize(true)
                }
                ViewBuilder.addView(this, marginValueLabel)

                val yenLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(
                        combineRules(
                            LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                            combineRules(LabelStyle.xxs, null)
                        )
                    )

                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.unit_yen)
                    // The small top margin and 1dp left margin set the smaller unit text slightly
                    // down and apart from the number.
                    setStyleClasses("mt-3xs")
                    mergeStyle {
                        setMarginLeft(it.dp(1))
                    }
                }
                ViewBuilder.addView(this, yenLabel)
            }
            ViewBuilder.addView(this, valueRow)
        }
        ViewBuilder.addView(this, marginRow)

        val profitLossRow = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            setStyleClasses("items-center")
            mergeStyle {
                setHeight(it.dp(20))
            }

            val profitLossTitle = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.asset_holding_margin_profit_loss)
                setStyleClasses("mr-xs")
                mergeStyle {
                    // The fixed 64dp title width leaves a fixed starting position for the
                    // profit/loss amount that follows it.
                    setWidth(it.dp(64))
                    setColorAttr(R.attr.lg_color_dark_gray)
                }
            }
            ViewBuilder.addView(this, profitLossTitle)

            val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                // The emphasis and number rules are combined so the amount is styled differently
                // from the xxs titles.
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.emphasis, LabelStyle.number.merge(null))
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("flex-grow flex-basis-0")

                // unitYen(context) is applied to the stream, so the yen unit is part of the
                // label's text. This differs from the margin value, which uses a separate unit
                // label.
                cellModel.profitLoss()
                    .unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(disposable)

                // The colour comes from its own subscription to the same cellModel, independent of
                // the text subscription above. Both subscriptions are added to the same
                // disposable.
                cellModel.profitLossColor(context)
                    .subscribe(RxTextView.color(this))
                    .addTo(disposable)

                applyAutoResize(true)
            }
            ViewBuilder.addView(this, profitLossLabel)
        }
        ViewBuilder.addView(this, profitLossRow)
    }
    ViewBuilder.addView(this, area)
}

/**
 * Adds three siblings directly to the receiver rather than one wrapper: the type row, a 4dp spacer
 * from addDivider, and the date row. The receiver's layout therefore stacks them in that order.
 */
private fun ViewManager.cardHeaderBottom(
    cellModel: Observable<RxOptional<MarginSummaryCellModel>>,
    disposable: CompositeDisposable
) {
    val typeRow = FlexRowView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)

        mergeStyle {
            setHeight(it.dp(20))
        }
        // typeRow has one child, typeGroup, which justify-between leaves at the start edge.
        setStyleClasses("justify-between")

        val typeGroup = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            // Shrinking lets the long/short and contract type labels give up width when both names
            // are long.
            setStyleClasses("flex-shrink")
            val longShortLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("font-text-bold flex-shrink")

                applyAutoResize(true)
                // The long/short type is shown by its localized name. A null model, data or type
                // becomes null through the safe calls, as with the name label.
                cellModel.mapOptional { model -> model?.data?.longShortType?.getLocalizedName(context) }
                    .unwrapOptional()
                    .subscribe(textWithLayout())
                    .addTo(disposable)

                // The label's colour comes from a separate longShortTypeColor stream. This pairs
                // with the text binding above, in the same way profit/loss pairs its text and
                // colour.
                cellModel.longShortTypeColor(context)
                    .subscribe(RxTextView.color(this))
                    .addTo(disposable)
            }
            ViewBuilder.addView(this, longShortLabel)

            val contractTypeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // ml-md separates the contract type from the long/short label that comes before it
                // in the same group.
                setStyleClasses("ml-md flex-shrink")

                applyAutoResize(true)
                cellModel.mapOptional { model -> model?.data?.generalContractType?.getLocalizedName(context) }
                    .unwrapOptional()
                    .subscribe(textWithLayout())
                    .addTo(disposable)
            }
            ViewBuilder.addView(this, contractTypeLabel)
        }
        ViewBuilder.addView(this, typeGroup)
    }
    ViewBuilder.addView(this, typeRow)

    // The 4dp spacer goes between the type row and the date row.
    addDivider()

    val dateRow = FlexRowView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)

        mergeStyle {
            setHeight(it.dp(20))
        }
        // With two groups, justify-between puts the open-date group at the start and the
        // final-date group at the end of the row.
        setStyleClasses("justify-between")

        val openDateGroup = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            setStyleClasses("flex-shrink")
            val openDateTitle = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.asset_holding_margin_open_date)
                // Both the title and its value can shrink, so a tight row narrows them instead of
                // overflowing.
                setStyleClasses("flex-shrink")

                applyAutoResize(true)
            }
            ViewBuilder.addView(this, openDateTitle)

            val openDateLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("ml-2xs flex-shrink")

                applyAutoResize(true)
                // openDate, like finalDate, takes no context, unlike the price and amount streams
                // in the detail area.
                cellModel.openDate()
                    .subscribe(textWithLayout())
                    .addTo(disposable)
            }
            ViewBuilder.addView(this, openDateLabel)
        }
        ViewBuilder.addView(this, openDateGroup)

        val finalDateGroup = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            setStyleClasses("flex-shrink")
            val finalDateTitle = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.asset_holding_margin_final_date)
                setStyleClasses("flex-shrink")

                applyAutoResize(true)
            }
            ViewBuilder.addView(this, finalDateTitle)

            val finalDateLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(
                    combineRules(
                        LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                        combineRules(LabelStyle.xxs, null)
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("ml-2xs flex-shrink")

                applyAutoResize(true)
                cellModel.finalDate()
                    .subscribe(textWithLayout())
                    .addTo(disposable)
            }
            ViewBuilder.addView(this, finalDateLabel)
        }
        ViewBuilder.addView(this, finalDateGroup)
    }
    ViewBuilder.addView(this, dateRow)
}

/**
 * 行間の 4dp スペース
 */
private fun ViewManager.addDivider() {
    // The spacer is sized with setHeight2 rather than a mergeStyle height, and it has no style
    // classes or content.
    val spacer = LgView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)
        setHeight2(context.dp(4))
    }
    ViewBuilder.addView(this, spacer)
}

/**
 * 詳細エリア
 */
private fun ViewManager.layoutDetailArea(
    cellModel: Observable<RxOptional<MarginSummaryCellModel>>,
    disposable: CompositeDisposable
) {
    // The detail area stacks two 58dp rows. Each row is a column, a 14dp spacer and a second
    // column, and every column has vertical padding and a 0.5 bottom border.
    val area = LgView(ViewBuilder.getContext(this)).apply {
        ViewStyler.of(this).setAutoStyle(true)
        setStyleRule(null)

        setStyleClasses("px-md pb-md")
        val firstRow = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            mergeStyle {
                setHeight(it.dp(58))
            }
            val amountColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)

                // justify-between pushes the title to the top of the column and the value row to
                // the bottom, between the py-xs padding.
                setStyleClasses("py-xs justify-between border-b-0.5 border-light")
                val amountTitle = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(
                        combineRules(
                            LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                            combineRules(
                                LabelStyle.xxs,
                                styleOf { setColorAttr(R.attr.lg_color_dark_gray) }
                            )
                        )
                    )

                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    applyAutoResize(true)
                    // This title comes from the model through marginAmountLabel. The other
                    // column titles are fixed string resources.
                    cellModel.marginAmountLabel(context)
                        .subscribe(textWithLayout())
                        .addTo(disposable)
                }
                ViewBuilder.addView(this, amountTitle)

                val amountRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(null)

                    // justify-end keeps the amount labels against the right edge of the column.
                    setStyleClasses("justify-end")
                    val positionAmountLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        ViewStyler.of(this).setAutoStyle(true)
                        setStyleRule(
                            combineRules(
                                LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                                combineRules(LabelStyle.xxs, LabelStyle.number.merge(null))
                            )
                        )

                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // Both amount labels use a basis of 0, so they split the free width by
                        // their grow factors, 3 to 2. For example, 100dp free after the ml-2xs
                        // margin gives 60dp to the position amount and 40dp to the order amount.
                        setStyleClasses("flex-basis-0 flex-grow-3")
                        mergeStyle {
                            setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                        }

                        applyAutoResize(true)
                        cellModel.positionAmount()
                            .subscribe(textWithLayout())
                            .addTo(disposable)
                    }
                    ViewBuilder.addView(this, positionAmountLabel)

                    val orderAmountLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        ViewStyler.of(this).setAutoStyle(true)
                        setStyleRule(
                            combineRules(
                                LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                                combineRules(LabelStyle.xxs, LabelStyle.number.merge(null))
                            )
                        )

                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // text-primary sets this amount apart from the position amount, and ml-2xs
                        // keeps a gap between the two numbers.
                        setStyleClasses("flex-basis-0 flex-grow-2 text-primary ml-2xs")
                        mergeStyle {
                            setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                        }

                        applyAutoResize(true)
                        cellModel.orderAmount(context)
                            .subscribe(textWithLayout())
                            .addTo(disposable)

                        // Visibility is bound to hasOrderAmount through yogaVisibility, separately
                        // from the text binding.
                        cellModel.hasOrderAmount()
                            .subscribe(yogaVisibility())
                            .addTo(disposable)
                    }
                    ViewBuilder.addView(this, orderAmountLabel)
                }
                ViewBuilder.addView(this, amountRow)
            }
            ViewBuilder.addView(this, amountColumn)

            val spacer = LgView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)
                // A fixed 14dp gap separates the two columns in this row. secondRow uses the same
                // gap.
                setWidth2(context.dp(14))
            }
            ViewBuilder.addView(this, spacer)

            val positionPriceColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)

                setStyleClasses("py-xs justify-between border-b-0.5 border-light")
                // addLabelResource adds the title from a string resource with a dark gray style.
                // The amount column instead builds its title by hand because that title comes from
                // a stream.
                addLabelResource(
                    R.string.asset_holding_margin_position_price,
                    styleOf { setColorAttr(R.attr.lg_color_dark_gray) }
                )
                val positionPriceLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(
                        combineRules(
                            LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                            combineRules(LabelStyle.xxs, LabelStyle.number.merge(null))
                        )
                    )

                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow")
                    mergeStyle {
                        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                    }

                    applyAutoResize(true)
                    // The position price stream needs a context, like the expenses and current
                    // price streams below.
                    cellModel.positionPrice(context)
                        .subscribe(textWithLayout())
                        .addTo(disposable)
                }
                ViewBuilder.addView(this, positionPriceLabel)
            }
            ViewBuilder.addView(this, positionPriceColumn)
        }
        ViewBuilder.addView(this, firstRow)

        val secondRow = FlexRowView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setAutoStyle(true)
            setStyleRule(null)

            mergeStyle {
                // This height is the same 58dp as firstRow, but the context is taken from the row
                // through this@apply.
                setHeight(this@apply.context.dp(58))
            }
            val expensesColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)

                setStyleClasses("py-xs justify-between border-b-0.5 border-light")
                addLabelResource(
                    R.string.asset_holding_margin_expenses,
                    styleOf { setColorAttr(R.attr.lg_color_dark_gray) }
                )
                val expensesLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(
                        combineRules(
                            LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                            combineRules(LabelStyle.xxs, LabelStyle.number.merge(null))
                        )
                    )

                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // Of the value labels, only this one also gets a fixed 20dp height via
                    // setHeight2, in addition to flex-grow.
                    setHeight2(context.dp(20))
                    setStyleClasses("flex-grow")
                    mergeStyle {
                        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                    }

                    applyAutoResize(true)
                    cellModel.expenses(context)
                        .subscribe(textWithLayout())
                        .addTo(disposable)
                }
                ViewBuilder.addView(this, expensesLabel)
            }
            ViewBuilder.addView(this, expensesColumn)

            val spacer = LgView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)
                setWidth2(context.dp(14))
            }
            ViewBuilder.addView(this, spacer)

            val currentPriceColumn = ColumnView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setAutoStyle(true)
                setStyleRule(null)

                setStyleClasses("py-xs justify-between border-b-0.5 border-light")
                addLabelResource(
                    R.string.asset_holding_margin_current_price,
                    styleOf { setColorAttr(R.attr.lg_color_dark_gray) }
                )
                val currentPriceRow = FlexRowView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setAutoStyle(true)
                    setStyleRule(null)

                    // This row centres its single label vertically and pushes it to the right
                    // edge.
                    setStyleClasses("justify-end items-center")
                    val currentPriceLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        ViewStyler.of(this).setAutoStyle(true)
                        setStyleRule(
                            combineRules(
                                LabelStyle.base, LabelStyle.font, LabelStyle.layout,
                                combineRules(LabelStyle.xxs, LabelStyle.number.merge(null))
                            )
                        )

                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // currentPriceLabel is the only child of currentPriceRow, so with a basis
                        // of 0 it takes the row's full width. Its grow factor of 2 has no sibling
                        // to be weighed against.
                        setStyleClasses("flex-basis-0 flex-grow-2")
                        mergeStyle {
                            setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                        }

                        applyAutoResize(true)
                        // The current price text comes from currentPrice(context) and, like the
                        // other detail values, is bound through textWithLayout.
                        cellModel.currentPrice(context)
                            .subscribe(textWithLayout())
                            .addTo(disposable)
                    }
                    ViewBuilder.addView(this, currentPriceLabel)
                }
                ViewBuilder.addView(this, currentPriceRow)
            }
            ViewBuilder.addView(this, currentPriceColumn)
        }
        ViewBuilder.addView(this, secondRow)
    }
    // The finished detail area is attached to the card after the header, which completes the
    // card's children.
    ViewBuilder.addView(this, area)
}
