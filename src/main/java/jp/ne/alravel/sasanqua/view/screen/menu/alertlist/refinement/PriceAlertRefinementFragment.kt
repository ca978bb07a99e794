/*
 * Shows a semi-modal screen that narrows a price-alert list to chosen stocks and hands back a
 * search condition built by the view model. onCreate registers the view model and a modal-result
 * callback that feeds picked stocks into viewModel.selectionSubject. It then seeds the presenter
 * with the refinement list and current condition taken from the router arguments. The header
 * cancels with finish or clears the selection through the presenter. The body shows a summary of
 * the picked names, opens the stock picker on tap, and a bottom button tracks state before
 * dismissing with the payload.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyTextOptions
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.style.classes
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import com.jakewharton.rxbinding2.widget.text

class PriceAlertRefinementFragment : ProjectSemiModalFragment() {
    val viewModel by newInstance { PriceAlertRefinementViewModel(kodein) }
    /**
     * Built on first use, which is the applyResults call in onCreate; if findRouter returns null
     * the presenter receives null in place of a bound router.
     */
    val presenter by lazy {
        PriceAlertRefinementPresenter(kodein, viewModel, findRouter()?.bindRouter(this))
    }

    /**
     * Assigned in onCreate from registerModalAction and later passed to openSelectModal, so the
     * picker's result comes back to the callback registered here; reading it before onCreate
     * throws.
     */
    private lateinit var selectStockActionModalId: String

    override val screenName: String
        get() = getString(R.string.refinement_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)

        // A result that is not a List becomes null through the safe cast and is still forwarded
        // via onNextOptional; the cast checks only the List type, not its elements.
        selectStockActionModalId = registerModalAction(SELECT_STOCK_ACTION_MODAL_KEY) { result ->
            viewModel.selectionSubject.onNextOptional(
                @Suppress("UNCHECKED_CAST") (result as? List<PriceAlertStockInfo>)
            )
        }

        // router params から絞り込みリストと現在の検索条件を受け取る
        val params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java))
        else
            @Suppress("DEPRECATION") (arguments?.getSerializable("lgRouterParam"))

        // Missing or non-map arguments give null here, so the lookups below fall back: no
        // "refinementList" key yields an empty list, and no valid "currentSearchCondition" yields
        // a default PriceAlertSearchCondition.
        @Suppress("UNCHECKED_CAST")
        val routerParams = params as? Map<String, Any>
        val refinementList = routerParams?.get("refinementList") as? List<PriceAlertStockInfo>
            ?: emptyList()
        val currentSearchCondition = routerParams?.get("currentSearchCondition")
            as? PriceAlertSearchCondition ?: PriceAlertSearchCondition()
        // Runs on every onCreate, so the presenter is re-seeded from the router arguments each
        // time the fragment is created.
        presenter.applyResults(refinementList, currentSearchCondition)
    }

    /**
     * Evaluated from the view model's state at call time, so it reflects whatever selection is
     * current then.
     */
    override fun createPayload(): Any = viewModel.buildSearchCondition()

    override fun ViewManager.layoutHeader(): LgView = lgView {
        classes("border-b-0.5 border-light")
        lgRow {
            classes("my-sm")
            mergeStyle {
                height = dip(24)
                alignItems = YogaAlign.CENTER
                paddingHorizontal = dip(16)
            }
            // Both side button areas use this same 80dp width so the flexible title area between
            // them stays centred in the row.
            val headerButtonAreaWidth = dip(80)
            classes("items-center")
            lgRow {
                mergeStyle {
                    width = headerButtonAreaWidth
                    justifyContent = YogaJustify.FLEX_START
                }

                lgTouchableView {
                    lgLabel {
                        setText(R.string.bar_button_cancel)
                        classes("text-2xs text-primary")
                    }
                    setExclusiveOnClick {
                        finish()
                    }
                }
            }
            // Flex-grow with basis 0 makes the title take all width left after the two fixed side
            // areas.
            lgView {
                classes("justify-center flex-grow flex-basis-0")
                mergeStyle {
                    gravity = Gravity.CENTER_VERTICAL
                }
                lgLabel {
                    setText(R.string.refinement_title)
                    classes("font-text-bold text-xs text-primary text-align-center")
                    applyTextOptions(true)
                }
            }
            lgRow {
                mergeStyle {
                    width = headerButtonAreaWidth
                    justifyContent = YogaJustify.FLEX_END
                }
                lgTouchableView {
                    classes("mr-xs")
                    lgLabel {
                        setText(R.string.refinement_button_select_clear)
                        classes("text-primary text-2xs")
                        setExclusiveOnClick { presenter.clearSelection() }
                    }
                }
            }
        }
    }

    override fun ViewManager.layoutContentView(): LgView = lgView {
        classes("flex-grow mx-md")
        mergeStyle {
            flexGrow = 1f
        }
        layoutSelectHolding()
        layoutRefinementButton()
    }

    private fun ViewManager.layoutSelectHolding() {
        lgView {
            lgRow {
                classes("justify-between mt-lg items-center")
                lgLabel {
                    setText(R.string.refinement_section_name)
                    classes("font-text-bold text-2xs")
                    setFixedWidth(dip(100))
                }
                lgTouchableView {
                    classes("flex-grow flex-basis-0 ml-md")
                    mergeStyle {
                        height = dip(30)
                        cornerRadius = dip(15).toFloat()
                        paddingHorizontal = dip(12)
                        backgroundColor = R.attr.lg_color_gray
                    }
                    lgRow {
                        classes("justify-between")
                        lgLabel {
                            classes("flex-grow flex-basis-0")
                            mergeStyle {
                                fontSize = it.dimen(R.dimen.lg_font_size_8)
                                marginRight = dip(4)
                                marginTop = dip(4)
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            // Ellipsizing at the end keeps a long list of selected names on one
                            // truncated line instead of widening the pill.
                            applyTextOptions(true, minTextSize = dip(10))
                            ellipsize = TextUtils.TruncateAt.END

                            // The summary label follows the selection stream; the subscription is
                            // added to viewDisposables so it is released with them rather than
                            // outliving the view.
                            viewModel.summarizeSelectedNames(requireContext())
                                .subscribe(text())
                                .addTo(viewDisposables)
                        }
                        lgLabel {
                            classes("text-primary text-sm")
                            mergeStyle {
                                marginTop = dip(4)
                            }

                            setIconicsText("{ion-ios-arrow-down}")
                        }
                    }
                    // The whole grey pill, not just the arrow icon, opens the picker, passing the
                    // id registered in onCreate.
                    setExclusiveOnClick {
                        presenter.openSelectModal(selectStockActionModalId)
                    }
                }
            }
        }
    }

    private fun ViewManager.layoutRefinementButton() {
        lgView {
            classes("mt-xl pb-sm mb-xs")
            lgButton(ProjectButtonStyle.primaryStyle) {
                setText(R.string.refinement_button_refinement)
                mergeStyle {
                    flexGrow = 1f
                }
                // Tracking runs before dismissWithPayload, while the screen is still showing; the
                // payload itself comes from createPayload.
                setExclusiveOnClick {
                    presenter.trackListState()
                    dismissWithPayload()
                }
            }
        }
    }

    companion object {
        /**
         * Prefixed with the class name to keep this modal action key distinct from keys registered
         * by other screens.
         */
        private const val SELECT_STOCK_ACTION_MODAL_KEY = "PriceAlertRefinementFragment:SELECT_STOCK_ACTION_MODAL_KEY"
    }
}
