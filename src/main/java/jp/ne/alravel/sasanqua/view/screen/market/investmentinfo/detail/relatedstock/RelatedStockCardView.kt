/*
 * Builds a tappable related-stock card and a blank placeholder card of the same size as extension
 * functions on an Anko ViewManager. The card holds four children, added in this order: the name,
 * the code with exchange and market, the price, and the change ratio. Most text and colour values
 * come from RelatedStockCardViewModel observables. Each subscription is added to the caller's
 * CompositeDisposable, so the caller decides when the bindings stop. Each child view is styled and
 * configured first, then added to its parent, and the finished card is added to the receiver last.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.yogaNode as layoutNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.marginBottom
import simplex.laguna.ui.extensions.marginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * 関連銘柄カード表示
 */
internal fun ViewManager.addRelatedStockCard(
    cardVm: RelatedStockCardViewModel,
    compositeDisposable: CompositeDisposable,
    onTap: (View) -> Unit
) {
    // The card is created from the receiver's context but is only attached at the end, after every
    // row has been added to it.
    val card = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
    card.apply {
        // Each view in this file turns on its layout node before any style or class is applied to
        // it.
        layoutNode().isEnabled = true
        applyStyle(null)
        // The tap passes the clicked view straight to onTap, so the caller decides what happens on
        // a tap.
        setExclusiveOnClick { v -> onTap(v) }
        // With flex-basis-0 and flex-grow, cards that share a row divide its width between them
        // instead of sizing to their content.
        applyClasses("flex-basis-0 flex-grow px-md pt-sm")
        mergeStyle {
            applyRule(ViewStyle.cardBackground, card.context)
            // The height is fixed rather than content-driven, so cards stay the same size whatever
            // text they show. dip converts to pixels by screen density; at density 2.0, 112dp
            // gives 224px and the 8dp margin gives 16px.
            height = card.context.dip(112)
            marginAll = card.context.dip(8)
        }

        // 銘柄名
        val nameRow = FlexRowView(AnkoInternals.getContext(this))
        nameRow.apply {
            layoutNode().isEnabled = true
            applyStyle(null)
            // The name uses sizeXS in the nested rule, where the code, exchange, market and
            // caption labels use size2XS.
            val labelStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.sizeXS, null)
                )
            val nameLabel = AppCompatTextView(AnkoInternals.getContext(this))
            nameLabel.apply {
                layoutNode().isEnabled = true
                applyStyle(labelStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // The name label takes the row's remaining width and auto-resizes its text.
                applyClasses("font-text-bold flex-basis-0 flex-grow")
                applyAutoResize(true)
                // Every emission of shortName replaces the label text. Disposing the shared
                // CompositeDisposable stops these updates.
                cardVm.shortName.subscribe(text()).addTo(compositeDisposable)
            }
            AnkoInternals.addView(this, nameLabel)
        }
        AnkoInternals.addView(this, nameRow)

        // 銘柄コード + 市場名
        val codeRow = FlexRowView(AnkoInternals.getContext(this))
        codeRow.apply {
            layoutNode().isEnabled = true
            applyStyle(null)
            // The code row sits 1dp below the name row; the price row uses 4dp and the ratio row
            // adds no top margin.
            marginTop(context.dip(1))

            // The stock code is read once when the card is built and set as plain text. Unlike the
            // other values, later changes in the view model are not observed.
            val stockCode = cardVm.stockCode

            // 銘柄コード
            val codeStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.size2XS, null)
                )
            val codeLabel = AppCompatTextView(AnkoInternals.getContext(this))
            codeLabel.apply {
                layoutNode().isEnabled = true
                applyStyle(codeStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                text = stockCode
                applyClasses("text-dark-gray")
            }
            AnkoInternals.addView(this, codeLabel)

            // 市場コード
            val exchangeStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.size2XS, null)
                )
            val exchangeLabel = AppCompatTextView(AnkoInternals.getContext(this))
            exchangeLabel.apply {
                layoutNode().isEnabled = true
                applyStyle(exchangeStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // exchangeText needs a context to produce its text. It is bound through
                // textWithLayout, as is the market label, while the name, price and ratio labels
                // bind through text().
                cardVm.exchangeText(context).subscribe(textWithLayout()).addTo(compositeDisposable)
                // ml-2xs spaces the exchange label away from the code label.
                applyClasses("ml-2xs")
                applyClasses("text-dark-gray")
            }
            AnkoInternals.addView(this, exchangeLabel)

            // 市場名
            val marketStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.size2XS, null)
                )
            val marketLabel = AppCompatTextView(AnkoInternals.getContext(this))
            marketLabel.apply {
                layoutNode().isEnabled = true
                applyStyle(marketStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // Only the market label grows, so the code and exchange labels keep their natural
                // width and the market name takes what is left of the row.
                applyClasses("text-dark-gray flex-basis-0 flex-grow")
                applyAutoResize(true)
                cardVm.market.subscribe(textWithLayout()).addTo(compositeDisposable)
            }
            AnkoInternals.addView(this, marketLabel)
        }
        AnkoInternals.addView(this, codeRow)

        // 終値
        val priceRow = FlexRowView(AnkoInternals.getContext(this))
        priceRow.apply {
            layoutNode().isEnabled = true
            applyStyle(null)
            marginTop(context.dip(4))

            // 終値ラベル
            val priceCaptionStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.size2XS, null)
                )
            val priceCaption = AppCompatTextView(AnkoInternals.getContext(this))
            priceCaption.apply {
                layoutNode().isEnabled = true
                applyStyle(priceCaptionStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // The caption is a fixed string resource, not a bound value.
                setText(R.string.related_stock_label_price)
                applyClasses("text-dark-gray")
            }
            AnkoInternals.addView(this, priceCaption)

            // 終値
            val priceStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.sizeXS, LabelStyle.numberText.withRules(null))
                )
            val priceLabel = AppCompatTextView(AnkoInternals.getContext(this))
            priceLabel.apply {
                layoutNode().isEnabled = true
                applyStyle(priceStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                applyClasses("flex-basis-0 flex-grow")
                applyAutoResize(true)
                // Price text follows the view model's price stream for as long as the disposable
                // is live.
                cardVm.price.subscribe(text()).addTo(compositeDisposable)
            }
            AnkoInternals.addView(this, priceLabel)
        }
        AnkoInternals.addView(this, priceRow)

        // 騰落率
        val ratioRow = FlexRowView(AnkoInternals.getContext(this))
        ratioRow.apply {
            layoutNode().isEnabled = true
            applyStyle(null)

            // 騰落率ラベル
            val ratioCaptionStyle =
                combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    combineRules(LabelStyle.size2XS, null)
                )
            val ratioCaption = AppCompatTextView(AnkoInternals.getContext(this))
            ratioCaption.apply {
                layoutNode().isEnabled = true
                applyStyle(ratioCaptionStyle)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.related_stock_label_ratio)
                applyClasses("text-dark-gray")
            }
            AnkoInternals.addView(this, ratioCaption)

            // 騰落率値
            val ratioValueRow = FlexRowView(AnkoInternals.getContext(this))
            ratioValueRow.apply {
                layoutNode().isEnabled = true
                applyStyle(null)
                // items-end aligns the ratio number and the % sign along their bottom edge.
                // Because of flex-grow, this inner row fills the space left after the caption.
                applyClasses("items-end flex-basis-0 flex-grow")

                // 騰落率
                val ratioStyle =
                    combineRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        combineRules(LabelStyle.sizeXS, LabelStyle.numberText.withRules(null))
                    )
                val ratioLabel = AppCompatTextView(AnkoInternals.getContext(this))
                ratioLabel.apply {
                    layoutNode().isEnabled = true
                    applyStyle(ratioStyle)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("flex-basis-0 flex-grow")
                    applyAutoResize(true)
                    // The ratio text and its colour come from two separate streams, changeRatio
                    // and changeRatioColor.
                    cardVm.changeRatio.subscribe(text()).addTo(compositeDisposable)
                    // テーマ属性から文字色を解決する
                    cardVm.changeRatioColor(context).run {
                        // Each emitted theme attribute is resolved to a colour in this label's
                        // context before it is applied as the text colour.
                        map { context.getColorFromTheme(it) }.subscribe(color()).addTo(compositeDisposable)
                    }
                }
                AnkoInternals.addView(this, ratioLabel)

                // %
                val percentStyle =
                    combineRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        combineRules(LabelStyle.size3XS, null)
                    )
                val percentLabel = AppCompatTextView(AnkoInternals.getContext(this))
                percentLabel.apply {
                    layoutNode().isEnabled = true
                    applyStyle(percentStyle)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.unit_percent)
                    // Lifts the smaller % sign 3dp above the shared bottom edge set by items-end.
                    marginBottom(context.dip(3))
                    // changeRatioColor is called again here, giving the % sign its own
                    // subscription. It receives the same theme-resolved colours as the ratio
                    // number, so both share one colour.
                    cardVm.changeRatioColor(context).run {
                        map { context.getColorFromTheme(it) }
                            .subscribe(color())
                            .addTo(compositeDisposable)
                    }
                }
                AnkoInternals.addView(this, percentLabel)
            }
            AnkoInternals.addView(this, ratioValueRow)
        }
        AnkoInternals.addView(this, ratioRow)
    }
    // The card only joins the receiver once its whole subtree is built and its bindings are
    // registered.
    AnkoInternals.addView(this, card)
}

/**
 * 関連銘柄リスト用のダミーカード
 */
internal fun ViewManager.addRelatedStockDummyCard() {
    // The placeholder has no view model, no click handler, no background and no children, so it
    // creates no subscriptions.
    val dummyCard = LgView(AnkoInternals.getContext(this))
    dummyCard.apply {
        layoutNode().isEnabled = true
        applyStyle(null)
        // It uses the same flex classes, horizontal padding, height and margin as the real card,
        // so in a shared row it fills the same space as a card.
        applyClasses("flex-basis-0 flex-grow px-md")
        mergeStyle {
            // Keep these values in step with addRelatedStockCard, or placeholder slots will differ
            // in size from real cards.
            height = dummyCard.context.dip(112)
            marginAll = dummyCard.context.dip(8)
        }
    }
    AnkoInternals.addView(this, dummyCard)
}
