/*
 * A list cell that draws the order inquiry condition bar: a refinement button in the left half and
 * a sort picker in the right half, with a 10dp spacer below them. When a view model is bound, its
 * refinement icon, refinement text and sort type streams are forwarded into the cell's own
 * subjects. The views built in layoutPickerView subscribe to those subjects once, while they are
 * being built. Taps are not handled here; each button reports a named cell event through
 * notifyCellEvent.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import app.util.getLocalizedName
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefault
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.containerHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setCssClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.lgFrameLayout
import simplex.laguna.ui.views.lgIcon
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgRowView
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.select.PickerButtonStyle

class AssetOrderInquiryDomesticInvestmentConditionsCell(
    context: Context
) : BindingListCell<AssetOrderInquiryStockConditionsViewModel>(context), DelegateOwner {

    /**
     * Required by DelegateOwner; the two click handlers below report their events with
     * notifyCellEvent.
     */
    override var delegate: CellEventDelegate? = null

    private val refinementIcon: BehaviorSubject<String> = createStringSubject()
    private val refinementText: BehaviorSubject<String> = createStringSubject()
    /**
     * Public and created with no initial value, so the sort label receives nothing until a bound
     * model emits a sort type.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<OrderInquiryDomesticInvestmentSortType>> = BehaviorSubject.create()

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        // Forward the bound model's values into the cell's subjects
        bindOnAttachedWithCellUpdate { viewModel: AssetOrderInquiryStockConditionsViewModel ->
            val disposables = CompositeDisposable()
            viewModel.refinementIcon()
                .subscribe(refinementIcon::onNext)
                .addTo(disposables)
            viewModel.refinementText(context)
                .subscribe(refinementText::onNext)
                .addTo(disposables)
            viewModel.sortTypePicker
                .subscribe(sortTypePicker::onNext)
                .addTo(disposables)
            disposables
        }

        // The picker row is added first, so it sits above the 10dp secondary-colored spacer.
        return uiCtx.lgFrameLayout(style = ViewStyle.FragmentContainer) {
            layoutPickerView()
            lgView {
                setCssClasses("bg-secondary")
                containerHeight(dip(10))
            }
        }
    }

    private fun ViewManager.layoutPickerView() {
        // Fixed 40dp row whose two children both use flex-grow with flex-basis-0, so they split
        // the width into equal halves.
        lgRowView {
            containerHeight(dip(40))
            mergeStyle {
                backgroundColorAttr = R.attr.lg_color_filter_background
            }

            lgTouchableView {
                setCssClasses("flex-grow flex-basis-0")

                lgRowView {
                    setCssClasses("flex-grow items-center justify-center px-md")

                    lgIcon("") {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // The emitted icon name is wrapped in braces before it reaches
                        // setIconicsText.
                        refinementIcon.subscribe {
                            setIconicsText("{$it}")
                        }
                            .addTo(disposable)
                        mergeStyle {
                            fontSize = it.dip(18)
                            marginRight = it.dip(4)
                            colorAttr = R.attr.lg_color_primary_text
                        }
                    }

                    lgLabelXXS {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // flex-shrink together with one line and end ellipsis lets long refinement
                        // text truncate instead of pushing the icon out of the row.
                        setCssClasses("text-primary flex-shrink")
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        refinementText.subscribe(textWithLayout())
                            .addTo(disposable)
                    }
                }
                // The click is set on the touchable container, so the whole left half is the tap
                // target, not just the icon or label.
                setExclusiveOnClick {
                    notifyCellEvent("ClickAssetOrderInquiryRefinement")
                }
            }

            lgView {
                // The outer 6dp vertical margin shortens the border-l divider to 40 − 2 × 6 =
                // 28dp, which sets it off from the row's edges.
                setCssClasses("flex-grow flex-basis-0 border-l border-light")
                mergeStyle {
                    marginVertical = dip(6)
                }

                lgView {
                    setCssClasses("flex-grow items-center justify-center")
                    mergeStyle {
                        // The -6dp margin cancels the parent's 6dp inset, stretching this inner
                        // view back over the full 40dp height for layout and touch.
                        marginVertical = dip(-6)
                    }

                    lgTouchableView {
                        mergeStyle {
                            // Fixed 148dp width; the label below resizes to fit inside it rather
                            // than widening the button.
                            width = dip(148)
                        }

                        lgRowView {
                            setCssClasses("items-center m-xs")

                            lgView(style = PickerButtonStyle.TitleLabelContainer.rule) {
                                mergeStyle {
                                    marginRight = dip(6)
                                }

                                lgLabelXXS {
                                    isHorizontalScrollBarEnabled = false
                                    isVerticalScrollBarEnabled = false
                                    // An empty optional or a null localized name both fall through
                                    // to orDefault(), so the label still receives a value in those
                                    // cases.
                                    sortTypePicker
                                        .mapOptional {
                                            it?.getLocalizedName(context)
                                        }
                                        .orDefault()
                                        .subscribe(RxTextView.text(this))
                                        .addTo(disposable)
                                    mergeStyle {
                                        gravity = Gravity.CENTER_VERTICAL
                                        // Text color follows the enabled state: the disabled color
                                        // when state_enabled is off, the primary text color when
                                        // it is on.
                                        stateStyleList = StateStyleList().apply {
                                            addState(
                                                intArrayOf(-android.R.attr.state_enabled),
                                                styleOf { colorAttr = R.attr.lg_color_disabled_text }
                                            )
                                            addState(
                                                intArrayOf(android.R.attr.state_enabled),
                                                styleOf { colorAttr = R.attr.lg_color_primary_text }
                                            )
                                        }
                                    }
                                    // Auto-resize together with a single line shrinks long sort
                                    // names so they fit the fixed button width.
                                    applyAutoResize(true)
                                    maxLines = 1
                                }
                            }

                            // Static sort icon; unlike the refinement icon it is not bound to any
                            // subject.
                            lgIcon("SS_SORT_BAR", FormComponentStyle.conditionAreaIcon) {
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                            }
                        }

                        setExclusiveOnClick {
                            // The event names are plain strings, so whatever handles these cell
                            // events must match "ClickAssetOrderInquirySort" and
                            // "ClickAssetOrderInquiryRefinement" exactly.
                            notifyCellEvent("ClickAssetOrderInquirySort")
                        }
                    }
                }
            }
        }
    }

    companion object { }
}
