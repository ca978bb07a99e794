/*
 * Builds a semi-modal sheet that shows an order-book price and offers spot and margin buy and sell
 * actions. onCreateView reads a serialized map stored in the arguments under "lgRouterParam" and
 * pushes the price and five boolean flags into the view model's subjects, then hands off to
 * super.onCreateView. The layout helpers are ViewManager extensions that nest views. Their
 * subscriptions bind view model streams to each view's visibility, enabled state or text, and all
 * are added to viewDisposables. Button taps go to the presenter, which wraps the router and a
 * modal event delegate.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo as disposedBy
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.button
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.textView
import kc.LgView
import java.io.Serializable
import java.math.BigDecimal

class OrderBookActionFragment: ProjectSemiModalFragment() {
    /**
     * Resolved on first access by finding a router and binding it to this fragment; stays null
     * when findRouter finds none, and the presenter accepts that nullable value.
     */
    val router: Navigator? by lazy {
        findRouter()?.bindRouter(this)
    }
    /**
     * Lazy, and in this class it is only read inside the click handlers, so it is first built on
     * the first button tap.
     */
    val presenter: GeneralOrderActionRouter by lazy {
        GeneralOrderActionRouter(router, createModalEventDelegate())
    }
    /**
     * Created through Kodein's newInstance, so every fragment instance gets its own view model
     * holding the subjects that onCreateView fills.
     */
    val vm: OrderBookActionViewModel by newInstance { OrderBookActionViewModel() }

    /**
     * The label and the margin buttons share one lgView, so isMarginOrderEnabled shows or hides
     * the whole margin section at once.
     */
    private fun ViewManager.layoutMarginSection() {
        lgView {
            vm.isMarginOrderEnabled
                .subscribe(yogaVisibility())
                .disposedBy(viewDisposables)

            addLabel(R.string.stock_card_modal_label_japanese_stock_margin_transaction)
            layoutMarginButtons()
        }
    }

    /**
     * Lays out two equal columns split by a 13dp spacer, with buy on the left and sell on the
     * right; unlike the spot row, neither button has visibility or enabled bindings.
     */
    private fun ViewManager.layoutMarginButtons() {
        flexRowView {
            style("mt-md")

            columnView {
                val p = ProjectButtonStyle

                // Copies the project's buy style with a larger font size merged in, resolved from
                // a dimension resource through the lambda's receiver argument.
                val style = p.buyStyle.merged {
                    fontSize(it.dimen(R.dimen.lg_font_size_7))
                }

                button {
                    setPadding(0, 0, 0, 0)
                    val defaultButton = ButtonStyle
                    // Stacks the library's default button rules, the medium size rules and the buy
                    // style built above into one rule set for this button.
                    applyStyle(
                        mergeRules(
                            defaultButton.defaultButton,
                            defaultButton.sizeMedium,
                            style
                        )
                    )

                    // Clearing the transformation method stops Android's default all-caps
                    // rendering of button text, so the string resource shows as written.
                    transformationMethod = null
                    setText(R.string.order_book_action_button_margin_buy)

                    setExclusiveOnClick {
                        presenter.onMarginOpenBuy()
                    }
                }
            }

            // A fixed 13dp gap between the two margin columns, always visible here.
            lgView { setWidth2(context.dip(13)) }

            columnView {

                val p = ProjectButtonStyle

                val style = p.sellStyle.merged {
                    fontSize(it.dimen(R.dimen.lg_font_size_7))
                }

                button {
                    setPadding(0, 0, 0, 0)
                    val defaultButton = ButtonStyle
                    applyStyle(
                        mergeRules(
                            defaultButton.defaultButton,
                            defaultButton.sizeMedium,
                            style
                        )
                    )

                    transformationMethod = null
                    setText(R.string.order_book_action_button_margin_sell)

                    setExclusiveOnClick {
                        presenter.onMarginOpenSell()
                    }
                }
            }
        }
    }

    /**
     * Draws a top-bordered row with a fixed label on the left and the live formatted price pushed
     * to the right by flex-grow.
     */
    private fun ViewManager.layoutTriggerPrice() {
        lgView {
            style("border-t-0.5 border-light")

            flexRowView {
                style("p-md")
                textView {
                    applyStyle(
                        mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            null
                        )
                    )
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    setText(R.string.order_book_action_trigger_price)
                    style("text-xs")
                }

                textView {
                    applyStyle(
                        mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            LabelStyle.numberText
                        )
                    )
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    style("text-xs flex-grow text-align-right")
                    // The text follows the view model's formatted price stream, which is derived
                    // from the price that onCreateView pushes into priceSubject.
                    vm
                        .formattedPrice(context)
                        .subscribe(text())
                        .disposedBy(viewDisposables)
                }
            }
        }
    }

    /**
     * Has no visibility binding of its own, so the spot label always shows even when both spot
     * buttons are hidden.
     */
    private fun ViewManager.layoutSpotSection() {
        addLabel(R.string.stock_card_modal_label_japanese_stock_spot_transaction)
        layoutSpotButtons()
    }

    private fun ViewManager.layoutSpotButtons() {

        flexRowView {

            style("pb-sm mt-md")

            columnView {
                val p = ProjectButtonStyle

                val style = p.buyStyle.merged {
                    fontSize(it.dimen(R.dimen.lg_font_size_7))
                }

                button {
                    setPadding(0, 0, 0, 0)
                    val defaultButton = ButtonStyle
                    applyStyle(
                        mergeRules(
                            defaultButton.defaultButton,
                            defaultButton.sizeMedium,
                            style
                        )
                    )

                    transformationMethod = null
                    setText(R.string.order_book_action_button_spot_buy)

                    setExclusiveOnClick {
                        presenter.onBuy()
                    }

                    // Enabled state comes from showCloseButton, which onCreateView fills with the
                    // isStockBuyOrderEnabled flag; a false flag leaves the button visible but
                    // disabled.
                    vm.showCloseButton
                        .subscribe { isEnabled = it }
                        .disposedBy(viewDisposables)

                }

                // Visibility is bound on the column, not the button, so the whole left column
                // collapses when showBuyButton is false.
                vm.showBuyButton
                    .subscribe(yogaVisibility())
                    .disposedBy(viewDisposables)
            }

            // The gap between the spot columns has its own visibility stream, showBothButton, so
            // it can be removed when only one button shows.
            lgView {
                setWidth2(context.dip(13))

                vm.showBothButton
                    .subscribe(yogaVisibility())
                    .disposedBy(viewDisposables)
            }

            columnView {
                val p = ProjectButtonStyle

                val style = p.sellStyle.merged {
                    fontSize(it.dimen(R.dimen.lg_font_size_7))
                }

                button {
                    setPadding(0, 0, 0, 0)
                    val defaultButton = ButtonStyle
                    applyStyle(
                        mergeRules(
                            defaultButton.defaultButton,
                            defaultButton.sizeMedium,
                            style
                        )
                    )

                    transformationMethod = null
                    setText(R.string.order_book_action_button_spot_sell)

                    setExclusiveOnClick {
                        presenter.onSell()
                    }

                    // Driven by showCancelButton, which onCreateView fills from
                    // isStockSellOrderEnabled.
                    vm.showCancelButton
                        .subscribe { isEnabled = it }
                        .disposedBy(viewDisposables)

                }

                vm.showSellButton
                    .subscribe(yogaVisibility())
                    .disposedBy(viewDisposables)
            }
        }
    }

    /**
     * Wraps spot then margin sections in one bordered block with side margins, followed by a 32dp
     * spacer at the bottom.
     */
    private fun ViewManager.layoutOrderSections() {
        lgView {
            style(" border-t-0.5 border-light")

            lgView {
                style("mx-md")

                layoutSpotSection()
                layoutMarginSection()
            }

            lgView {
                setHeight2(context.dip(32))
            }
        }
    }

    /**
     * Centers the bold primary-colored title both ways inside medium padding.
     */
    private fun ViewManager.layoutTitle() {
        lgView {
            style("p-md justify-center items-center")

            textView {
                applyStyle(
                    mergeRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        null
                    )
                )
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                setText(R.string.order_book_action_title)
                style("font-text-bold text-primary text-sm")
            }
        }
    }

    /**
     * Shared bold header for the spot and margin sections; the mt-md style sets the gap above each
     * header.
     */
    private fun ViewManager.addLabel(
        resId: Int
    ) {
        textView {
            applyStyle(
                mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    null
                )
            )
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            setText(resId)
            style("font-text-bold text-xs mt-md")
        }
    }

    /**
     * Stacks title, trigger price row and order sections in that order, and flexGrow 1 lets this
     * block fill the space it is given.
     */
    override fun ViewManager.createContentTop(): LgView {
        return lgView {
            mergeStyle {
                flexGrow = 1f
            }

            layoutTitle()
            layoutTriggerPrice()
            layoutOrderSections()
        }
    }

    /**
     * The screen name is read from a string resource each time the getter is called.
     */
    override val screenName: String get() = getString(R.string.order_book_action_screen_view_name)

    /**
     * Each of the six reads below repeats the same version split: API 33 and above use the typed
     * getSerializable overload, older versions use the deprecated one. The result is cast to a raw
     * Map, which needs the unchecked-cast suppression. The price is taken only when the "price"
     * value is a BigDecimal; a missing map, a missing key or another type passes null to
     * onNextOptional.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Router parameters arrive as a serialized map under "lgRouterParam"
        vm.priceSubject.onNextOptional(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
            }?.get("price") as? BigDecimal
        )

        // Falls back to false when the value is absent or not a Boolean; for example
        // {"showBuyButton": "true"} yields false because a String fails the cast, while
        // {"showBuyButton": true} yields true.
        val shouldShowBuyButton: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        }?.get("showBuyButton") as? Boolean ?: false
        vm.showBuyButton.onNext(shouldShowBuyButton)

        val shouldShowSellButton: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        }?.get("showSellButton") as? Boolean ?: false
        vm.showSellButton.onNext(shouldShowSellButton)

        val isStockBuyOrderEnabled : Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        }?.get("isStockBuyOrderEnabled") as? Boolean ?: false
        // The buy-enabled flag is routed into showCloseButton, which the spot buy button
        // subscribes to for its isEnabled state.
        vm.showCloseButton.onNext(isStockBuyOrderEnabled)

        val isStockSellOrderEnabled : Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        }?.get("isStockSellOrderEnabled") as? Boolean ?: false
        // The sell-enabled flag goes to showCancelButton, which the spot sell button uses for
        // isEnabled; with no arguments it is false.
        vm.showCancelButton.onNext(isStockSellOrderEnabled)

        val isMarginOrderEnabled : Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        }?.get("isMarginOrderEnabled") as? Boolean ?: false
        // A false or missing flag hides the whole margin section through yogaVisibility.
        vm.isMarginOrderEnabled.onNext(isMarginOrderEnabled)

        // All the subjects are fed before super.onCreateView is called.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
