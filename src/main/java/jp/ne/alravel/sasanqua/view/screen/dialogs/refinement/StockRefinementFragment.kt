/*
 * Builds a semi-modal refinement screen with a header (cancel, title, clear), two selector rows
 * for deposit type and stock name, and a confirm button. In onCreate it registers two modal-action
 * callbacks that push picker results into the view model's subjects, then seeds the presenter from
 * the router parameter map in the fragment arguments. Each row's text is bound to a view model
 * observable, and tapping a row asks the presenter to open a picker under the matching modal id.
 * Confirming fires the presenter's refined event and then dismisses with the condition built by
 * the view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import kc.LgView
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.models.RefinementStockInfo as StockInfo
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.kodein.di.newInstance
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setViewWidth
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import java.io.Serializable

/**
 * 取引銘柄で絞り込む選択Fragment
 */
class StockRefinementFragment : ProjectSemiModalFragment() {
    /**
     * Created through Kodein and shared with the presenter, so the presenter's updates and the row
     * label observables work on the same state.
     */
    private val viewModel by newInstance { RefinementViewModel(kodein) }
    /**
     * Lazy, so the router is looked up on first use; if findRouter() returns null, the safe call
     * passes null to the presenter instead of a bound router.
     */
    private val presenter by lazy {
        StockRefinementPresenter(kodein, viewModel, findRouter()?.bindRouter(this))
    }
    override val screenName: String
        get() = getString(R.string.refinement_title)
    /**
     * Supplies the value handed back on dismissWithPayload() from the confirm button, so the
     * caller gets the condition as the view model holds it at tap time.
     */
    override fun createPayload(): Any? = viewModel.buildCondition()

