/*
 * Builds a semi-modal screen for narrowing a list of transferable securities by individual
 * holdings and by collateral type, and returns the chosen condition as the modal's payload.
 * onCreate registers the stock-selector modal action, reads the list, condition and tab from the
 * "lgRouterParam" map in the arguments, and hands them to presenter.restoreState. The layout
 * methods then build a header (cancel, title, clear) and a body (holding picker, collateral type
 * radio row, refinement button) whose views read from and write to subjects on the view model.
 * Tapping the refinement button tracks the action and dismisses the modal; createPayload then
 * gives the condition built by viewModel.buildSearchCondition(). selectStockActionModalId is
 * assigned in onCreate and read only when the holding picker is tapped.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CollateralType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.radioButtonImage
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import app.util.displayName
import kc.LgView
import kc.ViewStyler
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.setLeftIconicsText
import simplex.laguna.ui.extensions.setWidthPx
import simplex.laguna.ui.extensions.textSizeAdapt
import simplex.laguna.ui.router.parent
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleSheet
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveClickListener
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * 【概要】証券種類絞込み.
 */
class TransferableSecuritiesRefinementFragment : ProjectSemiModalFragment() {

    /**
     * Holds the key passed to registerModalAction in onCreate; the class name prefix keeps it
     * apart from keys that other screens register.
     */
    companion object {
        private const val SELECT_STOCK_ACTION_MODAL_KEY: String =
            "TransferableSecuritiesRefinementFragment:SELECT_STOCK_ACTION_MODAL_KEY"
    }

    /**
     * Assigned from registerModalAction in onCreate and read only by the holding picker's click
     * handler, so a tap before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var selectStockActionModalId: String

    /**
     * Uses the same string resource as the header title label, so the screen name and the visible
     * title always match.
     */
    override val screenName: String
        get() = getString(R.string.refinement_title)

    /**
     * Created through Kodein's newInstance with this fragment's kodein, and registered in onCreate
     * with registerRxStateViewModel before any subject on it is fed.
     */
    private val viewModel: TransferableSecuritiesRefinementViewModel by newInstance {
        TransferableSecuritiesRefinementViewModel(kodein)
    }

    /**
     * Lazy, so router?.parent(this) is resolved on first access, which is the restoreState call at
     * the end of onCreate; if router is null the safe call passes null as the parent.
     */
    private val presenter: TransferableSecuritiesRefinementPresenter by lazy {
        TransferableSecuritiesRefinementPresenter(kodein, viewModel, this.router?.parent(this))
    }

