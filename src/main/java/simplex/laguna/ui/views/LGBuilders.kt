/*
 * Builds the screens' views in Anko DSL style. Most builders funnel into lgAdd: containers, text
 * views, labels, icons, switches, pickers, web and image views, refresh layouts, number pickers
 * and check boxes. Label builders put the label rules ahead of the caller's rule in combineRules
 * before passing it on. Scroll containers, buttons, caption and text labels, separators, dividers,
 * focus catchers, single-select pickers and dynamic layouts forward instead to add* helpers. Those
 * helpers decide the attachment and styling for their views. The remaining type aliases and thin
 * wrappers give the same views the other names the screens use.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.select.PickerBinding
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.SingleSelectViewModel
import java.math.BigDecimal
import java.math.RoundingMode

// The screens' view builders, Anko style: each makes its view with the parent's context, marks it
// for flex layout, applies the rule and the utility classes, runs init and adds the view.

inline fun <V : View> ViewManager.lgAdd(
    factory: (Context) -> V,
    style: StyleRule? = null,
    rules: String? = null,
    init: V.() -> Unit = {}
): V {
    // AnkoInternals.getContext takes the context from the manager itself, so factories are never
    // handed a context by the caller.
    val view = factory(AnkoInternals.getContext(this))
    // Every view built through lgAdd has layout enabled on its Yoga node, whatever its type,
    // before any style or class is applied.
    view.yogaNode().setLayoutEnabled(true)
    // A null style is passed to applyStyle as is, whereas a null rules string skips addStyleClass
    // entirely.
    view.applyStyle(style)
    rules?.let { view.addStyleClass(it) }
    // init runs before the view is attached. Code in it sees the styled view with no parent yet,
    // and anything it sets can override the builder's defaults.
    view.init()
    // Attaching comes last, and the same instance is returned so the caller can chain calls such
    // as lparams.
    AnkoInternals.addView(this, view)
    return view
}

// Containers.
inline fun ViewManager.lgView(style: StyleRule? = null, rules: String? = null, init: LgView.() -> Unit = {}): LgView =
    lgAdd(::LgView, style, rules, init)
/**
 * The short forms below lgRow drop the rules string and pass null for it.
 */
inline fun ViewManager.lgRow(style: StyleRule? = null, rules: String? = null, init: FlexRowView.() -> Unit = {}): FlexRowView =
    lgAdd(::FlexRowView, style, rules, init)
/**
 * These three are lgRow with rules fixed to null.
 */
inline fun ViewManager.flexRowView(style: StyleRule? = null, init: FlexRowView.() -> Unit = {}) = lgRow(style, null, init)
inline fun ViewManager.flexRow(style: StyleRule? = null, init: FlexRowView.() -> Unit = {}) = lgRow(style, null, init)
inline fun ViewManager.lgRowView(style: StyleRule? = null, init: FlexRowView.() -> Unit = {}) = lgRow(style, null, init)
inline fun ViewManager.lgColumn(style: StyleRule? = null, rules: String? = null, init: ColumnView.() -> Unit = {}): ColumnView =
    lgAdd(::ColumnView, style, rules, init)
/**
 * These are lgColumn with rules fixed to null.
 */
inline fun ViewManager.columnView(style: StyleRule? = null, init: ColumnView.() -> Unit = {}) = lgColumn(style, null, init)
inline fun ViewManager.lgCol(style: StyleRule? = null, init: ColumnView.() -> Unit = {}) = lgColumn(style, null, init)
inline fun ViewManager.column(style: StyleRule? = null, init: ColumnView.() -> Unit = {}) = lgColumn(style, null, init)
/**
 * The ripple frame builder has no rules parameter, so it never gets utility classes from the
 * builder.
 */
inline fun ViewManager.lgTouchableView(style: StyleRule? = null, init: MaskedRippleFrameLayout.() -> Unit = {}): MaskedRippleFrameLayout =
    lgAdd(::MaskedRippleFrameLayout, style, null, init)
inline fun ViewManager.maskedRippleFrameLayout(style: StyleRule? = null, init: MaskedRippleFrameLayout.() -> Unit = {}) = lgTouchableView(style, init)
inline fun ViewManager.maskedRipple(style: StyleRule? = null, init: MaskedRippleFrameLayout.() -> Unit = {}) = lgTouchableView(style, init)
inline fun ViewManager.lgFrameLayout(style: StyleRule? = null, rules: String? = null, init: StyledFrameLayout.() -> Unit = {}): StyledFrameLayout =
    lgAdd(::StyledFrameLayout, style, rules, init)
