/*
 * Builds the view for one stock row in a favorites list and binds it to a
 * DomesticFavoriteStockCellModel. The row shows the name with an alert icon button, the code with
 * its exchange, the current price, and a column with change, change ratio and last time. The block
 * passed to bindOnAttachedWithCellUpdate forwards the model's streams into private subjects, and
 * the labels built once in createContentView subscribe to those subjects. Name, code and alert
 * visibility are read straight from the inherited vm instead. A tap on the row calls
 * notifySelected, and a tap on the alert button sends the "onTapRegisterAlert" cell event.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.Subject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.quick.QuickListPriceUpdateModel
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import kc.LgView
import kc.yogaNode as flexNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.list.notifySelected

/**
 * Implements DelegateOwner through the delegate field, and the tap handlers below call
 * notifySelected and notifyCellEvent on this cell. The companion object is empty.
 */
class DomesticFavoriteStockCell(context: Context): BindingListCell<DomesticFavoriteStockCellModel>(context), DelegateOwner {
    companion object {}

    /**
     * Starts null and nothing in this class assigns it, so whoever hosts the list must set it to
     * receive this cell's events.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * These subjects relay values between the bound model and the labels. Each label subscribes to
     * a subject once while the view tree is built, and the bind block later pushes into the same
     * subject for each model.
     */
    private val formattedPrice: Subject<String> = createStringSubject()
    private val formattedChange: Subject<String> = createStringSubject()
    private val formattedLastTime: Subject<String> = createStringSubject()
    private val formattedChangeRatio: Subject<String> = createStringSubject()
    /**
     * Holds an optional price-update model from the cell model. The price label reads it through
     * priceBlink to make the price text blink.
     */
    private val priceUpdateModel: Subject<RxOptional<QuickListPriceUpdateModel>> = createOptionalSubject()

    /**
     * Colors are carried as Int values and applied with RxTextView.color, so text and color arrive
     * on separate streams and can update independently.
     */
    private val changeColor: Subject<Int> = createIntSubject()
    private val changeRatioColor: Subject<Int> = createIntSubject()
    private val alertButtonColor: Subject<Int> = createIntSubject()

