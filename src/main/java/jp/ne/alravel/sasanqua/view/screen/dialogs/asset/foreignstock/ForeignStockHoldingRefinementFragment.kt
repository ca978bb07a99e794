/*
 * Shows a semi-modal dialog for narrowing the foreign stock holdings list by chosen stocks.
 * onCreate reads the candidate holdings and the current search condition from the router argument,
 * hands them to the presenter, and registers a modal action that feeds the stock picker's result
 * into the view model. The body shows the chosen stock names and opens the picker through the
 * presenter. The header cancels or clears the selection. The refinement button closes the dialog
 * with the view model's search condition as its payload.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView

class ForeignStockHoldingRefinementFragment : ProjectSemiModalFragment() {

    companion object

    /**
     * Built through Kodein's newInstance delegate, so the view model is created on first access.
     */
    val viewModel: ForeignStockHoldingRefinementViewModel by newInstance {
        ForeignStockHoldingRefinementViewModel(
            kodein,
        )
    }

    /**
     * Lazy, so it is first built by presenter.initialize in onCreate. If findRouter() returns
     * null, the presenter gets a null router.
     */
    val presenter: ForeignStockHoldingPresenter by lazy {
        ForeignStockHoldingPresenter(
            kodein,
            viewModel,
            findRouter()?.bindRouter(this),
        )
    }

    /**
     * Set in onCreate and read only when the stock field is tapped. Reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectStockActionModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerRxStateViewModel(viewModel)

        // The id returned for this key goes to openForeignStockSelect, so the picker's result
        // comes back to the callback below.
        selectStockActionModalId = registerModalAction(
            "ForeignStockHoldingRefinementFragment:REFINEMENT_MODAL_KEY",
        ) {
            // A result that is not a List becomes null and is still emitted as an empty optional.
            // Inside a list, elements of other types are dropped, so [info, "x"] yields [info].
            viewModel.selectedHoldings().onNextOptional((it as? List<*>)?.filterIsInstance<ForeignStockHoldingInfo>())
        }

        // API 33 and later need the class-typed getSerializable; older versions use the untyped
        // overload. A missing bundle, a non-Map value or a missing key all fall back to an empty
        // list.
        val refinementList = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                arguments?.getSerializable("lgRouterParam")
            } as? Map<*, *>
            )?.get("refinementList") as? List<*> ?: listOf<Any?>()
        // The same argument is read again for the search condition. It defaults to a fresh
        // ForeignStockHoldingSearchCondition() when absent or of another type.
        val currentSearchCondition = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                arguments?.getSerializable("lgRouterParam")
            } as? Map<*, *>
            )?.get("currentSearchCondition") as? ForeignStockHoldingSearchCondition ?: ForeignStockHoldingSearchCondition()
        // Only ForeignStockHoldingInfo elements reach the presenter, so a list of other objects
        // arrives as empty.
        presenter.initialize(refinementList.filterIsInstance<ForeignStockHoldingInfo>(), currentSearchCondition)
    }

    override fun ViewManager.layoutContentView() = lgView {
        styleClass("flex-grow mx-md")
        mergeStyle {
            flexGrow = 1f
        }

        layoutSelectHolding()
        layoutRefinementButton()
    }

    override fun ViewManager.layoutHeader() = lgView {
        styleClass("border-b-0.5 border-light")

        lgRow {
            styleClass("my-sm")
            mergeStyle {
                height = dip(24)
                alignItems = YogaAlign.CENTER
                paddingHorizontal = dip(16)
            }

            // Both side areas get this fixed width. The flex-basis-0 title between them therefore
            // stays centred however long the cancel or clear labels are.
            val headerButtonAreaWidth = dip(80)
            styleClass("items-center")
            lgRow {
                mergeStyle {
                    width = headerButtonAreaWidth
                    justifyContent = YogaJustify.FLEX_START
                }

                lgTouchableView {
                    lgLabel {
                        setText(R.string.bar_button_cancel)
                        styleClass("text-2xs text-primary")
                    }
                    onExclusiveClick {
                        finish()
                    }
                }
            }

            lgView {
                styleClass("justify-center flex-grow flex-basis-0")
                mergeStyle {
                    gravity = Gravity.CENTER_VERTICAL
                }

                lgLabel {
                    setText(R.string.refinement_title)
                    styleClass("font-text-bold text-xs text-primary text-align-center")
                    // Long titles shrink to fit the space left between the two 80dp side areas.
                    applyAutoResize(true)
                }
            }

            lgRow {
                mergeStyle {
                    width = headerButtonAreaWidth
                    justifyContent = YogaJustify.FLEX_END
                }

                lgTouchableView {
                    styleClass("mr-xs")

                    lgLabel {
                        setText(R.string.refinement_button_select_clear)
                        styleClass("text-primary text-2xs")
                        onExclusiveClick {
                            // Clears the selection without closing the dialog.
                            presenter.clearSelection()
                        }
                    }
                }
            }
        }
    }

    private fun ViewManager.layoutSelectHolding() {
        lgView {
            lgRow {
                styleClass("justify-between mt-lg items-center")

                lgLabel {
                    setText(R.string.refinement_section_name)
                    styleClass("font-text-bold text-2xs")
                    setWidth2(dip(100))
                }

                lgTouchableView {
                    styleClass("flex-grow flex-basis-0 ml-md")
                    mergeStyle {
                        height = dip(30)
                        cornerRadius = dip(15).toFloat()
                        paddingHorizontal = dip(12)
                        backgroundColorAttr = R.attr.lg_color_gray
                    }

                    lgRow {
                        styleClass("justify-between")

                        lgLabel {
                            styleClass("flex-grow flex-basis-0")
                            mergeStyle {
                                fontSize = it.dimen(R.dimen.lg_font_size_8)
                                marginRight = dip(4)
                                marginTop = dip(4)
                                gravity = Gravity.CENTER_VERTICAL
                            }

                            // Text shrinks down to 10dp. Anything still too long is cut with an
                            // ellipsis at the end.
                            applyAutoResize(true, minTextSize = dip(10))

                            ellipsize = TextUtils.TruncateAt.END

                            // Each emission of the joined stock names replaces the label text. The
                            // subscription is bound to viewDisposables, so it ends with the view
                            // rather than with the fragment.
                            viewModel.stockNames(context)
                                .subscribe(textWithLayout())
                                .addTo(viewDisposables)
                        }

                        lgLabel {
                            styleClass("text-primary text-sm")
                            mergeStyle {
                                marginTop = dip(4)
                            }

                            setIconicsText("{ion-ios-arrow-down}")
                        }
                    }

                    // Passing the registered id lets the picker's result reach the
                    // selectedHoldings callback from onCreate.
                    onExclusiveClick { presenter.openForeignStockSelect(selectStockActionModalId) }
                }
            }
        }
    }

    private fun ViewManager.layoutRefinementButton() {
        lgView {
            styleClass("mt-xl pb-sm mb-xs")
            lgButton(ProjectButtonStyle.primaryStyle) {
                // Clearing the transformation method shows the label with its own casing instead
                // of the button's default transform.
                transformationMethod = null

                setText(R.string.refinement_button_refinement)

                mergeStyle {
                    flexGrow = 1f
                }

                // The presenter tracks the selection first, and then the modal closes with the
                // payload from createPayload.
                onExclusiveClick {
                    presenter.trackSelection()
                    dismissWithPayload()
                }
            }
        }
    }

    /**
     * The analytics or screen name reuses the dialog title string.
     */
    override val screenName: String
        get() = getString(R.string.refinement_title)

    /**
     * This is what dismissWithPayload sends back to the caller: the view model's search condition
     * at the moment the refinement button is pressed.
     */
    override fun createPayload(): Any? {
        return viewModel.searchCondition()
    }
}
