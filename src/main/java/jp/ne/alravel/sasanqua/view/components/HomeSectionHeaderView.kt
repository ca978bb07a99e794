/*
 * Builds three kinds of section header for a ViewManager parent, each from Yoga-enabled views
 * styled by a rule plus a class string. Every function finishes its children first, attaches them
 * to their container, then adds the outermost view to the receiver and returns it. Two of the
 * functions take their text from Rx Observables and put the subscription into the caller's
 * CompositeDisposable, so clearing that disposable stops the label updates.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode
import simplex.laguna.ui.extensions.applyTextStyle
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * Returns the header row, not the label; callers that need the label must find it among the
 * header's children.
 */
fun ViewManager.homeSectionHeader(
    @StringRes text: Int,
    sectionHeaderLayout: LgView.() -> Unit = {},
    layout: LgView.() -> Unit = {}
): View {
    val header = LgView(ViewBuilder.getContext(this)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(null)
        applyStyleClasses("flex-row items-center px-md bg-secondary pt-md pb-sm")
    }

    val labelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    val label = AppCompatTextView(ViewBuilder.getContext(header)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(labelRule)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        // The text comes from a string resource id, so it is resolved once here and never updates.
        setText(text)
        applyStyleClasses("flex-grow font-text-bold")

        // The font size comes from the label's own context, not the style context.
        mergeStyle { fontSize = this@apply.context.dimen(R.dimen.lg_font_size_3) }
    }
    // The label is added before the content view, so it is the header's first child and the
    // content follows it.
    ViewBuilder.addView(header, label)

    val content = LgView(ViewBuilder.getContext(header)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(null)
        // The caller's layout lambda fills the content view before it is attached to the header.
        layout()
    }
    ViewBuilder.addView(header, content)

    // This runs after both children are attached but before the header joins the receiver, so it
    // sees the finished row.
    header.sectionHeaderLayout()
    ViewBuilder.addView(this, header)
    return header
}

/**
 * With a null dateString or a null disposable, only the title label is built, and no subscription
 * is made.
 */
fun ViewManager.addSectionHeaderWithDate(
    title: String,
    dateString: Observable<String>?,
    disposable: CompositeDisposable?
): View {
    val header = LgView(ViewBuilder.getContext(this)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(null)
        applyStyleClasses("flex-row items-center mb-2xs mx-md")
    }

    val titleRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    val titleLabel = AppCompatTextView(ViewBuilder.getContext(header)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(titleRule)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        // The title is a plain String set once, unlike the date, which follows its Observable.
        setText(title)
        applyStyleClasses("text-2xs font-text-bold")
        applyTextStyle(true)
    }
    ViewBuilder.addView(header, titleLabel)

    // The date column is added only when both a source and a disposable are given.
    if (dateString != null && disposable != null) {
        val dateContainer = LgView(ViewBuilder.getContext(header)).apply {
            yogaNode().setLayoutEnabled(true)
            applyStyleRule(null)
            applyStyleClasses("flex-grow")
        }

        val dateRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(dateContainer)).apply {
            yogaNode().setLayoutEnabled(true)
            applyStyleRule(dateRule)
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
            applyStyleClasses("text-align-right text-2xs text-dark-gray")
            // The RxBinding text() consumer sets the label on each emission, so dateString must
            // emit on the main thread; the subscription is disposed with disposable.
            dateString.subscribe(text()).addTo(disposable)
        }
        ViewBuilder.addView(dateContainer, dateLabel)
        // The date label is wrapped in its own container, which is added after the title, so the
        // date follows the title in the row.
        ViewBuilder.addView(header, dateContainer)
    }

    ViewBuilder.addView(this, header)
    return header
}

/**
 * Adds a lone label straight to the receiver with no wrapping row, and returns that label.
 */
fun ViewManager.addSubscribedTitle(title: Observable<String>, disposable: CompositeDisposable): View {
    val titleRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    val titleLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(titleRule)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        applyStyleClasses("text-2xs font-text-bold mb-2xs mx-md")
        applyTextStyle(true)
        title.subscribe(textWithLayout()).addTo(disposable)
    }
    ViewBuilder.addView(this, titleLabel)
    return titleLabel
}