    /**
     * Both ids are assigned in onCreate and read only inside row click lambdas; reading either
     * before onCreate runs would throw UninitializedPropertyAccessException.
     */
    private lateinit var selectStockActionModalId: String
    private lateinit var selectDepositActionModalId: String
    /**
     * Adds a spaced container holding one primary-styled button that flexGrow 1 stretches across
     * the container's width.
     */
    private fun ViewManager.layoutRefinementButton() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyStyleRule(null)
        container.applyClasses("mt-xl pb-sm mb-xs")
        val primaryStyle = ProjectButtonStyle.primaryStyle
        val button = Button(ViewBuilder.getContext(container))
        ViewStyler.of(button).setActive(true)
        button.applyStyleRule(null)
        button.setPadding(0, 0, 0, 0)
        button.setStyleRule(mergeRules(ButtonStyle.baseStyle, ButtonStyle.textStyle, primaryStyle))
        // Clears any text transformation, such as a theme's all-caps, so the label shows exactly
        // as the string resource reads.
        button.transformationMethod = null
        button.setText(R.string.refinement_button_refinement)
        button.mergeStyle {
            flexGrow = 1f
        }
        // The order matters: the presenter fires the refined event first, then the screen closes
        // with the payload from createPayload().
        button.setExclusiveOnClick {
            presenter.fireRefinedEvent(button.context)
            dismissWithPayload()
        }
        ViewBuilder.addView(container, button)
        ViewBuilder.addView(this, container)
    }

    /**
     * Adds one selector row: a fixed-width title on the left and a tappable gray pill on the right
     * showing the current value and a down arrow; tapping anywhere on the pill runs action. The
     * value subscription is added to lifecycleDisposable, so it lasts as long as that container
     * does.
     */
    private fun ViewManager.layoutRefinementSelect(
        title: String, selectedValues: Observable<String>, action: () -> Unit
    ) {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyStyleRule(null)

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setActive(true)
        row.applyStyleRule(null)
        row.applyClasses("justify-between mt-lg items-center")

        val titleRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(titleLabel).setActive(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyClasses("font-text-bold text-2xs")
        // Both rows use the same 100dp title width, so their pills start at the same horizontal
        // position and line up.
        titleLabel.setViewWidth(DimensionUtils.dip(titleLabel.context, 100))
        ViewBuilder.addView(row, titleLabel)

        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(row))
        ViewStyler.of(touchable).setActive(true)
        touchable.applyStyleRule(null)
        // flex-grow with flex-basis-0 lets the pill take all width left after the 100dp title and
        // the ml-md margin.
        touchable.applyClasses("flex-grow flex-basis-0 ml-md")
        touchable.mergeStyle {
            // The corner radius is half the height (30dp height, 15dp radius), which gives the
            // pill fully rounded ends.
            height = DimensionUtils.dip(touchable.context, 30)
            cornerRadius = DimensionUtils.dip(touchable.context, 15).toFloat()
            paddingHorizontal = DimensionUtils.dip(touchable.context, 12)
            backgroundColorAttr = R.attr.lg_color_gray
        }

        val valueRow = FlexRowView(ViewBuilder.getContext(touchable))
        ViewStyler.of(valueRow).setActive(true)
        valueRow.applyStyleRule(null)
        valueRow.applyClasses("justify-between")

        val valueRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(valueLabel).setActive(true)
        valueLabel.applyStyleRule(valueRule)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        valueLabel.applyClasses("flex-grow flex-basis-0")
        valueLabel.mergeStyle {
            fontSize = DimensionUtils.dimen(it, R.dimen.lg_font_size_8)
            marginRight = DimensionUtils.dip(valueLabel.context, 4)
            marginTop = DimensionUtils.dip(valueLabel.context, 4)
            gravity = Gravity.CENTER_VERTICAL
        }
        // Auto-resize is capped at 10dp through maxTextSize, so a long selection shrinks within
        // that limit instead of growing the label.
        valueLabel.applyAutoResize(true, maxTextSize = DimensionUtils.dip(valueLabel.context, 10))
        // Text that still doesn't fit is cut off at the end with an ellipsis instead of wrapping,
        // which keeps the pill at its fixed 30dp height.
        valueLabel.ellipsize = TextUtils.TruncateAt.END
        // Show the selected values as the label text
        selectedValues.subscribe(RxTextView.text(valueLabel)).addTo(lifecycleDisposable)
        ViewBuilder.addView(valueRow, valueLabel)

        val arrowRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val arrowLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(arrowLabel).setActive(true)
        arrowLabel.applyStyleRule(arrowRule)
        arrowLabel.isHorizontalScrollBarEnabled = false
        arrowLabel.isVerticalScrollBarEnabled = false
        arrowLabel.applyClasses("text-primary text-sm")
        arrowLabel.mergeStyle {
            marginTop = DimensionUtils.dip(arrowLabel.context, 4)
        }
        // Renders an icon-font down-arrow glyph after the value, marking the pill as a picker
        // opener.
        arrowLabel.setIconicsText("{ion-ios-arrow-down}")
        ViewBuilder.addView(valueRow, arrowLabel)

        ViewBuilder.addView(touchable, valueRow)
        touchable.setExclusiveOnClick { action.invoke() }
        ViewBuilder.addView(row, touchable)
        ViewBuilder.addView(container, row)
        ViewBuilder.addView(this, container)
    }

    /**
     * The call order sets the vertical order: deposit-type row, stock-name row, then the confirm
     * button. Each row's lambda hands the presenter the modal id that was registered in onCreate.
     */
    override fun ViewManager.createContentTop(): LgView {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyStyleRule(null)
        container.applyClasses("flex-grow mx-md")
        // The deposit row's label follows viewModel.depositTypesLabel; the picker it opens returns
        // its result through the SELECT_DEPOSIT callback, which feeds depositTypeSubject.
        container.layoutRefinementSelect(getString(R.string.refinement_section_depositType),
            viewModel.depositTypesLabel(container.context)){
            presenter.openDepositTypeSelect(selectDepositActionModalId)
        }
        // The stock row's label follows viewModel.name; its picker result comes back through the
        // SELECT_STOCK callback into stockInfoSubject.
        container.layoutRefinementSelect(getString(R.string.refinement_section_name),
            viewModel.name(container.context)){
            presenter.openRefinementSelect(selectStockActionModalId)
        }
        container.layoutRefinementButton()
        ViewBuilder.addView(this, container)
        return container
    }

    /**
     * Builds a three-part header row. The left and right areas each get the same fixed width, so
     * the flexible title between them stays centered no matter how long the cancel and clear
     * labels are.
     */
    override fun ViewManager.createHeader(): LgView {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyStyleRule(null)
        container.applyClasses("border-b-0.5 border-light")

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setActive(true)
        row.applyStyleRule(null)
        row.applyClasses("my-sm")
        row.mergeStyle {
            height = DimensionUtils.dip(row.context, 24)
            alignItems = YogaAlign.CENTER
            paddingHorizontal = DimensionUtils.dip(row.context, 16)
        }
        // At 80dp on both sides the row is symmetric, so a title with flex-basis 0 and flex-grow
        // is centered in the remaining width.
        val headerButtonAreaWidth = DimensionUtils.dip(row.context, 80)
        row.applyClasses("items-center")

        val leftArea = FlexRowView(ViewBuilder.getContext(row))
        ViewStyler.of(leftArea).setActive(true)
        leftArea.applyStyleRule(null)
        leftArea.mergeStyle {
            width = headerButtonAreaWidth
            justifyContent = YogaJustify.FLEX_START
        }
        val cancelTouchable = MaskedRippleFrameLayout(ViewBuilder.getContext(leftArea))
        ViewStyler.of(cancelTouchable).setActive(true)
        cancelTouchable.applyStyleRule(null)
        val cancelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val cancelLabel = AppCompatTextView(ViewBuilder.getContext(cancelTouchable))
        ViewStyler.of(cancelLabel).setActive(true)
        cancelLabel.applyStyleRule(cancelRule)
        cancelLabel.isHorizontalScrollBarEnabled = false
        cancelLabel.isVerticalScrollBarEnabled = false
        cancelLabel.setText(R.string.bar_button_cancel)
        cancelLabel.applyClasses("text-2xs text-primary")
        ViewBuilder.addView(cancelTouchable, cancelLabel)
        // Cancel calls finish() instead of dismissWithPayload(), which the confirm button uses.
        cancelTouchable.setExclusiveOnClick { finish() }
        ViewBuilder.addView(leftArea, cancelTouchable)
        ViewBuilder.addView(row, leftArea)

        val titleContainer = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(titleContainer).setActive(true)
        titleContainer.applyStyleRule(null)
        titleContainer.applyClasses("justify-center flex-grow flex-basis-0")
        titleContainer.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
        }
        val titleRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleContainer))
        ViewStyler.of(titleLabel).setActive(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.refinement_title)
        titleLabel.applyClasses("font-text-bold text-xs text-primary text-align-center")
        // Lets the title shrink to fit the width left between the two 80dp side areas.
        titleLabel.applyAutoResize(true)
        ViewBuilder.addView(titleContainer, titleLabel)
        ViewBuilder.addView(row, titleContainer)

        val rightArea = FlexRowView(ViewBuilder.getContext(row))
        ViewStyler.of(rightArea).setActive(true)
        rightArea.applyStyleRule(null)
        rightArea.mergeStyle {
            width = headerButtonAreaWidth
            justifyContent = YogaJustify.FLEX_END
        }
        val clearTouchable = MaskedRippleFrameLayout(ViewBuilder.getContext(rightArea))
        ViewStyler.of(clearTouchable).setActive(true)
        clearTouchable.applyStyleRule(null)
        clearTouchable.applyClasses("mr-xs")
        val clearRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val clearLabel = AppCompatTextView(ViewBuilder.getContext(clearTouchable))
        ViewStyler.of(clearLabel).setActive(true)
        clearLabel.applyStyleRule(clearRule)
        clearLabel.isHorizontalScrollBarEnabled = false
        clearLabel.isVerticalScrollBarEnabled = false
        clearLabel.setText(R.string.refinement_button_select_clear)
        clearLabel.applyClasses("text-primary text-2xs")
        // The click handler is on the clear label itself; it hands the reset to the presenter and
        // leaves the screen open.
        clearLabel.setExclusiveOnClick { presenter.clearSelections() }
        ViewBuilder.addView(clearTouchable, clearLabel)
        ViewBuilder.addView(rightArea, clearTouchable)
        ViewBuilder.addView(row, rightArea)

        ViewBuilder.addView(container, row)
        ViewBuilder.addView(this, container)
        return container
    }

    /**
     * Order matters: the view model is registered first, then both modal ids are stored before any
     * row can be tapped, and finally the presenter is seeded from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)
        // The result is cast with as? to a List; because of generic type erasure only the List
        // type is checked at runtime, not its elements. A non-list result becomes null, and that
        // null is what onNextOptional receives.
        selectStockActionModalId =
            registerModalAction(SELECT_STOCK_ACTION_MODAL_KEY) { result ->
                viewModel.stockInfoSubject.onNextOptional(result as? List<StockInfo>)
            }
        selectDepositActionModalId =
            registerModalAction(SELECT_DEPOSIT_ACTION_MODAL_KEY) { result ->
                viewModel.depositTypeSubject.onNextOptional(result as? List<DepositType>)
            }

        // Reads the "lgRouterParam" map with the typed getSerializable overload on API 33 and
        // later, and with the deprecated one on earlier versions. Missing arguments, a value that
        // isn't a map, or a missing or mistyped "depositTypeList" entry all give emptyList().
        val depositTypes = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        })?.get("depositTypeList") as? List<DepositType> ?: emptyList()

        // Reads the same parameter map again, this time for the stock list under
        // "refinementStockInfoListKey", falling back to an empty list in the same way.
        val stockInfoList = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        })?.get("refinementStockInfoListKey") as? List<StockInfo> ?: emptyList()

        // If no usable condition is passed under "selectedRefinementConditionKey", a
        // default-constructed CyveTraRefinementCondition is used, so the presenter never receives
        // null.
        val refinementCondition = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
        })?.get("selectedRefinementConditionKey") as? CyveTraRefinementCondition
            ?: CyveTraRefinementCondition()
        // If the presenter hasn't been created yet, this access creates it, and the router lookup
        // happens at that point.
        presenter.updateRefinementState(depositTypes, stockInfoList, refinementCondition)
    }

    /**
     * Two distinct keys keep the two registerModalAction registrations apart, so each picker's
     * result reaches the callback that updates the matching subject.
     */
    companion object {
        private const val SELECT_DEPOSIT_ACTION_MODAL_KEY =
            "DepositFragment:SELECT_DEPOSIT_ACTION_MODAL_KEY"
        private const val SELECT_STOCK_ACTION_MODAL_KEY =
            "RefinementFragment:SELECT_STOCK_ACTION_MODAL_KEY"
    }
}
