/*
 * Builds a 48dp-high search row with rounded ends out of three children: a search icon, a middle
 * view chosen by buttonMode, and a clear button. In button mode the middle view is a tappable
 * label that calls clickHandler. Otherwise it is an EditText bound both ways to vm.query. Both
 * variants show each vm.queryResult value as their hint. Every subscription made while building
 * goes into disposable, so disposing it stops the hint, text and clear-button updates. editText is
 * assigned only when createView runs with buttonMode false.
 */
package jp.ne.alravel.sasanqua.view.components

import io.reactivex.rxkotlin.addTo
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.extensions.showKeyboard
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.addFocusCatcher
import com.jakewharton.rxbinding2.view.RxView

class StockSearchBarUI(private val buttonMode: Boolean): AnkoComponent<BaseRelativeView>, DisposableOwner {

    /**
     * Collects the subscriptions made in configure, layoutTextView and createView.
     */
    override val disposable: CompositeDisposable = DisposeBagProvider.create(this)
    val vm = StockSearchViewModel()
    /**
     * Stays unassigned in button mode, because only the EditText branch of layoutTextView sets it.
     */
    lateinit var editText: EditText
    /**
     * Called only from the label's click listener in button mode. While null, taps do nothing.
     */
    var clickHandler: (() -> Unit)? = null

    /**
     * Shared by the label and the EditText so both fill the row's free width, stay on one line and
     * take their hint from vm.queryResult.
     */
    private fun TextView.configure() {
        setFlexGrow()
        mergeStyle {
            gravity(Gravity.CENTER_VERTICAL)
            fontSize(DimensionUtils.dimen(this@configure.context, R.dimen.lg_font_size_8))
        }
        setHintTextColor(context.getColorFromTheme(R.attr.lg_color_placeholder_text))
        // Each emission replaces the hint with its value. The subscription lives as long as
        // disposable.
        vm.queryResult.subscribe { hint = it.value }.addTo(disposable)
        setSingleLine(true)
    }

    private fun ViewManager.layoutTextView() {
        // Builds a non-editable label when true and an editable field when false. The chosen view
        // is added between the icon and the clear button.
        if (buttonMode) {
            val rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val label = AppCompatTextView(AnkoInternals.getContext(this))
            ViewStyler.of(label).setEnabled(true)
            label.setStyleRule(rule)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.configure()
            label.setExclusiveOnClick {
                clickHandler?.invoke()
            }
            AnkoInternals.addView(this, label)
        } else {
            val textColorRule = EditTextStyle.textColor(R.attr.lg_color_text)
            val input = EditText(AnkoInternals.getContext(this))
            ViewStyler.of(input).setEnabled(true)
            input.setStyleRule(null)
            input.setSingleLine(true)
            input.applyStyle(combineStyleRules(EditTextStyle.textRule, EditTextStyle.sizeMediumRule, textColorRule))
            input.configure()
            input.mergeStyle {
                // The 48dp height equals the row height, and zero native padding lets the row's
                // own padding control the spacing.
                height(DimensionUtils.dip(it, 48))
                nativePadding(Rect(0, 0, 0, 0))
            }
            // Typing pushes text into vm.query. Any value sent into vm.query, such as the clear
            // button's empty string, is written back into the field.
            input.bindTwoWayText(vm.query).addTo(disposable)
            input.setMaxLength(64)
            // The listener fires only on focus changes, so the next line pushes the current focus
            // state once to give vm.loading a starting value.
            input.setOnFocusChangeListener { _, hasFocus -> vm.loading.onNext(hasFocus) }
            vm.loading.onNext(input.isFocused)
            AnkoInternals.addView(this, input)
            editText = input
        }
    }

    override fun createView(ui: AnkoContext<out BaseRelativeView>): View {
        val row = FlexRowView(AnkoInternals.getContext(ui))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.addStyleClass("bg-default")
        row.addFocusCatcher()
        row.mergeStyle {
            nativePadding(Rect(DimensionUtils.dip(it, 16), 0, DimensionUtils.dip(it, 16), 0))
            paddingHorizontal(DimensionUtils.dip(it, 16))
            height(DimensionUtils.dip(it, 48))
            // A 24dp radius is half of the 48dp height, so the short ends become full semicircles.
            cornerRadius(DimensionUtils.dip(it, 24).toFloat())
            justifyContent(YogaJustify.CENTER)
        }

        val iconFontRule = LabelStyle.iconFont
        val iconRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, iconFontRule)
        val searchIcon = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(searchIcon).setEnabled(true)
        searchIcon.setStyleRule(iconRule)
        searchIcon.isHorizontalScrollBarEnabled = false
        searchIcon.isVerticalScrollBarEnabled = false
        searchIcon.setPaddingTop()
        searchIcon.mergeStyle {
            gravity(Gravity.CENTER_VERTICAL)
            color(R.attr.lg_color_primary_text)
        }
        AnkoInternals.addView(row, searchIcon)
        searchIcon.setIconicsText("{SS_NAVIBAR_SEARCH}")

        // Children are laid out in the order they are added: icon, then label or field, then clear
        // button.
        row.layoutTextView()

        // Clear button, shown only while the query is not empty
        val imageVm = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val clearButton = ImageViewWrapper(AnkoInternals.getContext(row), imageVm, scaleType)
        ViewStyler.of(clearButton).setEnabled(true)
        clearButton.setStyleRule(null)
        clearButton.mergeStyle {
            paddingHorizontal(DimensionUtils.dip(it, 6))
        }
        clearButton.vm.imageResource.onNextOptional(clearButton.context.getResIdFromTheme2(R.attr.lg_close_gray))
        // An empty query maps to false and hides the button. For example, "ab" maps to true and
        // shows it.
        val visibilitySubscription = vm.query.map { it.isNotEmpty() }
            .subscribe(WeakConsumer.fromConsumer(clearButton) { RxView.visibility(it) })
        visibilitySubscription.addTo(disposable)
        // Sending "" into vm.query empties the field through the two-way binding. It also hides
        // this button through the visibility mapping above.
        clearButton.setDefaultExclusiveOnClick {
            editText.showKeyboard()
            vm.query.onNext("")
        }
        AnkoInternals.addView(row, clearButton)
        // The row is attached to the given context and also returned as the component's root view.
        AnkoInternals.addView(ui, row)
        return row
    }

}
