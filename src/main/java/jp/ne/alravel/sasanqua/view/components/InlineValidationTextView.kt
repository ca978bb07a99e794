/*
 * Builds an inline error label for one form field and adds it to the receiver ViewManager. A
 * container holds a text view with the combined label style and the theme's error color. Two
 * separate subscriptions to the validator's error stream for fieldName drive it: one writes the
 * messages into the text, the other sets the container's yoga visibility. Both subscriptions go
 * into the caller's CompositeDisposable, so they end only when the caller disposes it.
 * containerInit runs after the text view is added but before the container joins the parent.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.rx.asTextConsumer
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle

fun ViewManager.inlineValidationTextView(
    validator: Validator,
    fieldName: String,
    disposable: CompositeDisposable,
    containerInit: LgView.() -> Unit = {}
) {
    val container = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyleRule(null)

    val labelRule = combine(LabelStyle.size8, null)
    val textRule = combine(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        labelRule
    )
    val textView = AppCompatTextView(ViewBuilder.getContext(container))
    ViewStyler.of(textView).setEnabled(true)
    textView.applyStyleRule(textRule)
    textView.isHorizontalScrollBarEnabled = false
    textView.isVerticalScrollBarEnabled = false

    // The error color is set after the text rule has been applied.
    textView.mergeStyle {
        setColorAttr(R.attr.lg_color_error)
    }

    // Messages are joined with the common_newline string, so errors "A" and "B" become "A", the
    // newline, then "B", and an empty list gives empty text.
    validator.observeFieldErrors(fieldName)
        .map { errors ->
            errors.map { error -> error.message }
                .joinToString(textView.context.getString(R.string.common_newline))
        }
        .subscribe(textView.asTextConsumer())
        .addTo(disposable)
    ViewBuilder.addView(container, textView)

    // An empty error list yields false, so the container's visibility follows whether the field
    // has any errors.
    validator.observeFieldErrors(fieldName)
        .map { errors -> errors.isNotEmpty() }
        .subscribe(container.yogaVisibility())
        .addTo(disposable)

    containerInit(container)
    ViewBuilder.addView(this, container)
}
