/*
 * Runs a semi-modal in which the user picks the held funds that the holdings list is refined by.
 * onCreate registers the reply handler of the fund selection modal and seeds the view model from
 * the router parameters. After that, every change of choice goes through
 * viewModel.selectionSubject, whether it comes from that reply or from the clear button. The
 * selection row opens the fund modal with the current names, and the refinement button dismisses
 * with createPayload, which builds the search condition from whatever the subject holds at that
 * moment.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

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
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.kodein.di.newInstance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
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

/**
 * Refines the fund holdings by name ("modal/refinement_investment_holding"). The funds are chosen
 * in the fund selection modal; the refinement button hands the chosen condition back to the
 * holdings screen as the modal payload.
 */
class InvestmentHoldingRefinementFragment : ProjectSemiModalFragment() {

    /**
     * Created through Kodein's newInstance delegate; onCreate writes to it before any view is laid
     * out.
     */
    val viewModel: InvestmentHoldingRefinementViewModel by newInstance {
        InvestmentHoldingRefinementViewModel()
    }

    /**
     * Set in onCreate and read by showHoldingSelect, so the fund modal can be opened only after
     * onCreate has run.
     */
    private lateinit var selectHoldingModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fund selection modal answers with the checked funds.
        selectHoldingModalId = registerModalAction(
            "InvestmentHoldingRefinementFragment:SELECT_MODAL_KEY",
        ) { result ->
            viewModel.selectionSubject.onNextOptional(
                (result as? List<*>)?.filterIsInstance<InvestmentHoldingStockInfo>()
            )
        }

        // From API 33 the typed getSerializable is available and the untyped one is deprecated, so
        // both branches read the same router parameter. A missing or non-map value leaves param
        // null, and the defaults below apply.
        val param = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("lgRouterParam")
            }) as? Map<*, *>
        // Entries of other types are dropped: a list of three with one foreign entry gives two
        // choices.
        viewModel.refinementList =
            (param?.get("refinementList") as? List<*>)?.filterIsInstance<InvestmentHoldingStockInfo>() ?: emptyList()
        val currentSearchCondition =
            param?.get("currentSearchCondition") as? InvestmentHoldingSearchCondition ?: InvestmentHoldingSearchCondition()
        // Seeding from the current condition makes the modal open with the last refinement still
        // chosen; a later reply from the fund modal overwrites it.
        viewModel.selectionSubject.onNextOptional(currentSearchCondition.investmentHoldingStockInfoList)
    }

    /**
     * The selection row comes first and the refinement button below it, both inside a growing
     * column with side margins.
     */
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

            // Both side areas get this same fixed width, so the flexible title between them stays
            // centred whatever the side labels say.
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
                        // Cancel uses finish, not dismissWithPayload as the refinement button
                        // does.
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
                            // Clearing pushes an empty list, not null. A later refinement then
                            // builds a condition with no funds, and the fund modal opens with
                            // nothing checked.
                            viewModel.selectionSubject.onNextOptional(emptyList())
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
                        // A radius of half the 30 dp height gives the field fully rounded ends.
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
                            applyAutoResize(true, minTextSize = dip(10))
                            ellipsize = TextUtils.TruncateAt.END

                            // The shown names follow the selection through observeHoldingNames,
                            // and the subscription is collected in viewDisposables with the view's
                            // other subscriptions.
                            viewModel.observeHoldingNames(context)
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

                    // A tap anywhere on the pill, the arrow included, opens the fund selection
                    // modal.
                    onExclusiveClick { showHoldingSelect() }
                }
            }
        }
    }

    private fun ViewManager.layoutRefinementButton() {
        lgView {
            styleClass("mt-xl pb-sm mb-xs")
            lgButton(ProjectButtonStyle.primaryStyle) {
                // With the transformation method cleared, the label shows its text as written
                // instead of through the button's default text transform.
                transformationMethod = null

                setText(R.string.refinement_button_refinement)

                mergeStyle {
                    flexGrow = 1f
                }

                onExclusiveClick {
                    // dismissWithPayload hands back the result of createPayload, built from the
                    // selection as it stands at tap time.
                    dismissWithPayload()
                }
            }
        }
    }

    /** Opens the fund selection modal with the held funds, the chosen ones checked. */
    private fun showHoldingSelect() {
        // Only names are sent, as a set under the selectedCodeSet key, so funds with the same name
        // collapse into one entry.
        val selectedNames = viewModel.selectionSubject.currentOptionalValue()?.map { it.name } ?: emptyList()
        // The callbackId routes the modal's answer to the handler registered in onCreate; if no
        // router is found, nothing opens.
        findRouter()?.showModal(
            "modal/investment_selct",
            mapOf(
                "refinementList" to viewModel.refinementList,
                "selectedCodeSet" to selectedNames.toSet(),
                "modalEventAware:callbackId" to selectHoldingModalId
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Uses the same string as the header title.
     */
    override val screenName: String?
        get() = getString(R.string.refinement_title)

    /**
     * The holdings screen receives the chosen funds as its new search condition.
     */
    override fun createPayload(): Any? {
        return viewModel.searchCondition()
    }
}