/**
 * Keeps the rules string, unlike the short frame forms after it.
 */
inline fun ViewManager.styledFrameLayout(style: StyleRule? = null, rules: String? = null, init: StyledFrameLayout.() -> Unit = {}) = lgFrameLayout(style, rules, init)
inline fun ViewManager.lgYogaLayout(style: StyleRule? = null, init: StyledFrameLayout.() -> Unit = {}) = lgFrameLayout(style, null, init)
inline fun ViewManager.fragmentContainer(style: StyleRule? = null, init: StyledFrameLayout.() -> Unit = {}) = lgFrameLayout(style, null, init)
inline fun ViewManager.styled(style: StyleRule? = null, init: StyledFrameLayout.() -> Unit = {}) = lgFrameLayout(style, null, init)
inline fun ViewManager.containerParent(style: StyleRule? = null, init: StyledFrameLayout.() -> Unit = {}) = lgFrameLayout(style, null, init)
/**
 * Non-inline forms with no init block, for callers that only need an empty styled frame.
 */
fun ViewManager.createStyledFrameLayout(style: StyleRule? = null): StyledFrameLayout = lgFrameLayout(style)
/**
 * Static form with the manager as the first argument.
 */
fun createLayout(manager: ViewManager, style: StyleRule? = null): StyledFrameLayout = manager.lgFrameLayout(style)

// Scroll containers: addScrollableContainer.
inline fun ViewManager.lgScrollView(init: ObservableScrollView.() -> Unit = {}): ObservableScrollView =
    addScrollableContainer().apply(init)
/**
 * Scroll containers skip lgAdd. They take no style or classes, and init runs on whatever
 * addScrollableContainer returns, after that call has finished.
 */
inline fun ViewManager.scrollView(init: ObservableScrollView.() -> Unit = {}) = lgScrollView(init)
inline fun ViewManager.observableScrollView(init: ObservableScrollView.() -> Unit = {}): ObservableScrollView = lgScrollView(init)
/**
 * Returns the container without running any init.
 */
fun ViewManager.emptyScrollView(): ObservableScrollView = addScrollableContainer()

// Other views.
inline fun ViewManager.lgLoadingView(init: LoadingView.() -> Unit = {}): LoadingView =
    lgAdd({ LoadingView(it, LoadingViewUI()) }, null, null, init)
/**
 * lgLoadingView's factory builds a new LoadingViewUI for each LoadingView it makes.
 */
inline fun ViewManager.loadingView(init: LoadingView.() -> Unit = {}) = lgLoadingView(init)
/**
 * Switches, picker buttons, seek bars and web views get no style or classes from the builder, only
 * the Yoga flag and init.
 */
inline fun ViewManager.lgSwitch(init: SwitchCompat.() -> Unit = {}): SwitchCompat = lgAdd(::SwitchCompat, null, null, init)
inline fun ViewManager.numberPickerButton(init: NumberPickerButton.() -> Unit = {}): NumberPickerButton = lgAdd(::NumberPickerButton, null, null, init)
inline fun ViewManager.seekBar(init: SeekBar.() -> Unit = {}): SeekBar = lgAdd(::SeekBar, null, null, init)
inline fun ViewManager.lgDefaultWebView(init: NonRedirectWebView.() -> Unit = {}): NonRedirectWebView = lgAdd(::NonRedirectWebView, null, null, init)
/**
 * The view model and scale type go to the constructor, so they are set before init runs.
 */
inline fun ViewManager.imageView(vm: ImageViewModel, scale: ImageView.ScaleType, init: ImageViewWrapper.() -> Unit = {}): ImageViewWrapper =
    lgAdd({ ImageViewWrapper(it, vm, scale) }, null, null, init)
/**
 * The UI component is handed to the container's constructor, which is typed by that component.
 */
inline fun <T : AnkoComponent<BaseRelativeView>> ViewManager.uiContainerView(ui: T, init: UiContainerView<T>.() -> Unit = {}): UiContainerView<T> =
    lgAdd({ UiContainerView(it, ui) }, null, null, init)

/**
 * A refresh layout whose progress colours are the given theme attributes.
 */
