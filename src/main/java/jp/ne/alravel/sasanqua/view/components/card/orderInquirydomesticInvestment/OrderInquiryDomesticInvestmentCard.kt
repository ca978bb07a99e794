/*
 * Builds the view tree for a card that shows one domestic investment order. The card has a header
 * (name, status badge, trade, deposit and distribution labels), a detail grid of price and date
 * cells, and a footer with the order date-time. Every widget reads its value from the same
 * cardModel observable through extension functions. Each subscription is added to the caller's
 * CompositeDisposable, so the caller must dispose it when the card is released. Both public entry
 * points add the three areas in the same order (header, detail, footer); one uses a plain
 * container, the other a card-styled touchable container with a click handler.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.addLabelResource
import simplex.laguna.ui.views.lgColumn
import simplex.laguna.ui.views.lgLabelS
import simplex.laguna.ui.views.lgLabelXS
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgNumberLabelXS
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView

/**
 * Lays out two rows of two cells: order price and base price, then contract date and settlement
 * date. showFeeAnnotation is subscribed five times here, and each subscription controls one thing:
 * the first row's height, the visibility of the two annotation rows, and the top margin of the two
 * value rows.
 */
private fun ViewManager.layoutDetailArea(cardModel: Observable<RxOptional<InvestmentOrderHolder>>,
                                         disposable: CompositeDisposable) {
    lgView {
        setClassNames("mt-xs")

        lgRow {
            // The row is taller while the fee annotation is shown
            cardModel.showFeeAnnotation().subscribe {
                // The 22dp difference between 90 and 68 leaves room for the extra annotation row
                // above the value row.
                if (it) {
                    setHeight(dip(90))
                } else {
                    setHeight(dip(68))
                }
            }.addTo(disposable)

            lgColumn {
                setClassNames("px-md py-xs justify-between")

                // Each cell stacks the same way, spread by justify-between: a grey caption, an
                // optional annotation row, the value row, and a divider.
                addLabelResource(R.string.investment_card_modal_label_order_price_items, styleOf {
                    textColorAttr = R.attr.lg_color_dark_gray
                })

                lgRow {
                    setClassNames("mt-2xs justify-end items-center")

                    lgLabelXXS(context.getString(R.string.investment_card_modal_label_fee_annotation))
                    // This row's visibility follows the same flag that grows the parent row, so
                    // the height and the row appear and disappear together.
                    cardModel.showFeeAnnotation().subscribe(yogaVisibility()).addTo(disposable)
                }

                lgRow {
                    // The top margin is added only when the annotation is hidden. This keeps a gap
                    // between the caption and the value that the annotation row would otherwise
                    // provide.
                    cardModel.showFeeAnnotation().subscribe {
                        if (!it) {
                            setClassNames("mt-2xs")
                        }
                    }.addTo(disposable)
                    setClassNames("justify-end items-center")

                    // The value grows to fill the row and is aligned right and centred vertically.
                    // Auto-resize is turned on so a long amount fits the column.
                    lgNumberLabelXS {
                        setClassNames("flex-shrink flex-grow")
                        mergeStyle {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        applyAutoResize(true)
                        // The order price formatter takes a context, but the base price at the
                        // matching spot in the next column takes none.
                        cardModel.generalInvestmentOrderPriceValue(context)
                            .subscribe(text()).addTo(disposable)
                    }
                }

                // A half-dip divider closes the cell; each of the four detail cells ends with one.
                lgView {
                    setHeight(dip(0.5f))
                    setClassNames("mt-2xs border-t-0.5 border-light")
                }
            }

            lgColumn {
                setClassNames("px-md py-xs justify-between")

                addLabelResource(R.string.investment_card_modal_label_base_price, styleOf {
                    textColorAttr = R.attr.lg_color_dark_gray
                })

                lgRow {
                    setClassNames("mt-2xs")

                    // This label has no text. It only takes the annotation's space in the base
                    // price column, so both columns' value rows stay level while the annotation is
                    // shown.
                    lgLabelXXS()
                    cardModel.showFeeAnnotation().subscribe(yogaVisibility()).addTo(disposable)
                }

                lgRow {
                    cardModel.showFeeAnnotation().subscribe {
                        if (!it) {
                            setClassNames("mt-2xs")
                        }
                    }.addTo(disposable)
                    setClassNames("justify-end items-center")

                    lgNumberLabelXS {
                        // flex-basis-0 here, unlike flex-shrink in the order price cell, lets this
                        // value's width come only from the grow share.
                        setClassNames("flex-basis-0 flex-grow")
                        mergeStyle {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        applyAutoResize(true)
                        cardModel.generalBasePriceValue()
                            .subscribe(text()).addTo(disposable)
                    }
                }

                lgView {
                    setHeight(dip(0.5f))
                    setClassNames("mt-2xs border-t-0.5 border-light")
                }
            }
        }

        lgRow {
            // This height is fixed at 68, the same as the first row's height when there is no
            // annotation, so the two rows match in that state.
            setHeight(dip(68))

            lgColumn {
                setClassNames("px-md py-xs justify-between")

                addLabelResource(R.string.investment_card_modal_label_contract_date, styleOf {
                    textColorAttr = R.attr.lg_color_dark_gray
                })

                lgRow {
                    setClassNames("mt-2xs justify-end items-center")

                    lgLabelXS {
                        setClassNames("mr-3xs")
                        // The date labels keep a small right margin and are pushed to the right
                        // edge by the row's justify-end.
                        cardModel.generalContractDateValue(context).subscribe(textWithLayout()).addTo(disposable)
                    }
                }

                lgView {
                    setHeight(dip(0.5f))
                    setClassNames("mt-2xs border-t-0.5 border-light")
                }
            }

            lgColumn {
                setClassNames("px-md py-xs justify-between")

                addLabelResource(R.string.investment_card_modal_label_settlement_date, styleOf {
                    textColorAttr = R.attr.lg_color_dark_gray
                })

                lgRow {
                    setClassNames("mt-2xs justify-end items-center")

                    lgLabelXS {
                        setClassNames("mr-3xs")
                        cardModel.generalSettlementDateValue(context)
                            .subscribe(text()).addTo(disposable)
                    }
                }

                lgView {
                    setHeight(dip(0.5f))
                    setClassNames("mt-2xs border-t-0.5 border-light")
                }
            }
        }
    }
}

/**
 * A 28dp strip whose content sits at the bottom right (items-end, mr-md) and shows a caption
 * followed by the order date-time, both grey.
 */
private fun ViewManager.layoutFooterArea(cardModel: Observable<RxOptional<InvestmentOrderHolder>>,
                                         disposable: CompositeDisposable) {
    lgView {
        setHeight(dip(28))
        setClassNames("justify-center items-end mr-md mb-xs")

        lgRow {
            lgLabelXXS(R.string.investment_card_modal_label_order_date_time) {
                setClassNames("mr-xs")
                mergeStyle {
                    textColorAttr = R.attr.lg_color_dark_gray
                }
            }
            lgLabelXXS {
                setClassNames("mr-xs")
                mergeStyle {
                    textColorAttr = R.attr.lg_color_dark_gray
                }
                cardModel.generalOrderDatetimeValue(context).subscribe(textWithLayout()).addTo(disposable)
            }
        }
    }
}

/**
 * The top line holds the name and the status badge. The second line holds three small labels for
 * trade type, deposit type and distribution type.
 */
private fun ViewManager.layoutHeaderArea(cardModel: Observable<RxOptional<InvestmentOrderHolder>>,
                                         disposable: CompositeDisposable) {
    lgView {
        setClassNames("flex-col px-md pt-xs")

        lgView {
            setHeight(dip(30))
            setClassNames("flex-row items-center")

            lgLabelS {
                // The name takes all width left over beside the badge (flex-grow with a zero
                // basis), is auto-resized and is limited to two lines.
                setClassNames("flex-grow flex-basis-0 mr-xs font-text-bold self-center")
                applyAutoResize(true)
                cardModel.generalName()
                    .subscribe(text()).addTo(disposable)
                maxLines = 2
            }

            lgView {
                setHeight(dip(22))
                setWidth(dip(56))
                setClassNames("justify-center items-center")
                mergeStyle {
                    // The corner radius of 11 is half of the 22dp badge height, which gives the
                    // badge its pill shape.
                    cornerRadius = it.dip(11).toFloat()
                }
                // Each status colour attribute is wrapped in a style that only sets the
                // background, and rxStyle applies that style to the badge on every emission.
                cardModel.orderStatusColorAttr()
                    .map { attr: Int ->
                        styleOf {
                            backgroundColorAttr = attr
                        }
                    }
                    .subscribe(rxStyle()).addTo(disposable)

                lgLabelXXS {
                    setClassNames("items-center")
                    // The badge text colour and the status text come from two separate streams, so
                    // the colour and the wording update on their own.
                    cardModel.orderStatusLabelColorAttr(context)
                        .subscribe(color()).addTo(disposable)
                    cardModel.generalOrderStatusType(context).subscribe(textWithLayout()).addTo(disposable)
                }
            }
        }

        lgRow {
            setHeight(dip(30))
            setClassNames("items-center")

            lgLabelXXS {
                setClassNames("flex-shrink mr-xs")
                applyAutoResize(true)
                cardModel.generalInvestmentTradeType(context).subscribe(textWithLayout()).addTo(disposable)
                // The trade type colour arrives as a theme attribute and is turned into a concrete
                // colour through the context before it reaches color().
                cardModel.investmentTradeTypeColorAttr()
                    .map { context.getColorFromTheme(it) }
                    .subscribe(color()).addTo(disposable)
            }

            lgLabelXXS {
                // All three labels may shrink and auto-resize, so the line stays inside the 30dp
                // row when their text is long.
                setClassNames("flex-shrink mr-xs")
                mergeStyle {
                    textColorAttr = R.attr.lg_color_dark_gray
                }
                applyAutoResize(true)
                cardModel.generalDepositType(context).subscribe(textWithLayout()).addTo(disposable)
            }

            lgLabelXXS {
                setClassNames("flex-shrink mr-xs")
                mergeStyle {
                    textColorAttr = R.attr.lg_color_dark_gray
                }
                applyAutoResize(true)
                cardModel.generalInvestmentDistributionType(context).subscribe(textWithLayout()).addTo(disposable)
            }
        }
    }
}

/**
 * Puts the three areas in a plain view, with no card background and no click handling.
 */
fun ViewManager.layoutCard(cardModel: Observable<RxOptional<InvestmentOrderHolder>>,
                           disposable: CompositeDisposable) {
    lgView {
        layoutHeaderArea(cardModel, disposable)

        layoutDetailArea(cardModel, disposable)

        layoutFooterArea(cardModel, disposable)
    }
}

/**
 * Same three areas as layoutCard, but inside a touchable view with horizontal and vertical margins
 * and the card background rule from the theme.
 */
fun ViewManager.layoutOrderInquiryDomesticInvestmentCardTouchable(cardModel: Observable<RxOptional<InvestmentOrderHolder>>,
                                                                  disposable: CompositeDisposable,
                                                                  onClick: (view: View?) -> Unit,
                                                                  cardInit: ViewGroup.() -> Unit = { }) {
    lgTouchableView {
        setClassNames("mx-md my-xs")

        mergeStyle {
            applyRule(ViewStyle.cardBackground(), this@lgTouchableView.context)
        }

        // cardInit runs after the background style is set and before any child area is added, so
        // it can change the container but sees no children yet.
        cardInit()

        layoutHeaderArea(cardModel, disposable)

        layoutDetailArea(cardModel, disposable)

        layoutFooterArea(cardModel, disposable)

        // The handler is attached last and passes the clicked view straight to onClick.
        setExclusiveOnClick { onClick(it) }
    }
}
