/*
 * Creates Android views for an Anko-style builder and attaches them to the calling ViewManager.
 * Each builder takes the context from the manager, creates the view, enables its Yoga layout node,
 * applies a style, optionally runs an init block, and only then adds the view to the manager. The
 * label builders stack rules: a public variant adds a size rule to the caller's style, and the
 * shared base adds fontNormal, size5 and defaultText in front before styledLabel builds the view.
 * bindDynamicLayout rebuilds a ViewGroup's children on every emitted value, and pickSignColor
 * picks a colour from a number's sign.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import simplex.laguna.core.rx.addAutoTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.math.RoundingMode
import kc.BlankView
import kc.FocusCatcherView
import kc.yogaNode
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyRules
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.select.PickerBinding
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerButtonUI
import simplex.laguna.ui.views.select.SingleSelectViewModel
import io.reactivex.Observable as ValueSource

// Creates a styled label without scroll bars, runs init on it and adds it to the manager.
private inline fun ViewManager.styledLabel(rule: StyleRule?, init: TextView.() -> Unit): TextView {
    val context = ViewBuilder.getContext(this)
    val label = AppCompatTextView(context)
    // The Yoga node is switched on before any styling, so the style rules below act on a view that
    // already takes part in flex layout.
    label.yogaNode().setLayoutEnabled(true)
    label.applyStyle(rule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    // init runs before addView, so the caller's setup, such as setting the text, finishes before
    // the view is attached.
    label.init()
    ViewBuilder.addView(this, label)
    return label
}

/**
 * The caller's style is combined after size8, and addStyledLabelResource then puts fontNormal,
 * size5 and defaultText in front of the result.
 */
fun ViewManager.addLabelResource(@StringRes text: Int, style: StyleRule? = null): TextView =
        addStyledLabelResource(text, combineRules(LabelStyle.size8, style))

fun ViewManager.addLabelText(text: CharSequence?, style: StyleRule? = null): TextView =
        addStyledLabelText(text, combineRules(LabelStyle.size8, style))


/**
 * labelStyle goes to the PanelHeader constructor, while the header itself gets only the null base
 * style.
 */
fun ViewManager.addPanelHeader(
        text: CharSequence?,
        labelStyle: StyleRule?): PanelHeader {
    val context = ViewBuilder.getContext(this)
    val header = PanelHeader(context, text, labelStyle)
    header.yogaNode().setLayoutEnabled(true)
    header.applyStyle(null)
    ViewBuilder.addView(this, header)
    return header
}


/**
 * buttonRule and hint go to the PickerButtonUI with the view model, and containerRule styles the
 * presenter view itself. init runs before the picker is attached.
 */
fun <T> ViewManager.addSingleSelectPicker(
        vm: SingleSelectViewModel<T>,
        containerRule: StyleRule? = null,
        buttonRule: StyleRule? = null,
        hint: String? = null,
        listChildCreator: ((Context) -> PickerBinding<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit
): PickerButtonPresenter<T> {
    val context = ViewBuilder.getContext(this)
    val picker = PickerButtonPresenter(context, PickerButtonUI(vm, buttonRule, hint, listChildCreator))
    picker.yogaNode().setLayoutEnabled(true)
    picker.applyStyle(containerRule)
    picker.init()
    ViewBuilder.addView(this, picker)
    return picker
}


fun ViewManager.addScrollableContainer(): ObservableScrollView {
    val context = ViewBuilder.getContext(this)
    val container = ObservableScrollView(context)
    container.yogaNode().setLayoutEnabled(true)
    container.applyStyle(null)
    container.yogaNode().setLayoutEnabled(true)
    // Flex grow combined with a height of 0 lets the container take only the space its siblings
    // leave free. In a 600px column whose other children use 200px, the container gets 400px and
    // its content scrolls inside that space.
    container.setFlexGrow2()
    // zero base height, the content scrolls inside the remaining space
    container.yogaNode().setHeight(0f)
    container.yogaNode().setOverflow(YogaOverflow.SCROLL)
    ViewBuilder.addView(this, container)
    return container
}

/**
 * A null value returns nullColor, which defaults to zeroColor. If scale is given, the value is
 * rescaled first, and a null roundingMode means DOWN, which truncates toward zero. For example,
 * -0.004 with scale 2 becomes 0.00 and returns zeroColor, but with FLOOR it becomes -0.01 and
 * returns minusColor.
 */
fun pickSignColor(value: BigDecimal?,
                  @ColorInt plusColor: Int, @ColorInt minusColor: Int, @ColorInt zeroColor: Int, @ColorInt nullColor: Int = zeroColor,
                  scale: Int? = null, roundingMode: RoundingMode? = null): Int {
    if(value == null) return nullColor
    val value = scale?.let { s -> value.setScale(s, roundingMode ?: RoundingMode.DOWN) } ?: value
    // The comparison uses compareTo and not equals, so 0.00 counts as zero whatever its scale.
    return if(value <= BigDecimal.ZERO) if(value < BigDecimal.ZERO) minusColor else zeroColor else plusColor
}


/**
 * Padding is cleared before the rules are applied. The caller's style comes after defaultButton
 * and sizeMedium in the combined rule.
 */
fun ViewManager.addButton(text: CharSequence?, style: StyleRule?): Button {
    val context = ViewBuilder.getContext(this)
    val button = Button(context)
    button.yogaNode().setLayoutEnabled(true)
    button.applyStyle(null)
    button.setPadding(0, 0, 0, 0)
    button.applyRules(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, style))
    button.transformationMethod = null // cancels all-caps
    button.text = text
    ViewBuilder.addView(this, button)
    return button
}

