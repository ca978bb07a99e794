/*
 * Builds the content blocks of home section cards. Each function creates an LgView container, may
 * add a section title, then creates an inner content LgView, runs the caller's layout lambda on it
 * and attaches the whole tree to the receiving ViewManager. The header variants differ in how the
 * title is supplied. Reactive titles and visibility are wired through Observable subscriptions
 * added to the caller's CompositeDisposable, which the caller owns and must clear.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.disposables.CompositeDisposable
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleClassNames
import simplex.laguna.ui.style.styleOf
import io.reactivex.Observable

fun ViewManager.homeSectionCardContent(layout: LgView.() -> Unit): View {
    val container = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)
    val style = styleOf {
        marginBottom = DimensionUtils.dip(container.context, 8)
    }
    val content = LgView(AnkoInternals.getContext(container))
    ViewStyler.of(content).setEnabled(true)
    content.applyStyle(style)
    // layout runs on content before content is attached to container, so any children it adds are
    // built while the subtree is still detached.
    content.layout()
    AnkoInternals.addView(container, content)
    AnkoInternals.addView(this, container)
    return container
}

/**
 * The header gets its own wrapper and visibility toggle only when both titleVisible and disposable
 * are given. If either is null, the header goes straight into container, is always shown, and
 * titleVisible is never subscribed.
 */
fun ViewManager.homeSectionCardContentWithHeader(title: String, titleText: Observable<String>? = null, titleVisible: Observable<Boolean>? = null, disposable: CompositeDisposable? = null, layout: LgView.() -> Unit = {}): View {
    val container = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)
    if (titleVisible != null && disposable != null) {
        val header = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(header).setEnabled(true)
        header.applyStyle(null)
        header.addSectionHeaderWithDate(title, titleText, disposable)
        // These subscriptions stay active until the caller disposes or clears disposable.
        titleVisible.subscribe(header.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(container, header)
        // spacer shown only while the header is hidden
        val spacer = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyle(null)
        spacer.styleClassNames("mt-xs")
        // The spacer follows the negated stream: emitting true shows the header and hides the
        // spacer, and emitting false does the reverse.
        titleVisible.negate().subscribe(spacer.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(container, spacer)
    } else {
        // In this branch disposable and titleText may be null and are passed on unchanged.
        container.addSectionHeaderWithDate(title, titleText, disposable)
    }
    val body = LgView(AnkoInternals.getContext(container))
    ViewStyler.of(body).setEnabled(true)
    body.applyStyle(null)
    // The mb-sm bottom spacing is on the body wrapper, while content itself stays unstyled and
    // receives the children that layout adds.
    body.styleClassNames("mb-sm")
    val content = LgView(AnkoInternals.getContext(body))
    ViewStyler.of(content).setEnabled(true)
    content.applyStyle(null)
    content.layout()
    AnkoInternals.addView(body, content)
    AnkoInternals.addView(container, body)
    AnkoInternals.addView(this, container)
    return container
}

/**
 * Overload whose title is driven by Observable, with no date header or visibility toggle.
 */
fun ViewManager.homeSectionCardContentWithHeader(title: Observable<String>, disposable: CompositeDisposable, layout: LgView.() -> Unit): View {
    val container = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)
    container.addSubscribedTitle(title, disposable)
    val style = styleOf {
        marginBottom = DimensionUtils.dip(container.context, 8)
    }
    val content = LgView(AnkoInternals.getContext(container))
    ViewStyler.of(content).setEnabled(true)
    // Content gets the same 8 dp bottom margin as in homeSectionCardContent, set through a style
    // object rather than the mb-sm class used by the other header overload.
    content.applyStyle(style)
    content.layout()
    AnkoInternals.addView(container, content)
    AnkoInternals.addView(this, container)
    return container
}