    /**
     * Registers the model binding first and then builds the view tree. The returned root is also
     * added to uiCtx at the end.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        // The block collects all eight forwarding subscriptions into one CompositeDisposable and
        // returns it as its last expression, so bindOnAttachedWithCellUpdate receives them as a
        // single unit.
        bindOnAttachedWithCellUpdate {
            val disposables = CompositeDisposable()
            // Unlike the other formatters, formattedPrice takes no Context.
            it.formattedPrice().subscribe(formattedPrice::onNext).addTo(disposables)

            it.formattedChange(context).subscribe(formattedChange::onNext).addTo(disposables)

            it.formattedLastTime(context).subscribe(formattedLastTime::onNext).addTo(disposables)

            it.changeColor(context).subscribe(changeColor::onNext).addTo(disposables)

            it.changeRatioColor(context).subscribe(changeRatioColor::onNext).addTo(disposables)

            it.formattedChangeRatio(context).subscribe(formattedChangeRatio::onNext).addTo(disposables)

            // priceUpdateModel is a property stream, not a formatter, and is forwarded as is,
            // including empty optionals.
            it.priceUpdateModel.subscribe(priceUpdateModel::onNext).addTo(disposables)

            it.alertButtonColor(context).subscribe(alertButtonColor::onNext).addTo(disposables)
            disposables
        }

        // Outer ripple container for the whole row. The style rule is cleared before the margin,
        // padding and bottom-border classes are applied.
        val root = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx)).apply {
            flexNode.enabled = true
            setStyleRule(null)
            // A tap on the row reports this cell as selected. Taps on the alert button go to its
            // own handler instead.
            setExclusiveOnClick {
                this@DomesticFavoriteStockCell.notifySelected()
            }
            setStyleClasses("ml-md pr-md py-sm border-b-0.5 border-light")

            // The price and change columns are fixed at 88 dip each, while the name column has
            // flex-grow and flex-shrink, so the name gets whatever width is left.
            val row = FlexRowView(AnkoInternals.getContext(this)).apply {
                flexNode.enabled = true
                setStyleRule(null)
                // Base: flex-grow
                setStyleClasses("flex-grow")

                val nameColumn = LgView(AnkoInternals.getContext(this)).apply {
                    flexNode.enabled = true
                    setStyleRule(null)
                    // Base: justify-center flex-grow flex-shrink
                    setStyleClasses("justify-center flex-grow flex-shrink")

                    // 銘柄名、アラート
                    val nameRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                        flexNode.enabled = true
                        setStyleRule(null)
                        // Base: items-center
                        setStyleClasses("items-center")

                        // 銘柄名
                        val nameRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, combine(LabelStyle.title, null))
                        val nameLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            flexNode.enabled = true
                            // nameRule combines the base label styles with the title style.
                            setStyleRule(nameRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setStyleClasses("font-text-bold flex-shrink")
                            // The name is limited to one line and auto-resized to fit the
                            // shrinking column.
                            applyAutoResize(true, maxLines = 1)
                            // vm and disposable come from BindingListCell. This subscription reads
                            // the model directly instead of going through a subject.
                            vm.name(context).subscribe(textWithLayout()).addTo(disposable)
                        }
                        AnkoInternals.addView(this, nameLabel)

                        // アラートボタン
                        val alertButton = MaskedRippleFrameLayout(AnkoInternals.getContext(this)).apply {
                            flexNode.enabled = true
                            setStyleRule(null)
                            // Base: items-center justify-center
                            setStyleClasses("items-center justify-center")
                            mergeStyle {
                                width = it.dip(40)
                                height = it.dip(40)
                            }
                            setExclusiveOnClick {
                                // The delegate must match on this exact event name string to react
                                // to the alert tap.
                                this@DomesticFavoriteStockCell.notifyCellEvent("onTapRegisterAlert")
                            }

                            val alertRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, null)
                            val alertLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                flexNode.enabled = true
                                setStyleRule(alertRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                // Base: text-2xs
                                setStyleClasses("text-2xs")

                                // The icon color follows alertButtonColor, which is fed from the
                                // model's alertButtonColor(context).
                                alertButtonColor.subscribe(RxTextView.color(this)).addTo(disposable)
                            }
                            AnkoInternals.addView(this, alertLabel)
                            // The icon is set through setIconicsText from a token string after the
                            // label is added to the button.
                            alertLabel.setIconicsText("{SS_REGISTER_ALERT}")

                            // Shows or hides the button through its layout node from
                            // isVisibleAlertButton.
                            vm.isVisibleAlertButton().subscribe(yogaVisibility()).addTo(disposable)
                        }
                        AnkoInternals.addView(this, alertButton)

                        // アラートボタン非表示時のスペース
                        val alertSpacer = LgView(AnkoInternals.getContext(this)).apply {
                            flexNode.enabled = true
                            setStyleRule(null)
                            mergeStyle {
                                height = it.dip(40)
                            }
                            vm.isVisibleAlertButton().negate().subscribe(yogaVisibility()).addTo(disposable)
                        }
                        AnkoInternals.addView(this, alertSpacer)
                    }
                    AnkoInternals.addView(this, nameRow)

                    // コード、市場
                    val codeRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, combine(LabelStyle.caption, null))
                    val codeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        flexNode.enabled = true
                        setStyleRule(codeRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        mergeStyle {
                            // Overrides the caption color with the dark gray theme attribute, and
                            // the attribute is resolved by the style system.
                            textColor = R.attr.lg_color_dark_gray
                        }
                        applyAutoResize(true)
                        vm.codeWithExchange(context).subscribe(textWithLayout()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, codeLabel)
                }
                AnkoInternals.addView(this, nameColumn)

                // 現在値
                val priceColumn = LgView(AnkoInternals.getContext(this)).apply {
                    flexNode.enabled = true
                    setStyleRule(null)
                    // Base: justify-center
                    setStyleClasses("justify-center")
                    mergeStyle {
                        width = it.dip(88)
                    }

                    // Uses the value style with emphasis merged in, so the price stands out from
                    // the caption-styled labels.
                    val priceRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, combine(LabelStyle.value, LabelStyle.emphasis.merge(null)))
                    val priceLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        flexNode.enabled = true
                        setStyleRule(priceRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // Base: flex-grow
                        setStyleClasses("flex-grow")
                        applyAutoResize(true)

                        formattedPrice.subscribe(RxTextView.text(this)).addTo(disposable)

                        // priceBlink derives a blink signal from the optional update model, and
                        // blinkTextByUpdateModel applies it to this label.
                        priceUpdateModel.priceBlink().subscribe(blinkTextByUpdateModel()).addTo(disposable)
                    }
                    AnkoInternals.addView(this, priceLabel)
                }
                AnkoInternals.addView(this, priceColumn)

                // 前日比、騰落率、時刻
                val changeColumn = LgView(AnkoInternals.getContext(this)).apply {
                    flexNode.enabled = true
                    setStyleRule(null)
                    // Base: justify-center
                    setStyleClasses("justify-center")
                    mergeStyle {
                        width = it.dip(88)
                    }

                    // 前日比
                    val changeRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, combine(LabelStyle.caption, null))
                    val changeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        flexNode.enabled = true
                        setStyleRule(changeRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        mergeStyle {
                            gravity = Gravity.END
                        }
                        applyAutoResize(true)

                        formattedChange.subscribe(RxTextView.text(this)).addTo(disposable)
                        // The change text and its color come from separate subjects,
                        // formattedChange and changeColor.
                        changeColor.subscribe(RxTextView.color(this)).addTo(disposable)
                    }
                    AnkoInternals.addView(this, changeLabel)

                    // 騰落率
                    val changeRatioRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, combine(LabelStyle.caption, null))
                    val changeRatioLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        flexNode.enabled = true
                        setStyleRule(changeRatioRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        mergeStyle {
                            gravity = Gravity.END
                        }
                        applyAutoResize(true)

                        formattedChangeRatio.subscribe(RxTextView.text(this)).addTo(disposable)
                        // The ratio label takes its own color stream, changeRatioColor, rather
                        // than sharing changeColor.
                        changeRatioColor.subscribe(RxTextView.color(this)).addTo(disposable)
                    }
                    AnkoInternals.addView(this, changeRatioLabel)

                    // 時刻
                    val lastTimeRule = combine(LabelStyle.base, LabelStyle.font, LabelStyle.color, combine(LabelStyle.caption, null))
                    val lastTimeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        flexNode.enabled = true
                        setStyleRule(lastTimeRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // Adds smaller, dark gray text classes on top of the caption rule, so the
                        // time reads as secondary to change and ratio.
                        setStyleClasses("text-3xs text-dark-gray")
                        mergeStyle {
                            gravity = Gravity.END
                        }
                        applyAutoResize(true)

                        formattedLastTime.subscribe(RxTextView.text(this)).addTo(disposable)
                    }
                    AnkoInternals.addView(this, lastTimeLabel)
                }
                AnkoInternals.addView(this, changeColumn)
            }
            AnkoInternals.addView(this, row)
        }
        // Attaches the finished tree to the Anko context and returns it as the cell's content
        // view.
        AnkoInternals.addView(uiCtx, root)
        return root
    }

}
