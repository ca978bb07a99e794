/*
 * Builds the Anko-style view tree for one margin-holding card and binds each label to a stream of
 * optional cell models. The public entry adds an optional card frame, then a header (name and
 * issue info, margin value, profit or loss, long/short and contract type, open and final dates)
 * and a detail area (amounts, prices, expenses). Every builder takes the same cellModel observable
 * and CompositeDisposable, and each label subscribes separately, adding its subscription to that
 * disposable. The caller owns the disposable and must clear it when the card goes away, or the
 * subscriptions stay alive.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.color
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.view.style.cardBackground
import app.util.localizedName
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.filterPresent
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnabled
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.addLabelResource
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.imageView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.maskedRippleFrameLayout
import simplex.laguna.ui.views.textView

/**
 * Wraps the card in one lgView and adds the header before the detail area, so they appear in that
 * order. With showExtraStyle false the container gets no margin class and no card background.
 * configure runs after that styling, so it can override it, but before any children exist, so it
 * cannot reach the inner labels. onExpensesTouchEvent is passed straight to the expenses cell;
 * when it is null, that cell still responds to clicks but does nothing.
 */
fun ViewManager.layoutMarginHoldingInfoCard(cellModel: Observable<RxOptional<MarginHoldingCellModel>>, showExtraStyle: Boolean = true, disposable: CompositeDisposable, onExpensesTouchEvent: (() -> Unit)? = null, configure: (ViewGroup.() -> Unit)? = null) {
    lgView {
        if(showExtraStyle) {
            className = "mx-md my-xs"
            mergeStyle {
                mergeRule(ViewStyle.cardBackground, this@lgView.context)
            }
        }
        configure?.invoke(this)

        cardHeader(cellModel, disposable)
        layoutDetailArea(cellModel, disposable, onExpensesTouchEvent)
    }
}

/**
 * The outer view adds the horizontal and top padding. The inner view has a fixed 88dp height
 * holding one row (left block, right block) followed by the type and date rows.
 */
private fun ViewManager.cardHeader(cellModel: Observable<RxOptional<MarginHoldingCellModel>>, disposable: CompositeDisposable) {
    lgView {
        className = "px-md pt-md"
        lgView {
            setHeight2(dip(88))

            flexRowView {
                cardHeaderLeft(cellModel, disposable)
                cardHeaderRight(cellModel, disposable)
            }

            cardHeaderBottom(cellModel, disposable)
        }
    }
}

/**
 * The left column shows the issue name over a line of issue info. Its end margin keeps it apart
 * from the right column.
 */
private fun ViewManager.cardHeaderLeft(cellModel: Observable<RxOptional<MarginHoldingCellModel>>, disposable: CompositeDisposable) {
    lgView {
        mergeStyle {
            marginEndRes = R.dimen.element_md
        }

        // Every label in this file starts from the same base rule (normal font, size5, default
        // text) and differs only in the last argument of combineRules.
        val labelStyle = LabelStyle
        val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
            combineRules(labelStyle.outerText, null)
        )
        textView(rule) {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            className = "font-text-bold"
            mergeStyle {
                marginBottomRes = R.dimen.holding_name_bottom_margin
                widthPercent = 100f
            }
            setAutoResizeEnabled(true)
            // Only the short name is bound here. Each binding subscribes to cellModel again, so a
            // cold upstream runs once per label.
            cellModel.mapOptional { it?.data?.shortName }
                .filterPresent().subscribe(textWithLayout())
                .addTo(disposable)
        }

        flexRowView {
            className = "items-center"
            mergeStyle {
                widthPercent = 100f
            }

            val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
            textView(rule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                className = "text-2xs flex-shrink flex-grow"
                mergeStyle {
                    marginEndRes = R.dimen.element_tiny
                }

                setAutoResizeEnabled(true)

                // The issue info text comes from an extension that takes the context. The
                // flex-grow and flex-shrink classes let this label absorb or give up width inside
                // its row.
                cellModel.issueInfoText(context).subscribe(textWithLayout())
                .addTo(disposable)
            }
        }
    }
}

