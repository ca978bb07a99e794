/*
 * Builds a picker button that shows a row with an icon glyph followed by a one-line title, and
 * hands taps to the picker through setExclusiveOnClick. The icon text is driven by the
 * iconNameObserver subject and the title text by the title subject. bind pushes new values into
 * both subjects according to the current selection. setOpen enables or disables the whole view
 * tree while the picker is open.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as UiInternals
import org.jetbrains.anko.dip as dp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import app.util.getLocalizedName
import kc.yogaNode as viewOptions
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setEnabledRecursively
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerBinding
import simplex.laguna.ui.views.select.SingleSelectViewModel

class DefaultTouchableRefinementPickerButton<T>(context: Context, containerStyle: StyleRule?) : MaskedRippleFrameLayout(context), PickerBinding<T> {
    private val disposables = DisposeBagProvider.newDisposeBag(this)
    /**
     * Holds an optional title; the title view subscribes to it in init, so a value set from
     * outside shows up the same way as one set by bind.
     */
    val title: BehaviorSubject<RxOptional<String>> = createOptionalSubject()
    /**
     * Holds the glyph name without braces; it is wrapped as "{name}" before being passed to
     * setIconicsText.
     */
    private val iconNameObserver: BehaviorSubject<String> = createStringSubject("SS_NON_REFINEMENT")
    /**
     * Stores the localized name of StockRankingSortType.ALL, which bind uses to recognise the "no
     * refinement" choice.
     */
    private val selectedText: BehaviorSubject<String> = createStringSubject(StockRankingSortType.ALL.getLocalizedName(context, null))


    init {

        val ui = UiContext.from(this)

        // The row lays its children out horizontally, centred vertically and packed to the end; a
        // non-null containerStyle is applied after these classes.
        applyClassNames("flex-row items-center justify-end")

        if (containerStyle != null) {
            applyStyle(containerStyle)
        }

        // The dp value is computed from the style context, so the icon is 20dp wide with a 20dp
        // font.
        val iconSize = styleOf { fontSize = it.dp(20); width = it.dp(20) }

        val iconTextStyle = mergeStyles(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                iconSize
        )

        val iconView = AppCompatTextView(UiInternals.getContext(ui))
        viewOptions(iconView).setClickable(true)
        iconView.applyStyle(iconTextStyle)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false

        // Each new glyph name pushed into iconNameObserver rewrites the icon text.
        iconNameObserver.subscribe { iconView.setIconicsText("{$it}") }.addTo(CompositeDisposable())

        iconView.mergeStyle {
            colorAttr = R.attr.lg_color_primary
            iconView.isDuplicateParentStateEnabled = true
            gravity = Gravity.CENTER
        }
        UiInternals.addView(ui, iconView)
        // Sets the glyph from the subject's current value, which stays "SS_NON_REFINEMENT" until
        // bind pushes another name.
        iconView.setIconicsText("{${iconNameObserver.value}}")

        val titleStyle = mergeStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)

        val titleView = AppCompatTextView(UiInternals.getContext(ui))
        viewOptions(titleView).setClickable(true)
        titleView.applyStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        // flex-grow with flex-basis-0 lets the title take the space left after the icon.
        titleView.applyClassNames("text-primary text-xs flex-grow flex-basis-0")
        titleView.applyAutoResize(true)
        titleView.maxLines = 1
        // Each title emission is unwrapped, with "" as the default, and written to titleView; this
        // subscription is added to this view's dispose bag.
        title.mapDefault("").subscribe(titleView.textWithLayout()).addTo(disposables)
        titleView.mergeStyle { gravity = Gravity.CENTER }
        UiInternals.addView(ui, titleView)

    }

    override fun pickerButtonSetPickerAction(action: () -> Unit) {
        setExclusiveOnClick { action() }
    }

    // The refinement icon is shown only while a value other than ALL is selected
    override fun bind(vm: SingleSelectViewModel<T>, selectedIndex: Int, selected: T?) {
        // A non-null selection must be an enum at runtime, or this cast throws ClassCastException.
        val name = if (selected != null) (selected as Enum<*>).getLocalizedName(context, null) else null
        // Example: selecting ALL gives a name equal to selectedText.value, so the else branch
        // runs. A null selection also runs the else branch, which shows the generic refinement
        // label and the non-refinement icon.
        if (selected != null && name != selectedText.value) {
            title.onNextOptional(name)
            iconNameObserver.onNext("SS_REFINEMENT")
        } else {
            title.onNextOptional(context.getString(R.string.component_picker_refinement))
            iconNameObserver.onNext("SS_NON_REFINEMENT")
        }
    }

    override fun setOpen(open: Boolean) {
        // Opening disables this button and every child view; closing enables them again.
        this.setEnabledRecursively(!open)
    }
}