    /**
     * RadioButton用共通処理.
     * @param T 値を保持するEnum
     * @param type 値を保持するEnumのenum
     * @param converter ラベルを生成する関数
     * @param selectedValue 選択中値
     */
    private fun <T : Enum<T>> ViewManager.layoutRadioButton(
        type: T?,
        converter: (T?) -> String,
        selectedValue: BehaviorSubject<RxOptional<T>>
    ) {
        // Each option is a ripple frame holding an icon and a label. Every option built for the
        // same subject writes its own type into that subject and renders from it, so the options
        // act as one exclusive group.
        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(touchable).setManaged(true)
        touchable.applyStyle(null)
        touchable.applyStyleSheet("flex-row items-center ml-xs flex-grow flex-basis-0")
        touchable.mergeStyle {
            // Fixes the row height at 24dp; the icon is 22dp wide and the label shrinks its text
            // to fit, so each option stays a single line.
            height = DimensionUtils.dip(touchable.context, 24)
        }
        // A tap emits RxOptional(type), which can wrap null; a null type stands for the "select
        // all" option and becomes selected when the subject holds an empty optional.
        touchable.exclusiveClickListener {
            selectedValue.onNext(RxOptional(type))
        }
        // Compares this option's type with the subject's current value. For example, if the
        // subject holds RxOptional(A), the option for A maps to true and every other option maps
        // to false; for a null type, null == null gives true.
        val isSelected = selectedValue.map { type == it.value }

        val imageViewModel = ImageViewModel()
        val radioButton = ImageViewWrapper(
            ViewBuilder.getContext(touchable),
            imageViewModel,
            ImageView.ScaleType.FIT_CENTER
        )
        ViewStyler.of(radioButton).setManaged(true)
        radioButton.applyStyle(null)
        radioButton.applyStyle(null)
        // Each emission is turned into an image resource by radioButtonImage and pushed into the
        // wrapper's image subject; the subscription goes into lifecycleDisposable with the
        // fragment's other bindings.
        isSelected.map { checked -> radioButtonImage(radioButton, checked) }
            .subscribe(radioButton.vm.imageResource::onNext)
            .addTo(lifecycleDisposable)
        radioButton.mergeStyle {
            width = DimensionUtils.dip(radioButton.context, 22)
            marginRight = DimensionUtils.dip(radioButton.context, 8)
        }
        ViewBuilder.addView(touchable, radioButton)

        // The converter is called once, here, while the view is built, so the label text does not
        // follow later changes.
        val labelText: CharSequence = converter(type)
        // The small label style is merged last, after font, color and size, so it overrides them
        // where they overlap.
        val smallRule = combineStyles(LabelStyle.small(), null)
        val labelRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), smallRule)
        val label = AppCompatTextView(ViewBuilder.getContext(touchable))
        ViewStyler.of(label).setManaged(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = labelText
        label.applyStyleSheet("flex-grow flex-basis-0")
        // Lets the label shrink its text size when it does not fit the width left after the icon.
        label.textSizeAdapt(true)
        ViewBuilder.addView(touchable, label)
        // The finished option row is attached to the receiver only after both of its children have
        // been added.
        ViewBuilder.addView(this, touchable)
    }

    /**
     * 絞り込みボタン.
     */
    private fun layoutRefinementButton(manager: ViewManager) {
        // The wrapper adds large top margin and small bottom padding and margin below the
        // collateral type row that is laid out just before it.
        val lgView = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(lgView).setManaged(true)
        lgView.applyStyle(null)
        lgView.applyStyleSheet("mt-xl pb-sm mb-xs")

        val primaryButtonStyle = ProjectButtonStyle.primaryStyle
        val button = Button(ViewBuilder.getContext(lgView))
        ViewStyler.of(button).setManaged(true)
        button.applyStyle(null)
        // The platform's default padding is cleared first, so the padding seen comes only from the
        // combined base, label and primary styles added next.
        button.setPadding(0, 0, 0, 0)
        button.addStyle(combineStyles(ButtonStyle.base(), ButtonStyle.label(), primaryButtonStyle))
        // Clearing the transformation method stops Android's Button from upper-casing the label,
        // so the string resource shows as written.
        button.transformationMethod = null
        button.setText(R.string.refinement_button_refinement)
        button.mergeStyle {
            flexGrow = 1.0f
        }
        // The refinement is tracked before dismissWithPayload, while the modal
        // is still open.
        button.exclusiveClickListener {
            presenter.trackRefinement(button.context)
            dismissWithPayload()
        }
        ViewBuilder.addView(lgView, button)
        ViewBuilder.addView(manager, lgView)
    }

    /**
     * 証券種別の絞り込み.
     */
    private fun layoutSelectCollateralType(manager: ViewManager) {
        // Lays out the collateral type row: a fixed-width bold title followed by one radio option
        // per available type.
        val lgView = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(lgView).setManaged(true)
        lgView.applyStyle(null)

        val flexRowView = FlexRowView(ViewBuilder.getContext(lgView))
        ViewStyler.of(flexRowView).setManaged(true)
        flexRowView.applyStyle(null)
        flexRowView.applyStyleSheet("justify-between mt-lg")

        val titleRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val title = AppCompatTextView(ViewBuilder.getContext(flexRowView))
        ViewStyler.of(title).setManaged(true)
        title.applyStyle(titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(R.string.transferableSecuritiesRefinement_collateralType)
        title.applyStyleSheet("font-text-bold text-2xs")
        // The 100dp title width matches the holding row's title, so both rows start their controls
        // at the same horizontal position.
        title.setWidthPx(DimensionUtils.dip(title.context, 100))
        ViewBuilder.addView(flexRowView, title)

        // One radio button is added per entry from collateralTypes, in that order. If the list is
        // empty, only the title is shown.
        for (type in viewModel.collateralTypes) {
            // The converter lambda ignores its argument and uses the captured loop variable, and
            // requireContext() throws if the fragment is not attached while this runs.
            flexRowView.layoutRadioButton(
                type,
                { collateralTypeLabel(type, requireContext()) },
                viewModel.collateralTypeSubject
            )
        }
        ViewBuilder.addView(lgView, flexRowView)
        ViewBuilder.addView(manager, lgView)
    }

    /**
     * 個別選択.
     */
    private fun layoutSelectHolding(manager: ViewManager) {
        // Lays out the holding row: a fixed-width title plus a rounded gray pill that shows the
        // current section name and a down arrow and opens the stock selector when tapped.
        val lgView = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(lgView).setManaged(true)
        lgView.applyStyle(null)

        val flexRowView = FlexRowView(ViewBuilder.getContext(lgView))
        ViewStyler.of(flexRowView).setManaged(true)
        flexRowView.applyStyle(null)
        flexRowView.applyStyleSheet("justify-between mt-lg items-center")

        val titleRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val title = AppCompatTextView(ViewBuilder.getContext(flexRowView))
        ViewStyler.of(title).setManaged(true)
        title.applyStyle(titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(R.string.refinement_section_name)
        title.applyStyleSheet("font-text-bold text-2xs")
        title.setWidthPx(DimensionUtils.dip(title.context, 100))
        ViewBuilder.addView(flexRowView, title)

        val frameView = MaskedRippleFrameLayout(ViewBuilder.getContext(flexRowView))
        ViewStyler.of(frameView).setManaged(true)
        frameView.applyStyle(null)
        frameView.applyStyleSheet("flex-grow flex-basis-0 ml-md")
        frameView.mergeStyle {
            height = DimensionUtils.dip(frameView.context, 30)
            // A 15dp radius on a 30dp-high frame is half the height, which gives the pill fully
            // rounded ends.
            borderRadius = DimensionUtils.dip(frameView.context, 15).toFloat()
            paddingHorizontal = DimensionUtils.dip(frameView.context, 12)
            backgroundColorAttr = R.attr.lg_color_gray
        }

        val innerRow = FlexRowView(ViewBuilder.getContext(frameView))
        ViewStyler.of(innerRow).setManaged(true)
        innerRow.applyStyle(null)
        innerRow.applyStyleSheet("justify-between")

        val nameRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(innerRow))
        ViewStyler.of(nameLabel).setManaged(true)
        nameLabel.applyStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyStyleSheet("flex-grow flex-basis-0")
        nameLabel.mergeStyle {
            fontSize = DimensionUtils.dimen(it, R.dimen.lg_font_size_8)
            marginRight = DimensionUtils.dip(nameLabel.context, 4)
            marginLeft = DimensionUtils.dip(nameLabel.context, 4)
            gravity = 16
        }
        // The name first shrinks down to no less than 10dp; text that still does not fit is cut
        // with an ellipsis at the end.
        nameLabel.textSizeAdapt(true, minTextSize = DimensionUtils.dip(nameLabel.context, 10))
        nameLabel.ellipsize = TextUtils.TruncateAt.END
        // The subscription is added to lifecycleDisposable so it is disposed together with the fragment's
        // other subscriptions.
        viewModel.observeSectionName(requireContext())
            .subscribe(nameLabel.text())
            .addTo(lifecycleDisposable)
        ViewBuilder.addView(innerRow, nameLabel)

        val arrowRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val arrowLabel = AppCompatTextView(ViewBuilder.getContext(innerRow))
        ViewStyler.of(arrowLabel).setManaged(true)
        arrowLabel.applyStyle(arrowRule)
        arrowLabel.isHorizontalScrollBarEnabled = false
        arrowLabel.isVerticalScrollBarEnabled = false
        arrowLabel.applyStyleSheet("text-primary text-sm")
        arrowLabel.mergeStyle {
            marginLeft = DimensionUtils.dip(arrowLabel.context, 4)
        }
        // The arrow is drawn as an icon-font glyph placed to the left of the label's text, not as
        // an image view.
        arrowLabel.setLeftIconicsText("{ion-ios-arrow-down}")
        ViewBuilder.addView(innerRow, arrowLabel)
        ViewBuilder.addView(frameView, innerRow)

        // The whole pill, including the name and the arrow, is the touch target for opening the
        // selector.
        frameView.exclusiveClickListener {
            // This uses the id returned by registerModalAction in onCreate, so the
            // result comes back through that callback.
            presenter.openMarginStockSelector(selectStockActionModalId)
        }
        ViewBuilder.addView(flexRowView, frameView)
        ViewBuilder.addView(lgView, flexRowView)
        ViewBuilder.addView(manager, lgView)
    }

    /**
     * Returns the type's displayName, or the "select all" string when the type is null or its
     * displayName is null. For example, passing null returns the refinement_button_select_all
     * text.
     */
    private fun <T : CollateralType?> collateralTypeLabel(type: T, context: Context): String {
        var label = context.getString(R.string.refinement_button_select_all)
        if (type != null) {
            val name = type.displayName(context)
            if (name != null) {
                label = name
            }
        }
        return label
    }

    /**
     * Stacks the sections top to bottom in call order (holding, collateral type, refinement
     * button), and then attaches the container to the receiver and returns it.
     */
    override fun ViewManager.layoutContentView(): LgView {
        val lgView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(lgView).setManaged(true)
        lgView.applyStyle(null)
        // flex-grow in the style sheet and flexGrow = 1.0f in mergeStyle both make the body fill
        // the height left under the header.
        lgView.applyStyleSheet("flex-grow mx-md")
        lgView.mergeStyle {
            flexGrow = 1.0f
        }

        layoutSelectHolding(lgView)
        layoutSelectCollateralType(lgView)
        layoutRefinementButton(lgView)
        ViewBuilder.addView(this, lgView)
        return lgView
    }

    /**
     * Builds a bordered header row with three parts: a cancel area on the left, a centered title
     * and a clear area on the right.
     */
    override fun ViewManager.layoutHeader(): LgView {
        val header = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(header).setManaged(true)
        header.applyStyle(null)
        header.applyStyleSheet("border-b-0.5 border-light")

        val flexRowView = FlexRowView(ViewBuilder.getContext(header))
        ViewStyler.of(flexRowView).setManaged(true)
        flexRowView.applyStyle(null)
        flexRowView.applyStyleSheet("my-sm")
        flexRowView.mergeStyle {
            height = DimensionUtils.dip(flexRowView.context, 24)
            alignItems = YogaAlign.CENTER
            paddingHorizontal = DimensionUtils.dip(flexRowView.context, 16)
        }

        // The cancel and clear areas share this 80dp width, so the flexible title area between
        // them stays centered.
        val headerButtonAreaWidth = DimensionUtils.dip(flexRowView.context, 80)
        flexRowView.applyStyleSheet("items-center")

        // 左側: キャンセル
        val cancelArea = FlexRowView(ViewBuilder.getContext(flexRowView))
        ViewStyler.of(cancelArea).setManaged(true)
        cancelArea.applyStyle(null)
        cancelArea.mergeStyle {
            width = headerButtonAreaWidth
            justifyContent = YogaJustify.FLEX_START
        }
        val cancelButton = MaskedRippleFrameLayout(ViewBuilder.getContext(cancelArea))
        ViewStyler.of(cancelButton).setManaged(true)
        cancelButton.applyStyle(null)
        val cancelRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val cancelLabel = AppCompatTextView(ViewBuilder.getContext(cancelButton))
        ViewStyler.of(cancelLabel).setManaged(true)
        cancelLabel.applyStyle(cancelRule)
        cancelLabel.isHorizontalScrollBarEnabled = false
        cancelLabel.isVerticalScrollBarEnabled = false
        cancelLabel.setText(R.string.bar_button_cancel)
        cancelLabel.applyStyleSheet("text-2xs text-primary")
        ViewBuilder.addView(cancelButton, cancelLabel)
        // Cancel closes through finish() and does not call the presenter, unlike the refinement
        // button, which tracks and then calls dismissWithPayload.
        cancelButton.exclusiveClickListener { finish() }
        ViewBuilder.addView(cancelArea, cancelButton)
        ViewBuilder.addView(flexRowView, cancelArea)

        // 中央: タイトル
        val titleArea = LgView(ViewBuilder.getContext(flexRowView))
        ViewStyler.of(titleArea).setManaged(true)
        titleArea.applyStyle(null)
        titleArea.applyStyleSheet("justify-center flex-grow flex-basis-0")
        titleArea.mergeStyle {
            gravity = 16
        }
        val titleRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleArea))
        ViewStyler.of(titleLabel).setManaged(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.refinement_title)
        titleLabel.applyStyleSheet("font-text-bold text-xs text-primary text-align-center")
        titleLabel.textSizeAdapt(true)
        ViewBuilder.addView(titleArea, titleLabel)
        ViewBuilder.addView(flexRowView, titleArea)

        // 右側: クリア
        val clearArea = FlexRowView(ViewBuilder.getContext(flexRowView))
        ViewStyler.of(clearArea).setManaged(true)
        clearArea.applyStyle(null)
        clearArea.mergeStyle {
            width = headerButtonAreaWidth
            justifyContent = YogaJustify.FLEX_END
        }
        val clearButton = MaskedRippleFrameLayout(ViewBuilder.getContext(clearArea))
        ViewStyler.of(clearButton).setManaged(true)
        clearButton.applyStyle(null)
        // A small right margin keeps the clear label slightly inside the header's 16dp horizontal
        // padding.
        clearButton.applyStyleSheet("mr-xs")
        val clearRule = combineStyles(LabelStyle.font(), LabelStyle.color(), LabelStyle.size(), null)
        val clearLabel = AppCompatTextView(ViewBuilder.getContext(clearButton))
        ViewStyler.of(clearLabel).setManaged(true)
        clearLabel.applyStyle(clearRule)
        clearLabel.isHorizontalScrollBarEnabled = false
        clearLabel.isVerticalScrollBarEnabled = false
        clearLabel.setText(R.string.refinement_button_select_clear)
        clearLabel.applyStyleSheet("text-primary text-2xs")
        // The click listener is on the label, not on the ripple frame. Clearing only calls
        // presenter.resetSelection, and nothing here dismisses the modal.
        clearLabel.exclusiveClickListener {
            presenter.resetSelection()
        }
        ViewBuilder.addView(clearButton, clearLabel)
        ViewBuilder.addView(clearArea, clearButton)
        ViewBuilder.addView(flexRowView, clearArea)

        ViewBuilder.addView(header, flexRowView)
        ViewBuilder.addView(this, header)
        return header
    }

    /**
     * Registers state and the modal callback, then restores the incoming refinement state. The
     * three argument reads below follow the same pattern, and each falls back to its own default
     * when it finds no value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)
        // The callback keeps only MarginStockInfo elements of a List result. A list with no such
        // elements gives an empty list, and a result that is not a List gives null to
        // onNextOptional.
        selectStockActionModalId = registerModalAction(
            SELECT_STOCK_ACTION_MODAL_KEY
        ) { result ->
            viewModel.marginStockInfoListSubject.onNextOptional((result as? List<*>)?.filterIsInstance<MarginStockInfo>())
        }

        // On API 33 and above, the typed getSerializable(String, Class) overload is used, because
        // the single-argument form is deprecated there. Missing arguments, a parameter that is not
        // a Map, or an entry that is not a List all end in an empty list.
        val refinementList: List<*> =
            (if (Build.VERSION.SDK_INT >= 33) {
                val lgRouterParam = arguments
                    ?.getSerializable("lgRouterParam", Serializable::class.java)

                if (lgRouterParam is Map<*, *>) {
                    val serializable = lgRouterParam["refinementList"]

                    if (serializable is List<*>) {
                        serializable
                    } else null
                } else null
            } else {
                val lgRouterParam = arguments?.getSerializable("lgRouterParam")

                if (lgRouterParam is Map<*, *>) {
                    val serializable = lgRouterParam["refinementList"]

                    if (serializable is List<*>) {
                        serializable
                    } else null
                } else null
            }) ?: emptyList<Any?>()

        // A missing entry, or one of another type, falls back to a freshly constructed default
        // condition, so restoreState always receives a non-null condition.
        val refinementCondition: TransferableSecuritiesRefinementCondition =
            (if (Build.VERSION.SDK_INT >= 33) {
                val lgRouterParam = arguments
                    ?.getSerializable("lgRouterParam", Serializable::class.java)
                if (lgRouterParam is Map<*, *>) {
                    val result = lgRouterParam["currentSearchCondition"]
                    result as? TransferableSecuritiesRefinementCondition
                } else null
            } else {
                val lgRouterParam = arguments?.getSerializable("lgRouterParam")
                if (lgRouterParam is Map<*, *>) {
                    val result = lgRouterParam["currentSearchCondition"]
                    result as? TransferableSecuritiesRefinementCondition
                } else null
            }) ?: TransferableSecuritiesRefinementCondition()

        // Unlike the other two values, the tab has no default and stays null when the entry is
        // absent or not a TransferableSecuritiesForTab.
        val targetTab =
            if (Build.VERSION.SDK_INT >= 33) {
                val lgRouterParam = arguments
                    ?.getSerializable("lgRouterParam", Serializable::class.java)
                if (lgRouterParam is Map<*, *>) {
                    val result = lgRouterParam["targetTab"]
                    result as? TransferableSecuritiesForTab
                } else null
            } else {
                val lgRouterParam = arguments?.getSerializable("lgRouterParam")
                if (lgRouterParam is Map<*, *>) {
                    val result = lgRouterParam["targetTab"]
                    result as? TransferableSecuritiesForTab
                } else null
            }

        // filterIsInstance drops any other element types; for example, a list [info1, "x", info2]
        // is passed on as [info1, info2]. This is also the first access to the lazy presenter.
        presenter.restoreState(refinementList.filterIsInstance<MarginStockInfo>(), refinementCondition, targetTab)
    }

    /**
     * The value returned here is the condition that the view model builds from its current
     * selections at the time of the call.
     */
    override fun createPayload(): Any? {
        return viewModel.buildSearchCondition()
    }
}