/**
 * flex-grow lets the right column take whatever width the left column leaves. It stacks two rows:
 * the margin value with a yen unit label, and the profit or loss.
 */
private fun ViewManager.cardHeaderRight(cellModel: Observable<RxOptional<MarginHoldingCellModel>>, disposable: CompositeDisposable) {
    lgView {
        className = "flex-grow"

        flexRowView {
            className = "items-center"

            mergeStyle {
                marginBottomRes = R.dimen.no_margin
                justifyContent = YogaJustify.CENTER
            }

            val labelStyle = LabelStyle
            val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(rule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                // A fixed caption from resources; only the value label next to it is bound to the
                // model.
                setText(R.string.asset_holding_margin_margin_value)
                className = "mr-xs"
                mergeStyle {
                    marginEndRes = R.dimen.full_width
                    gravity = Gravity.CENTER
                }
            }

            flexRowView {
                className = "flex-grow items-center"

                val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                    labelStyle.numberText.merge(null)
                )
                textView(rule) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    // A zero flex basis with flex-grow sizes this label from the free space alone,
                    // so a long number does not push the unit label out of the row.
                    className = "flex-grow flex-basis-0"

                    cellModel.marginValueText().subscribe(textWithLayout())
                    .addTo(disposable)
                    setAutoResizeEnabled(true)
                }

                val unitRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                    combineRules(labelStyle.size8, null)
                )
                // The unit here is a separate static label. The profit-loss value below gets its
                // yen unit from putUnitYen instead.
                textView(unitRule) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    setText(R.string.unit_yen)
                    className = "mt-3xs"

                    mergeStyle {
                        marginBottomRes = R.dimen.page_item_tiny
                    }
                }
            }
        }

        flexRowView {
            className = "items-center"

            mergeStyle {
                marginBottomRes = R.dimen.margin_holding_bottom_margin
            }

            val labelStyle = LabelStyle
            val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(rule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                setText(R.string.asset_holding_margin_profit_loss)
                className = "mr-xs"
                mergeStyle {
                    gravity = Gravity.CENTER
                }
            }

            // The value rule adds size6 and numberText to the base rule, so this number uses a
            // different size from the size8 caption beside it.
            val valueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size6, labelStyle.numberText.merge(null))
            )
            textView(valueRule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                className = "flex-grow flex-basis-0"
                setAutoResizeEnabled(true)

                // The text and the text color bind to the same TextView through two separate
                // subscriptions. RxBinding's color() consumer sets the text color from each
                // emitted int.
                cellModel.profitLossText().putUnitYen(context).subscribe(textWithLayout())
                .addTo(disposable)

                cellModel.profitLossColor(context).subscribe(color())
                    .addTo(disposable)
            }
        }
    }
}

/**
 * Adds two rows to the caller's view with a spacer between them: long/short and contract type
 * first, then the open and final dates. Both rows ask for space-between, once through mergeStyle
 * and once through the class name.
 */
