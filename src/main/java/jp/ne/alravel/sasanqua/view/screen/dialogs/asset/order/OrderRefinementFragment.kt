/*
 * Shows a semi-modal screen that narrows an order list by order status and by stock, then returns
 * the chosen search conditions to whoever opened it. In onCreate it registers two modal-result
 * callbacks, whose ids the selector taps later pass to the presenter, and it seeds the presenter
 * from the router parameter map. Each selector's text is bound to an Observable from the view
 * model, and the selections themselves change only through presenter calls. The refinement button
 * dismisses the modal, and createPayload reads the latest value of vm.searchConditions as the
 * result.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.models.OrderStockInfo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.kodein.di.newInstance
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.button
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView

class OrderRefinementFragment : ProjectSemiModalFragment() {

    /**
     * A fresh view model is built through Kodein for this fragment, and the same instance is
     * handed to the presenter.
     */
    internal val vm: OrderRefinementViewModel by newInstance { OrderRefinementViewModel() }

    /**
     * Built on first access rather than at construction, so the navigator and kodein are fetched
     * only once the fragment is in use.
     */
    internal val presenter: RefinementModalPresenter by lazy {
        RefinementModalPresenter(vm, getFragmentNavigator(), kodein)
    }

    /**
     * Both ids are set in onCreate and read only when a selector is tapped, so reading them before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var orderStatusTypeActionModalId: String
    private lateinit var orderStockRefinementActionModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any result that is not a List is ignored, and elements of other types are dropped, so a
        // result of [OrderStatusType, "x"] reaches the presenter as a one-element list.
        orderStatusTypeActionModalId = registerModalAction(ORDER_STATUS_TYPE_ACTION_MODAL_KEY) {
            val statusList = (it as? List<*>) ?: return@registerModalAction
            presenter.selectStatusTypes(statusList.filterIsInstance<OrderStatusType>())
        }
        // Same filtering as the status callback, keeping only OrderStockInfo elements.
        orderStockRefinementActionModalId = registerModalAction(ORDER_STOCK_REFINEMENT_ACTION_MODAL_KEY) {
            val statusList = (it as? List<*>) ?: return@registerModalAction
            presenter.selectStocks(statusList.filterIsInstance<OrderStockInfo>())
        }

        // API 33 and later use the typed getSerializable overload, and older versions use the
        // deprecated one. A missing bundle, a value that is not a Map, a missing key or a wrong
        // element type each yield null here.
        val orderStockInfoList = (if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("orderStockInfoList")
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("orderStockInfoList")
        }) as? List<*>
        // Reads a second entry from the same "lgRouterParam" map in the same way.
        val orderStatusTypeList = (if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("orderStatusTypeList")
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("orderStatusTypeList")
        }) as? List<*>
        // The third entry must be an OrderStockSearchCondition, or the result is null.
        val searchCondition = (if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("selectedSearchCondition")
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("selectedSearchCondition")
        }) as? OrderStockSearchCondition

        // The presenter is seeded only when all three entries were found; if any one is null,
        // nothing is applied and the view model keeps its own starting state.
        if (orderStockInfoList != null && orderStatusTypeList != null && searchCondition != null) {
            presenter.applySearchCondition(orderStockInfoList.filterIsInstance<OrderStockInfo>(), orderStatusTypeList.filterIsInstance<OrderStatusType>(), searchCondition)
        }

        // Registered after the presenter may already have pushed the seeded selections into vm.
        registerRxStateViewModel(vm)
    }

    /**
     * Tapping the full-width primary button closes the modal through dismissWithPayload;
     * createPayload below supplies the current search conditions.
     */
    private fun ViewManager.layoutRefinementButton() {
        lgView {
            className("mt-xl pb-sm mb-xs")

            button(ProjectButtonStyle.primaryStyle) {
                mergeStyle {
                    setFlexGrow(1f)
                }
                setText(R.string.refinement_button_refinement)
                setExclusiveOnClick {
                    dismissWithPayload()
                }
            }
        }
    }

    /**
     * Builds one selector row with a title fixed at 100dp and a gray pill 30dp high that holds the
     * current selection text and a down arrow. Its corner radius of 15dp is half the height, so
     * both ends are fully rounded, and a tap on the pill runs action.
     */
    private fun ViewManager.layoutRefinementSelect(
        title: String,
        selectedValues: Observable<String>,
        action: () -> Unit
    ) {
        lgView {
            lgRow {
                className("justify-between mt-lg items-center")

                lgLabel {
                    className("font-text-bold text-2xs")
                    setLayoutWidth(dip(100))
                    text = title
                }

                lgTouchableView {
                    className("flex-grow flex-basis-0 ml-md")
                    mergeStyle {
                        setHeight(dip(30))
                        setCornerRadius(dip(15).toFloat())
                        setPaddingHorizontal(dip(12))
                        setBackgroundColorAttr(R.attr.lg_color_gray)
                    }
                    lgRow {
                        className("justify-between")
                        // Label
                        lgLabel {
                            className("flex-grow flex-basis-0")
                            mergeStyle {
                                // The starting font size comes from a dimension resource and is
                                // then shrunk by the auto-resize below.
                                setFontSize(it.dimen(R.dimen.lg_font_size_8))
                                setMarginRight(dip(4))
                                setMarginTop(dip(4))
                                setGravity(Gravity.CENTER_VERTICAL)
                            }
                            // Text shrinks to fit, at most 10dp, and is still cut with a trailing
                            // ellipsis if it overflows at the smallest size.
                            applyAutoResize(true, maxFontSize = dip(10))
                            ellipsize = TextUtils.TruncateAt.END
                            // Each new value from selectedValues replaces the label text, and the
                            // subscription is added to destroyDisposables so it is tied to the
                            // fragment's teardown.
                            selectedValues.subscribe(text()).addTo(destroyDisposables)
                        }

                        // Drop-down arrow icon
                        lgLabel {
                            className("text-primary text-sm")
                            mergeStyle {
                                setMarginTop(dip(4))
                            }
                            setIconicsText("{ion-ios-arrow-down}")
                        }
                    }
                    setExclusiveOnClick {
                        action()
                    }
                }
            }
        }
    }

    override fun ViewManager.layoutContentView() =
        lgView {
            className("flex-grow mx-md")

            // The tap passes the id registered in onCreate, so the selection made in the opened
            // modal comes back to the matching callback there.
            layoutRefinementSelect(
                getString(R.string.refinement_section_orderStatus),
                vm.selectedOrderStatusTypeLabel(context),
                { presenter.openStatusRefinement(orderStatusTypeActionModalId) }
            )

            // Same pattern for stocks, pairing the stock label stream with the stock-refinement
            // modal id.
            layoutRefinementSelect(
                getString(R.string.refinement_section_name),
                vm.stockRefinementListLabel(context),
                { presenter.openStockRefinement(orderStockRefinementActionModalId) }
            )

            layoutRefinementButton()
        }

    override val screenName: String
        get() = getString(R.string.refinement_title)

    /**
     * The header holds cancel on the left, the title in the middle and a clear button on the
     * right. Both side areas are 80dp wide so the flexible title area stays centered.
     */
    override fun ViewManager.layoutHeader() =
        lgView {
            className("border-b-0.5 border-light")
            lgRow {
                className("my-sm")
                mergeStyle {
                    setHeight(dip(24))
                    setAlignItems(YogaAlign.CENTER)
                    setPaddingHorizontal(dip(16))
                }

                // Both side areas share the same width so the title stays centered
                val headerButtonAreaWidth = dip(80)
                className("items-center")

                lgRow {
                    mergeStyle {
                        setWidth(headerButtonAreaWidth)
                        setJustifyContent(YogaJustify.FLEX_START)
                    }
                    lgTouchableView {
                        lgLabel {
                            className("text-2xs text-primary")
                            setText(R.string.bar_button_cancel)
                        }
                        setExclusiveOnClick {
                            // Cancel calls finish instead of dismissWithPayload.
                            finish()
                        }
                    }
                }

                lgView {
                    className("justify-center flex-grow flex-basis-0")
                    mergeStyle {
                        setGravity(Gravity.CENTER_VERTICAL)
                    }
                    lgLabel {
                        className("font-text-bold text-xs text-primary text-align-center")
                        setText(R.string.refinement_title)
                        applyAutoResize(true)
                    }
                }

                lgRow {
                    mergeStyle {
                        setWidth(headerButtonAreaWidth)
                        setJustifyContent(YogaJustify.FLEX_END)
                    }
                    lgTouchableView {
                        className("mr-xs")
                        lgLabel {
                            className("text-primary text-2xs")
                            setText(R.string.refinement_button_select_clear)
                            // This click handler sits on the label inside the touchable view, and
                            // it resets the selections only through the presenter.
                            setExclusiveOnClick {
                                presenter.clearSelections()
                            }
                        }
                    }
                }
            }
        }

    /**
     * Returns the latest non-null search conditions held by the view model, read synchronously
     * when the payload is built.
     */
    override fun createPayload(): Any =
        vm.searchConditions.blockingLatestNonNull()

    companion object {
        // Each key is prefixed with the class name so it is kept apart from modal keys used
        // elsewhere, and registerModalAction turns each key into the id stored above.
        const val ORDER_STATUS_TYPE_ACTION_MODAL_KEY = "OrderRefinementFragment:ORDER_STATUS_TYPE_ACTION_MODAL_KEY"
        const val ORDER_STOCK_REFINEMENT_ACTION_MODAL_KEY = "OrderRefinementFragment:ORDER_STOCK_REFINEMENT_ACTION_MODAL_KEY"
    }
}