/**
 * A DividerContainer with a null title. viewStyle goes to its DividerUI, and init runs before the
 * container is attached.
 */
inline fun ViewManager.addInitializedView(viewStyle: StyleRule? = null, init: DividerContainer.() -> Unit): DividerContainer {
    val context = ViewBuilder.getContext(this)
    val container = DividerContainer(context, DividerUI(null, viewStyle))
    container.yogaNode().setLayoutEnabled(true)
    container.applyStyle(null)
    container.init()
    ViewBuilder.addView(this, container)
    return container
}

/**
 * Unlike most builders here, the given style is applied directly, and it defaults to
 * ViewStyle.view.
 */
fun ViewManager.addBlankView(style: StyleRule? = ViewStyle.view): BlankView {
    val context = ViewBuilder.getContext(this)
    val view = BlankView(context)
    view.yogaNode().setLayoutEnabled(true)
    view.applyStyle(style)
    ViewBuilder.addView(this, view)
    return view
}

/**
 * Rebuilds this group's children each time vm emits. The caller disposes the returned composite to
 * stop both the model subscription and the disposables of the current layout.
 */
fun <T> ViewGroup.bindDynamicLayout(
        vm: ValueSource<T>,
        init: (ViewManager, T, CompositeDisposable) -> Unit) : CompositeDisposable {

    val ownCompositeDisposable = CompositeDisposable()
    var lastCompositeDisposable: CompositeDisposable? = null

    val modelCompositeDisposable = vm.subscribe {
        // Old views are removed first. Removing the previous per-emission composite from the outer
        // one also disposes it, so subscriptions made by the previous init do not outlive their
        // views.
        removeAllViews()
        lastCompositeDisposable?.let { ownCompositeDisposable.remove(it) }

        // replace composite disposable and dispose of prev
        val tempCompositeDisposable = CompositeDisposable()
        lastCompositeDisposable = tempCompositeDisposable
        // The new composite is registered before init runs, so anything init adds to it is
        // released by the next emission or by disposing the outer composite.
        ownCompositeDisposable.add(tempCompositeDisposable)

        val localContext = UiContext.from(this)

        // init receives a ViewManager built from this group, the emitted value, and the composite
        // that owns that layout's subscriptions.
        init(localContext, it, tempCompositeDisposable)
    }
    // The model subscription is handed to addAutoTo with the outer composite, so the returned
    // composite is the single handle for this binding.
    modelCompositeDisposable addAutoTo ownCompositeDisposable

    return ownCompositeDisposable
}