private fun ViewManager.cardHeaderBottom(cellModel: Observable<RxOptional<MarginHoldingCellModel>>, disposable: CompositeDisposable) {
    val labelStyle = LabelStyle

    flexRowView {
        mergeStyle {
            justifyContent = YogaJustify.SPACE_BETWEEN
        }
        className = "justify-between"

        flexRowView {
            className = "flex-shrink"

            val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(rule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                className = "font-text-bold flex-shrink"
                setAutoResizeEnabled(true)

                // The long/short value is localized with the context before it reaches the label.
                // Its text color comes from a separate stream, so text and color can update at
                // different times.
                cellModel.mapOptional{ it?.data?.longShortType?.localizedName(context)}
                        .filterPresent().subscribe(textWithLayout())
                .addTo(disposable)

                cellModel.longShortTypeColor(context).subscribe(color())
                .addTo(disposable)
            }

            val contractRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(contractRule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                className = "ml-md flex-shrink"

                setAutoResizeEnabled(true)

                // The contract type is localized the same way as the long/short type. ml-md sets
                // it apart from the label before it.
                cellModel.mapOptional{ it?.data?.generalContractType?.localizedName(context)}
                        .filterPresent().subscribe(textWithLayout())
                .addTo(disposable)
            }
        }
    }

    divider()

    flexRowView {
        mergeStyle {
            justifyContent = YogaJustify.SPACE_BETWEEN
        }
        className = "justify-between"

        // Each date group pairs a static caption with a bound value. Both groups can shrink, so
        // they fit side by side in the space-between row.
        flexRowView {
            className = "flex-shrink"

            val titleRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(titleRule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                setText(R.string.asset_holding_margin_open_date)
                className = "flex-shrink"

                setAutoResizeEnabled(true)
            }

            val valueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(valueRule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                className = "ml-2xs flex-shrink"
                setAutoResizeEnabled(true)

                // The open date comes from its own formatting extension on cellModel; the final
                // date below uses finalDateText in the same way.
                cellModel.openDateText().subscribe(textWithLayout())
                .addTo(disposable)
            }
        }

        flexRowView {
            className = "flex-shrink"

            val titleRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(titleRule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                setText(R.string.asset_holding_margin_final_date)
                className = "flex-shrink"

                setAutoResizeEnabled(true)
            }

            val valueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                combineRules(labelStyle.size8, null)
            )
            textView(valueRule) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                className = "ml-2xs flex-shrink"
                setAutoResizeEnabled(true)

                cellModel.finalDateText().subscribe(textWithLayout())
                .addTo(disposable)
            }
        }
    }
}

/**
 * Adds an empty 4dp-tall view with no other style, which only spaces the two header rows apart.
 */
private fun ViewManager.divider() {
    lgView { setHeight2(dip(4)) }
}

/**
 * Lays out two rows of two columns each, with a 14dp spacer between the columns. STRETCH alignment
 * gives both columns in a row the same height, so with justify-between their bottom borders line
 * up and their values sit at the bottom.
 */