inline fun ViewManager.swipeRefreshLayout(colorAttrs: List<Int>, init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    lgAdd(::SwipeRefreshLayout, null, null) {
        // Each entry is a theme attribute, resolved to a colour with the view's own context at
        // build time. Two attributes give two progress colours. An empty list passes an empty
        // array.
        setColorSchemeColors(*colorAttrs.map { context.getColorFromTheme(it) }.toIntArray())
        // init runs after the scheme is set, so a caller's own setColorSchemeColors replaces it.
        init()
    }

// Under the names some screens use: a container, a plain text view with the given rule, a frame,
// and any view made by a factory.
inline fun ViewManager.lg(style: StyleRule? = null, init: LgView.() -> Unit = {}): LgView = lgView(style, null, init)
/**
 * Applies only the given style, with none of lgLabel's font, size or text defaults, and takes no
 * rules string.
 */
inline fun ViewManager.lgTextView(style: StyleRule? = null, init: AppCompatTextView.() -> Unit = {}): AppCompatTextView =
    lgAdd(::AppCompatTextView, style, null, init)
/**
 * Both names are lgTextView unchanged.
 */
inline fun ViewManager.lgMainStyleTextView(style: StyleRule? = null, init: AppCompatTextView.() -> Unit = {}) = lgTextView(style, init)
inline fun ViewManager.sdkLocalAppCompatTextView(style: StyleRule? = null, init: AppCompatTextView.() -> Unit = {}) = lgTextView(style, init)
/**
 * A frame with rules fixed to null.
 */
inline fun ViewManager.lgMainStyleFrameLayout(style: StyleRule? = null, init: StyledFrameLayout.() -> Unit = {}) = lgFrameLayout(style, null, init)
/**
 * Any view from a factory, with neither style nor classes; only the Yoga flag and init are
 * applied.
 */
inline fun <V : View> ViewManager.lgCustomView(factory: (Context) -> V, init: V.() -> Unit = {}): V = lgAdd(factory, null, null, init)

// Buttons: addButton.
inline fun ViewManager.lgButton(text: CharSequence?, style: StyleRule? = null, init: Button.() -> Unit = {}): Button =
    addButton(text, style).apply(init)
/**
 * The rule-first overload passes null text to addButton.
 */
inline fun ViewManager.lgButton(rule: StyleRule?, init: Button.() -> Unit = {}): Button = lgButton(null, rule, init)
/**
 * Also passes null text; style is the only input.
 */
inline fun ViewManager.button(style: StyleRule? = null, init: Button.() -> Unit = {}): Button = lgButton(null, style, init)

// Labels: the default label of addStyledLabelText, in the size the name gives.
inline fun ViewManager.lgLabel(text: CharSequence? = null, style: StyleRule? = null, rules: String? = null, init: TextView.() -> Unit = {}): TextView =
    lgAdd(::AppCompatTextView, combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, style), rules) {
        // Every label built here has both scroll bars turned off. The combined rule lists
        // fontNormal, size5 and defaultText before the caller's style.
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // A null text leaves the text the view was built with, so a binding or init can set it
        // later. An empty string does replace it.
        if (text != null) this.text = text
        // init runs after the text is set, so it can override the text or any default above.
        init()
    }
/**
 * The rule-first overload passes null text.
 */
inline fun ViewManager.lgLabel(rule: StyleRule?, rules: String? = null, init: TextView.() -> Unit = {}): TextView = lgLabel(null, rule, rules, init)
/**
 * The size preset is combined ahead of the caller's style, and the result goes into lgLabel. In
 * the final order, size6 therefore follows lgLabel's own size5.
 */
inline fun ViewManager.lgLabelS(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}) =
    lgLabel(text, combineRules(LabelStyle.size6, style), null, init)
/**
 * Same as lgLabelS with size7.
 */
inline fun ViewManager.lgLabelXS(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}) =
    lgLabel(text, combineRules(LabelStyle.size7, style), null, init)
/**
 * Same as lgLabelS with size8.
 */
inline fun ViewManager.lgLabelXXS(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}) =
    lgLabel(text, combineRules(LabelStyle.size8, style), null, init)
/**
 * The resource is resolved with getText through the manager's context, so the result is a
 * CharSequence, not a plain String.
 */
inline fun ViewManager.lgLabelXXS(@StringRes text: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}) =
    lgLabelXXS(AnkoInternals.getContext(this).getText(text), style, init)
/**
 * Adds LabelStyle.number after size7 and ahead of the caller's style.
 */