fun ViewManager.addEditText(style: StyleRule?): EditText {
    val context = ViewBuilder.getContext(this)
    val editText = EditText(context)
    editText.yogaNode().setLayoutEnabled(true)
    editText.applyStyle(null)
    // Single-line mode is set before the rules, and the caller's style comes after textRule and
    // sizeMediumRule.
    editText.setSingleLine(true)
    editText.applyRules(combineRules(
            EditTextStyle.textRule,
            EditTextStyle.sizeMediumRule,
            style))
    ViewBuilder.addView(this, editText)
    return editText
}

fun ViewManager.addFocusCatcher(): FocusCatcherView {
    val context = ViewBuilder.getContext(this)
    val view = FocusCatcherView(context)
    view.yogaNode().setLayoutEnabled(true)
    view.applyStyle(null)
    // a 1x1 absolutely positioned view that takes the focus
    view.mergeStyle { _ ->
        view.yogaNode().setPositionType(YogaPositionType.ABSOLUTE)
        width = 1
        height = 1
    }
    // Focusable-in-touch-mode is set so that requestFocus can also take focus when the device is
    // in touch mode. The request is made before the view is added.
    view.isFocusable = true
    view.isFocusableInTouchMode = true
    view.requestFocus()
    ViewBuilder.addView(this, view)
    return view
}

/**
 * The title and both styles go to the FormLabel constructor, and isFitTop is passed on unchanged.
 */
fun ViewManager.addFormLabel(
        title: String,
        titleContainerStyle: StyleRule?,
        titleLabelStyle: StyleRule?,
        isFitTop: Boolean
): FormLabel {
    val context = ViewBuilder.getContext(this)
    val label = FormLabel(context, title, titleContainerStyle, titleLabelStyle, isFitTop)
    label.yogaNode().setLayoutEnabled(true)
    label.applyStyle(null)
    ViewBuilder.addView(this, label)
    return label
}

/**
 * The resource and text variants share the same base rules in the same order, so the two label
 * paths style alike.
 */
fun ViewManager.addStyledLabelResource(@StringRes text: Int, style: StyleRule? = null): TextView =
        styledLabel(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, style)) {
            setText(text)
        }

fun ViewManager.addStyledLabelText(text: CharSequence?, style: StyleRule?): TextView =
        styledLabel(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, style)) {
            setText(text)
        }

fun ViewManager.addCaptionLabelResource(@StringRes text: Int, style: StyleRule?) =
        addStyledLabelResource(text, combineRules(LabelStyle.size9, style))

fun ViewManager.addCaptionLabelText(text: CharSequence?, style: StyleRule? = null) =
        addStyledLabelText(text, combineRules(LabelStyle.size9, style))

/**
 * Same rules as addCaptionLabelText, but init is empty, so the label starts with no text.
 */
fun ViewManager.addCaptionLabel(style: StyleRule? = null): TextView =
        styledLabel(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
                combineRules(LabelStyle.size9, style))) {}

/**
 * The title and both styles go to DividerUI, and the container itself gets only the null base
 * style. Unlike addInitializedView, there is no init block.
 */
fun ViewManager.addTitledContainer(
        title: CharSequence = "",
        viewStyle: StyleRule? = null,
        labelStyle: StyleRule? = null
): DividerContainer {
    val context = ViewBuilder.getContext(this)
    val container = DividerContainer(context, DividerUI(title, viewStyle, labelStyle))
    container.yogaNode().setLayoutEnabled(true)
    container.applyStyle(null)
    ViewBuilder.addView(this, container)
    return container
}

/**
 * Adds size4 to the caller's style on top of the shared label base.
 */
fun ViewManager.addHeadingLabelText(text: CharSequence?, style: StyleRule?) =
        addStyledLabelText(text, combineRules(LabelStyle.size4, style))

/**
 * Uses emptyHeading where addHeadingLabelText uses size4, and the label starts with no text.
 */
fun ViewManager.addHeadingLabel(style: StyleRule? = null): TextView =
        styledLabel(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
                combineRules(LabelStyle.emptyHeading, style))) {}

/**
 * Value labels add size7 to the caller's style, in both the resource and text variants.
 */
fun ViewManager.addValueLabelResource(@StringRes text: Int, style: StyleRule? = null) =
        addStyledLabelResource(text, combineRules(LabelStyle.size7, style))

fun ViewManager.addValueLabelText(text: CharSequence?, style: StyleRule? = null) =
        addStyledLabelText(text, combineRules(LabelStyle.size7, style))