private fun ViewManager.layoutDetailArea(cellModel: Observable<RxOptional<MarginHoldingCellModel>>, disposable: CompositeDisposable, onExpensesTouchEvent: (() -> Unit)?) {
    lgView {
        className = "px-md pb-md"
        flexRowView {
            mergeStyle {
                alignItems = YogaAlign.STRETCH
            }

            columnView {
                className = "py-xs justify-between border-b-0.5 border-light"

                // flexGrow 1 on the caption pushes the amount row to the bottom of the column,
                // below the spare space.
                val growRule = styleRule {
                    flexGrow = 1f
                }
                val labelStyle = LabelStyle
                val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                    combineRules(labelStyle.size8, growRule)
                )
                textView(rule) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    setAutoResizeEnabled(true)

                    // This caption is bound from the model instead of a fixed resource, unlike the
                    // other column captions.
                    cellModel.marginAmountLabel(context).subscribe(textWithLayout())
                    .addTo(disposable)
                }

                flexRowView {
                    className = "justify-end"

                    val amountRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                        combineRules(labelStyle.size8, labelStyle.numberText.merge(null))
                    )
                    textView(amountRule) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        // With a zero basis, the position amount and order amount split the free
                        // width 3:2 by their grow factors. For example, 100dp of free space gives
                        // them 60dp and 40dp.
                        className = "flex-basis-0 flex-grow-3"
                        mergeStyle {
                            alignSelf = YogaAlign.FLEX_END
                        }

                        setAutoResizeEnabled(true)

                        cellModel.positionAmountText().subscribe(textWithLayout())
                        .addTo(disposable)
                    }

                    val orderRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                        combineRules(labelStyle.size8, labelStyle.numberText.merge(null))
                    )
                    textView(orderRule) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        className = "flex-basis-0 flex-grow-2 text-primary ml-2xs"
                        mergeStyle {
                            alignSelf = YogaAlign.FLEX_END
                        }
                        setAutoResizeEnabled(true)
                        cellModel.orderAmountText(context).subscribe(textWithLayout())
                        .addTo(disposable)
                        // The order amount label's Yoga visibility follows hasOrderAmount, while
                        // its text binds through orderAmountText.
                        cellModel.hasOrderAmount().subscribe(yogaVisibility())
                        .addTo(disposable)
                    }
                }
            }

            lgView {
                setWidth2(dip(14))
            }

            columnView {
                className = "py-xs justify-between border-b-0.5 border-light"
                // addLabelResource takes the flexGrow rule directly, so this caption also pushes
                // the price value to the bottom.
                addLabelResource(R.string.asset_holding_margin_position_price, styleRule {
                    flexGrow = 1f
                })

                val labelStyle = LabelStyle
                val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                    combineRules(labelStyle.size8, labelStyle.numberText.merge(null))
                )
                textView(rule) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    className = "flex-grow"
                    mergeStyle {
                        alignSelf = YogaAlign.FLEX_END
                    }

                    setAutoResizeEnabled(true)

                    cellModel.positionPriceText(context).subscribe(textWithLayout())
                    .addTo(disposable)
                }
            }

        }

        flexRowView {
            mergeStyle {
                alignItems = YogaAlign.STRETCH
            }

            columnView {
                // The whole expenses cell is the click target. setExclusiveOnClick wraps the
                // invocation, and the safe call skips it when no callback was given.
                maskedRippleFrameLayout {
                    setExclusiveOnClick {
                        onExpensesTouchEvent?.invoke()
                    }
                    // Padding is reset first; the py-xs class then adds only the vertical padding
                    // that matches the neighbouring cells.
                    mergeStyle {
                        paddingRes = R.dimen.no_padding
                    }

                    className = "py-xs justify-between border-b-0.5 border-light"

                    flexRowView {
                        className = "items-center"

                        // With flexGrow 1 and minWidth 0, the caption takes the row's free space
                        // beside the icon, whose width comes from a dimension resource.
                        val labelRule = styleRule {
                            alignSelf = YogaAlign.CENTER
                            flexGrow = 1f
                            minWidth = 0
                        }
                        addLabelResource(R.string.asset_holding_margin_expenses, labelRule)

                        imageView(ImageViewModel(), ImageView.ScaleType.FIT_CENTER) {
                            className = "ml-xs"

                            mergeStyle {
                                widthRes = R.dimen.holding_info_element_width
                            }

                            // The icon resource is read from the lg_info_gray theme attribute and
                            // pushed into the image view model once, not bound to cellModel.
                            onNextOptional(vm.imageResource, context.getResIdFromTheme(R.attr.lg_info_gray))
                        }
                    }

                    val labelStyle = LabelStyle
                    val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                        combineRules(labelStyle.size8, labelStyle.numberText.merge(null))
                    )
                    textView(rule) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        // Unlike the other value labels, this one has a fixed 20dp height.
                        setHeight2(dip(20))
                        className = "flex-grow"
                        mergeStyle {
                            alignSelf = YogaAlign.FLEX_END
                        }

                        setAutoResizeEnabled(true)

                        cellModel.expensesText(context).subscribe(textWithLayout())
                        .addTo(disposable)
                    }
                }
            }

            lgView {
                setWidth2(dip(14))
            }

            columnView {
                className = "py-xs justify-between border-b-0.5 border-light"

                addLabelResource(R.string.asset_holding_margin_current_price, styleRule {
                    flexGrow = 1f
                })

                flexRowView {
                    className = "justify-end"

                    val labelStyle = LabelStyle
                    val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText,
                        combineRules(labelStyle.size8, labelStyle.numberText.merge(null))
                    )
                    textView(rule) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        className = "flex-basis-0 flex-grow-2"
                        mergeStyle {
                            alignSelf = YogaAlign.FLEX_END
                        }
                        setAutoResizeEnabled(true)

                        // The current price is the only label in this column's row; flex-grow-2
                        // with a zero basis lets it fill that row's free width.
                        cellModel.currentPriceText(context).subscribe(textWithLayout())
                        .addTo(disposable)
                    }
                }
            }
        }
    }
}
