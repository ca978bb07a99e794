/*
 * Builds a semi-modal dialog for narrowing down margin holdings and returns the chosen filters as
 * a search condition. onCreate reads the router arguments and hands them to the presenter's
 * restoreState, which seeds the view model. The layout methods then draw a header with cancel and
 * clear actions, a stock selector, two radio groups and a confirm button. Every control writes
 * into or reads from subjects on the view model, so on-screen selection and the eventual payload
 * come from one shared state. The stock list comes back through a modal action registered in
 * onCreate, and the confirm button tracks the selection before dismissing with the payload.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.view.components.lgRadioButton
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import app.mapping.enums.contractTypeLabel
import app.mapping.enums.longShortLabel
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.createStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import java.io.Serializable

class MarginRefinementFragment : ProjectSemiModalFragment() {

    /**
     * Builds a new condition from the view model on every call, so the payload matches whatever is
     * selected at the moment it is requested, not when the dialog opened.
     */
    override fun createPayload() = viewModel.buildSearchCondition()

    /**
     * The view model is created through the Kodein newInstance delegate, while the presenter below
     * is lazy. The presenter is built on its first access, which is the restoreState call in
     * onCreate. findRouter() can return null, and in that case the presenter receives a null
     * router binding.
     */
    val viewModel : MarginSelectState by newInstance { MarginSelectState(kodein) }
    val presenter : MarginSelectController by lazy {
        MarginSelectController(
            kodein,
            viewModel,
            findRouter()?.bindRouter(this)
        )
    }

    /**
     * Uses the same string resource as the header title, so the tracked screen name and the
     * visible title stay in step.
     */
    override val screenName: String
        get() = getString(R.string.refinement_title)


    /**
     * Assigned in onCreate and read only by the stock selector's click handler. Reading it before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var selectStockActionModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerRxStateViewModel(viewModel)

        // The callback receives the result of the stock-selection modal. `as?` only checks that
        // the result is a List, because element types are erased at runtime. Any other value
        // reaches onNextOptional as null.
        selectStockActionModalId = registerModalAction("MarginRefinementFragment:SELECT_STOCK_ACTION_MODAL_KEY") {
            @Suppress("UNCHECKED_CAST")
            viewModel.stockListSubject.onNextOptional(it as? List<MarginStockInfo>)
        }

        @Suppress("UNCHECKED_CAST")
        val routerParam = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else arguments?.getSerializable("lgRouterParam")
        // If the argument is missing or is not a Map, params is null and every lookup below falls
        // back. The refinement list becomes empty, the condition becomes a default
        // DomesticMarginSearchCondition, and the target type becomes null. A value of the wrong
        // type under a key falls back the same way.
        val params = routerParam as? Map<String, *>
        val refinementList = params?.get("refinementList") as? List<MarginStockInfo> ?: listOf()
        val currentSearchCondition = params?.get("currentSearchCondition") as? DomesticMarginSearchCondition
            ?: DomesticMarginSearchCondition()
        val targetType = params?.get("targetType") as? MarginHoldingType
        // This is the first access to presenter, so it builds the controller with the view model
        // that registerRxStateViewModel has just registered.
        presenter.restoreState(refinementList, currentSearchCondition, targetType)
    }


    /**
     * Lays out three columns in one row. The left and right areas are fixed at 80dp each, and the
     * title area grows with a flex basis of 0 to take what is left. For example, a 360dp-wide row
     * minus 2×16dp padding and 2×80dp leaves 168dp for the centered title.
     */
    override fun ViewManager.layoutHeader(): LgView {
        val header = LgView(AnkoInternals.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)
            setClassNames("border-b-0.5 border-light")

            val row = FlexRowView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
                setClassNames("my-sm")
                mergeStyle {
                    height = dip(24)
                    alignItems = YogaAlign.CENTER
                    paddingHorizontal = dip(16)
                }
                // both side areas share this width so the title stays centered
                val headerButtonAreaWidth = dip(80)
                setClassNames("items-center")

                val leftArea = FlexRowView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(null)
                    mergeStyle {
                        width = headerButtonAreaWidth
                        justifyContent = YogaJustify.FLEX_START
                    }
                    // キャンセルボタン
                    val cancelButton = MaskedRippleFrameLayout(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        setStyleRule(null)
                        val cancelRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                        val cancelLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(cancelRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setText(R.string.bar_button_cancel)
                            setClassNames("text-2xs text-primary")
                        }
                        AnkoInternals.addView(this, cancelLabel)

                        setExclusiveOnClick {
                            // Cancel closes the dialog with finish(). The refinement button at the
                            // bottom uses dismissWithPayload() instead.
                            finish()
                        }
                    }
                    AnkoInternals.addView(this, cancelButton)
                }
                AnkoInternals.addView(this, leftArea)

                // Title
                val titleArea = LgView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(null)
                    setClassNames("justify-center flex-grow flex-basis-0")
                    mergeStyle {
                        // Text centering is set through the "text-align-center" class on the label
                        // below, while this gravity value applies to the title area itself.
                        gravity = 16
                    }
                    val titleRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                    val title = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        setStyleRule(titleRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        setText(R.string.refinement_title)
                        setClassNames("font-text-bold text-xs text-primary text-align-center")
                        applyAutoResize(true)
                    }
                    AnkoInternals.addView(this, title)
                }
                AnkoInternals.addView(this, titleArea)

                // クリアボタン
                val rightArea = FlexRowView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(null)
                    mergeStyle {
                        width = headerButtonAreaWidth
                        justifyContent = YogaJustify.FLEX_END
                    }
                    val clearButton = MaskedRippleFrameLayout(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        setStyleRule(null)
                        setClassNames("mr-xs")
                        val clearRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                        val clearLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(clearRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setText(R.string.refinement_button_select_clear)
                            setClassNames("text-primary text-2xs")
                            // The click handler sits on the label, not on the surrounding ripple
                            // frame, so only the text itself responds. presenter.reset() decides
                            // what the cleared state looks like.
                            setExclusiveOnClick {
                                presenter.reset()
                            }
                        }
                        AnkoInternals.addView(this, clearLabel)
                    }
                    AnkoInternals.addView(this, clearButton)
                }
                AnkoInternals.addView(this, rightArea)
            }
            AnkoInternals.addView(this, row)
        }
        AnkoInternals.addView(this, header)
        return header
    }

    override fun ViewManager.layoutContentView(): LgView {
        val content = LgView(AnkoInternals.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)
            setClassNames("flex-grow mx-md")
            mergeStyle {
                flexGrow = 1f
            }

            layoutSelectHolding(this)
            layoutSelectLongShortType(this)
            layoutSelectGeneralContractType(this)

            layoutRefinementButton(this)
        }
        AnkoInternals.addView(this, content)
        return content
    }

    /**
     * Draws one tappable radio option bound to a shared BehaviorSubject. A tap pushes this
     * option's type into the subject, and each option's checked state is derived by comparing its
     * own type with the subject's current value. Options that share a subject therefore act as an
     * exclusive group without any explicit unchecking. For example, with options A and B, tapping
     * B emits B, so A's comparison becomes false and B's becomes true.
     */
    private fun <T : Enum<T>> ViewManager.layoutRadioButton(
        type: T?,
        converter: (T?) -> String,
        selectedValue: BehaviorSubject<RxOptional<T>>
    ) {
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)
            setClassNames("flex-row items-center ml-xs flex-grow flex-basis-0")
            mergeStyle {
                height = dip(24)
            }

            setExclusiveOnClick {
                // type may be null. A null type compares equal to an optional whose value is null,
                // so a null option is shown as checked when nothing concrete is selected.
                selectedValue.onNext(RxOptional(type))
            }

            // A BehaviorSubject replays its latest value to new subscribers, so a freshly built
            // radio button shows the current selection straight away if the subject already holds
            // a value.
            val isSelected = selectedValue.map { type == it.value }
            lgRadioButton(isSelected) {
                mergeStyle {
                    width = dip(22)
                    marginRight = dip(8)
                }
            }

            // The converter runs once, while the view is built, so the label text is fixed and
            // does not follow later state changes.
            val labelText: CharSequence = converter(type)
            val labelRule = createStyleRule(
                LabelStyle.font,
                LabelStyle.textSize,
                LabelStyle.textColor,
                createStyleRule(LabelStyle.option, null)
            )
            val label = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(labelRule)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                text = labelText
                setClassNames("flex-grow flex-basis-0")
                applyAutoResize(true)
            }
            AnkoInternals.addView(this, label)
        }
        AnkoInternals.addView(this, touchable)
    }

    /**
     * Builds the stock row with a fixed-width 100dp title and a pill-shaped selector. The
     * selector's text comes from the view model, and tapping it opens the stock-selection modal.
     */
    private fun layoutSelectHolding(
        viewManager: ViewManager
    ) {
        val container = LgView(AnkoInternals.getContext(viewManager)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)

            val row = FlexRowView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
                setClassNames("justify-between mt-lg items-center")

                val titleRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                val title = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(titleRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.refinement_section_name)
                    setClassNames("font-text-bold text-2xs")
                    setWidth2(dip(100))
                }
                AnkoInternals.addView(this, title)

                val selector = MaskedRippleFrameLayout(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(null)
                    setClassNames("flex-grow flex-basis-0 ml-md")
                    mergeStyle {
                        height = dip(30)
                        // A 15dp radius on a 30dp-high view is half the height, which gives the
                        // selector fully rounded ends.
                        borderRadius = dip(15).toFloat()
                        paddingHorizontal = dip(12)
                        backgroundColorAttr = R.attr.lg_color_gray
                    }

                    val selectorRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        setStyleRule(null)
                        setClassNames("justify-between")

                        val nameRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                        val nameLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(nameRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setClassNames("flex-grow flex-basis-0")
                            mergeStyle {
                                fontSize = it.dimen(R.dimen.lg_font_size_8)
                                marginRight = dip(4)
                                marginTop = dip(4)
                                gravity = 16
                            }
                            // Auto-resize shrinks the text first, and ellipsize then cuts off with
                            // a trailing ellipsis whatever still does not fit.
                            applyAutoResize(true, maxLineSpacing = dip(10))
                            ellipsize = TextUtils.TruncateAt.END
                            // The subscription lives in lifecycleDisposable, so it ends with that bag
                            // rather than with this label.
                            viewModel.name(requireContext())
                                .subscribe(text())
                                .addTo(lifecycleDisposable)
                        }
                        AnkoInternals.addView(this, nameLabel)

                        val arrowRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                        val arrowLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(arrowRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setClassNames("text-primary text-sm")
                            mergeStyle {
                                marginTop = dip(4)
                            }
                            setIconicsText("{ion-ios-arrow-down}")
                        }
                        AnkoInternals.addView(this, arrowLabel)
                    }
                    AnkoInternals.addView(this, selectorRow)

                    // Opens the stock-selection modal under the id registered in onCreate. Its
                    // result comes back through that registration's callback into
                    // stockListSubject, which presumably drives the name shown in this selector.
                    setExclusiveOnClick {
                        presenter.openSelectModal(selectStockActionModalId)
                    }
                }
                AnkoInternals.addView(this, selector)
            }
            AnkoInternals.addView(this, row)
        }
        AnkoInternals.addView(viewManager, container)
    }


    private fun layoutSelectLongShortType(
        viewManager: ViewManager
    ) {
        val container = LgView(AnkoInternals.getContext(viewManager)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)

            val row = FlexRowView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
                setClassNames("justify-between mt-lg")

                val titleRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                val title = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(titleRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.refinement_section_buySellType)
                    setClassNames("font-text-bold text-2xs")
                    setWidth2(dip(100))
                }
                AnkoInternals.addView(this, title)

                // Adds one radio option per entry in longShortTypes, all bound to
                // longShortTypeSubject, so only one can be selected at a time. The label lambda
                // ignores its parameter and uses the captured type, which is the same value that
                // layoutRadioButton passes in.
                viewModel.longShortTypes.forEach { type ->
                    layoutRadioButton(
                        type,
                        { type.longShortLabel(requireContext()) },
                        viewModel.longShortTypeSubject
                    )
                }
            }
            AnkoInternals.addView(this, row)
        }
        AnkoInternals.addView(viewManager, container)
    }

    private fun layoutSelectGeneralContractType(
        viewManager: ViewManager
    ) {
        val container = LgView(AnkoInternals.getContext(viewManager)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)

            val row = FlexRowView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
                setClassNames("justify-between mt-lg")

                val titleRule = createStyleRule(LabelStyle.font, LabelStyle.textSize, LabelStyle.textColor, null)
                val title = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(titleRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.refinement_section_marginType)
                    setClassNames("font-text-bold text-2xs")
                    setWidth2(dip(100))
                }
                AnkoInternals.addView(this, title)

                // Works the same way as the long/short group, but uses the contract-type entries
                // and generalContractTypeSubject, so selections in the two groups are independent.
                viewModel.generalContractTypes.forEach { type ->
                    layoutRadioButton(
                        type,
                        { type.contractTypeLabel(requireContext()) },
                        viewModel.generalContractTypeSubject
                    )
                }
            }
            AnkoInternals.addView(this, row)
        }
        AnkoInternals.addView(viewManager, container)
    }

    /**
     * Builds a full-width confirm button that records the current selection and then closes the
     * dialog with the payload from createPayload.
     */
    private fun layoutRefinementButton(
        viewManager: ViewManager
    ) {
        val container = LgView(AnkoInternals.getContext(viewManager)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)
            setClassNames("mt-xl pb-sm mb-xs")

            val primaryStyle = ProjectButtonStyle.primary
            val button = Button(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
                // Padding is cleared before the style rule is applied, so only the padding from
                // the style rule takes effect rather than the Button's default padding.
                setPadding(0, 0, 0, 0)
                applyStyleRule(createStyleRule(ButtonStyle.base, ButtonStyle.fill, primaryStyle))
                // Clearing the transformation method stops Button's default all-caps
                // transformation, so the label appears exactly as written in the string resource.
                transformationMethod = null
                setText(R.string.refinement_button_refinement)
                mergeStyle {
                    flexGrow = 1f
                }
                setExclusiveOnClick {
                    // Tracking runs before dismissWithPayload, while the screen and its selections
                    // are still live.
                    presenter.trackSelection(context)
                    dismissWithPayload()
                }
            }
            AnkoInternals.addView(this, button)
        }
        AnkoInternals.addView(viewManager, container)
    }

    companion object
}