inline fun ViewManager.lgNumberLabelXS(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}) =
    lgLabel(text, combineRules(LabelStyle.size7, LabelStyle.number, style), null, init)
/**
 * Unlike lgTextView, these are full lgLabel labels with the label rules and hidden scroll bars.
 */
inline fun ViewManager.textView(style: StyleRule? = null, init: TextView.() -> Unit = {}) = lgLabel(null, style, null, init)
inline fun ViewManager.appCompatTextView(style: StyleRule? = null, init: TextView.() -> Unit = {}) = lgLabel(null, style, null, init)

/**
 * An iconics glyph label, e.g. "SS_SORT_BAR" shows as {SS_SORT_BAR}; an empty name shows nothing.
 */
inline fun ViewManager.lgIcon(iconName: String, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(null, style, null) {
        // The name is wrapped in braces to form the token that setIconicsText reads. init runs
        // after this and can replace the glyph.
        if (iconName.isNotEmpty()) setIconicsText("{$iconName}")
        init()
    }

// Text labels: addLabelText / addLabelResource / addCaptionLabelResource.
fun ViewManager.addLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
/**
 * All these names go to addLabelText with text and style unchanged. The names add no styling of
 * their own; any difference comes from the style passed.
 */
fun ViewManager.label(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.labelText(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.textLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.lgTitleLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.lgText(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.simpleText(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.noDataLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
/**
 * The only label name here whose text defaults to null.
 */
fun ViewManager.addTextView(text: CharSequence? = null, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addTitleLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addTitleLabelText(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addDetailLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addBodyLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addSuffixLabelText(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addUnitLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
fun ViewManager.addNoDataLabel(text: CharSequence?, style: StyleRule? = null): TextView = addLabelText(text, style)
/**
 * String-resource overload, forwarded to addLabelResource.
 */
fun ViewManager.addNoDataLabel(@StringRes text: Int, style: StyleRule? = null): TextView = addLabelResource(text, style)
fun ViewManager.labelTextRes(@StringRes text: Int, style: StyleRule? = null): TextView = addLabelResource(text, style)
fun ViewManager.resourceLabel(@StringRes text: Int, style: StyleRule? = null): TextView = addLabelResource(text, style)
fun ViewManager.title(@StringRes text: Int, style: StyleRule? = null): TextView = addLabelResource(text, style)
/**
 * Forwards to addCaptionLabelResource.
 */
fun ViewManager.lgCaption(@StringRes text: Int, style: StyleRule? = null): TextView = addCaptionLabelResource(text, style)

// Separators and plain containers: addBlankView.
fun ViewManager.lgSeparator(style: StyleRule?) = addBlankView(style)
/**
 * Each of these passes its rule unchanged to addBlankView.
 */
fun ViewManager.addSeparator(style: StyleRule?) = addBlankView(style)
fun ViewManager.addStyledContainer(style: StyleRule?) = addBlankView(style)
/**
 * Only the parameter name differs from addStyledContainer.
 */
fun ViewManager.addContainer(styleRequire: StyleRule?) = addBlankView(styleRequire)

// Divider line without a title: addInitializedView.
inline fun ViewManager.lgDivider(style: StyleRule? = null, init: DividerContainer.() -> Unit = {}): DividerContainer =
    addInitializedView(style, init)

// Focus catcher: addFocusCatcher.
fun ViewManager.focusDummy() = addFocusCatcher()

// Single-select picker: addSingleSelectPicker.
fun <T> ViewManager.lgPicker(
    vm: SingleSelectViewModel<T>,
    factory: ((Context) -> PickerBinding<T>)? = null,
    initiator: PickerButtonPresenter<T>.() -> Unit = {}
): PickerButtonPresenter<T> = addSingleSelectPicker(vm, listChildCreator = factory, init = initiator)
/**
 * Same call as lgPicker. The factory, when given, is passed on as listChildCreator, and init is
 * passed on as init.
 */
fun <T> ViewManager.addIntervalPicker(
    vm: SingleSelectViewModel<T>,
    factory: ((Context) -> PickerBinding<T>)? = null,
    init: PickerButtonPresenter<T>.() -> Unit = {}
): PickerButtonPresenter<T> = addSingleSelectPicker(vm, listChildCreator = factory, init = init)

// Layout rebuilt on each value: bindDynamicLayout.
fun <T> ViewGroup.lgDynamicLayout(source: Observable<T>, init: ViewManager.(T, CompositeDisposable) -> Unit): CompositeDisposable =
    bindDynamicLayout(source) { manager, value, disposable -> manager.init(value, disposable) }

/**
 * Lays the view out at the parent's full width and its own height, as a scroll view's content.
 */
fun <T : View> T.lparams(): T = apply {
    // Plain ViewGroup.LayoutParams replace any params the view had, so margins and gravity are not
    // carried over.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
/**
 * Only sets the same full-width, wrap-height params as lparams and returns the view.
 */
fun <T : View> T.recycleViews(): T = lparams()

// Sign colour: pickSignColor.
fun colorBySign(value: BigDecimal?, plusColor: Int, minusColor: Int, zeroColor: Int, nullColor: Int = zeroColor,
                scale: Int? = null, roundingMode: RoundingMode? = null): Int =
    pickSignColor(value, plusColor, minusColor, zeroColor, nullColor, scale, roundingMode)

// The view classes under the names some screens use.
typealias RowLayout = FlexRowView
/**
 * Type aliases only. They are the same classes, so is-checks and casts under either name match the
 * same instances.
 */
typealias RowView = FlexRowView
typealias FlexRowLayout = FlexRowView
typealias FlexColumnLayout = ColumnView
/**
 * TouchableView, MaskedRippleView, PressableColumnView and CellLayout all name
 * MaskedRippleFrameLayout. PressableColumnView is not ColumnView.
 */
typealias TouchableView = MaskedRippleFrameLayout
typealias MaskedRippleView = MaskedRippleFrameLayout
typealias FlexScrollView = ObservableScrollView
typealias PressableColumnView = MaskedRippleFrameLayout
typealias CellLayout = MaskedRippleFrameLayout
/**
 * NumberUnitLabel is NumberUnitLabelView under a shorter name.
 */
typealias NumberUnitLabel = NumberUnitLabelView
typealias LgNumberPicker = NumberPickerView
/**
 * NumberPickerViewModel is the presenter type that NumberPickerView takes.
 */
typealias NumberPickerViewModel = NumberInputPresenter

/**
 * Hosts a NumberPickerUI for the given presenter and styles.
 */
open class NumberPickerView(
    context: Context,
    vm: NumberInputPresenter,
    containerStyle: StyleRule?,
    textFieldStyle: StyleRule?,
    plusButtonStyle: StyleRule?,
    minusButtonStyle: StyleRule?
) : UiContainerView<NumberPickerUI>(
    context,
    NumberPickerUI(vm, containerStyle, textFieldStyle, plusButtonStyle, minusButtonStyle)
)

/**
 * The plus and minus button styles are always passed as null, and lgAdd gets no outer style or
 * classes. Styling reaches the picker only through containerStyle and textFieldStyle.
 */
inline fun ViewManager.lgNumberPicker(
    vm: NumberInputPresenter,
    containerStyle: StyleRule? = null,
    textFieldStyle: StyleRule? = null,
    init: NumberPickerView.() -> Unit = {}
): NumberPickerView = lgAdd({ NumberPickerView(it, vm, containerStyle, textFieldStyle, null, null) }, null, null, init)

/**
 * A [CheckBoxContainer] with the screens' argument names: [viewId] and
 * [accessibilityCheckBoxViewId] are the icon names of the checked and unchecked box,
 * [textColorId] and [checkBoxColorId] their colour attributes, [frameMeasure] the row's style,
 * [labelFrameMeasure] the icon's and [checkBoxFrameMeasure] the label's.
 */
inline fun ViewManager.checkBoxContainer(
    vm: CheckBoxViewModel,
    isLeftButton: Boolean,
    viewId: String? = null,
    accessibilityCheckBoxViewId: String? = null,
    textColorId: Int? = null,
    checkBoxColorId: Int? = null,
    frameMeasure: StyleRule? = null,
    labelFrameMeasure: StyleRule? = null,
    checkBoxFrameMeasure: StyleRule? = null,
    init: CheckBoxContainer.() -> Unit = {}
): CheckBoxContainer = lgAdd({
    // Arguments go to the constructor by position, in the order of the parameter list. Since lgAdd
    // gets no style, all styling reaches CheckBoxContainer through its three StyleRule arguments.
    CheckBoxContainer(it, vm, isLeftButton, viewId, accessibilityCheckBoxViewId, textColorId, checkBoxColorId,
        frameMeasure, labelFrameMeasure, checkBoxFrameMeasure)
}, null, null, init)
