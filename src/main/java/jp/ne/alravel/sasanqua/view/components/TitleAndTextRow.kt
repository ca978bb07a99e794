/*
 * Builds a title label stacked above a text label, both driven by Rx streams, into any Anko
 * ViewManager. layoutMainContents creates the two flex rows and their labels.
 * layoutTitleAndTextRow wraps two copies of those contents in one container, one plain and one
 * with a bottom border. It uses hasBorderBottom to show one copy and needDisplay to show or hide
 * the whole container. Every subscription goes into the caller's CompositeDisposable, and
 * layoutOptionalTitleAndTextRow only forwards its arguments without defaults.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import kc.ViewStyler as FlexNodes
import kc.LgView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.addClassNames
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView

/**
 * Adds the title row and then the content row to the receiver, so the title sits above the text;
 * nothing is returned.
 */
fun ViewManager.layoutMainContents(
    title: Observable<String>,
    content: Observable<String>,
    disposable: CompositeDisposable
) {
    val titleRow = FlexRowView(AnkoInternals.getContext(this))
    FlexNodes.of(titleRow).setEnabled(true)
    titleRow.setStyleRule(null)
    titleRow.addClassNames("mt-sm")
    // Both rows get right padding of OrderViewStyle.spacing dip; only the title row carries the
    // mt-sm class.
    titleRow.mergeStyle { setPaddingRight(it.dip(OrderViewStyle.spacing)) }

    val titleRule = combineRules(
        LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
        combineRules(LabelStyle.size8, null)
    )
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
    FlexNodes.of(titleLabel).setEnabled(true)
    titleLabel.setStyleRule(titleRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.addClassNames("text-dark-gray")
    titleLabel.applyAutoResize(true)
    titleLabel.mergeStyle { titleLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START }
    // Each emission of title replaces the label text through the RxBinding text consumer, and
    // disposable holds the subscription.
    title.subscribe(titleLabel.text()).addTo(disposable)
    AnkoInternals.addView(titleRow, titleLabel)
    titleRow.setMarginBottom(titleRow.dip(4))
    AnkoInternals.addView(this, titleRow)

    val contentRow = FlexRowView(AnkoInternals.getContext(this))
    FlexNodes.of(contentRow).setEnabled(true)
    contentRow.setStyleRule(null)
    contentRow.mergeStyle { setPaddingRight(it.dip(OrderViewStyle.spacing)) }

    val contentRule = combineRules(
        LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
        combineRules(LabelStyle.size8, null)
    )
    val contentLabel = AppCompatTextView(AnkoInternals.getContext(contentRow))
    FlexNodes.of(contentLabel).setEnabled(true)
    contentLabel.setStyleRule(contentRule)
    contentLabel.isHorizontalScrollBarEnabled = false
    contentLabel.isVerticalScrollBarEnabled = false
    contentLabel.addClassNames("mb-sm")
    // Unlike the title, content goes through textWithLayout and the label is not auto-resized;
    // mb-sm on the label spaces the text below.
    content
        .subscribe(contentLabel.textWithLayout())
        .addTo(disposable)
    AnkoInternals.addView(contentRow, contentLabel)
    AnkoInternals.addView(this, contentRow)
}

/**
 * The createBooleanSubject(true) defaults make the row visible and bordered. title and content are
 * subscribed once per copy, so a cold source runs twice.
 */
fun ViewManager.layoutTitleAndTextRow(
    title: Observable<String>,
    content: Observable<String>,
    disposable: CompositeDisposable,
    needDisplay: Observable<Boolean> = createBooleanSubject(true),
    hasBorderBottom: Observable<Boolean> = createBooleanSubject(true)
) {
    val container = LgView(AnkoInternals.getContext(this))
    FlexNodes.of(container).setEnabled(true)
    container.setStyleRule(null)
    container.mergeStyle { backgroundColorAttr = R.attr.lg_color_background }

    // Shown when there is no bottom border
    val plainRow = LgView(AnkoInternals.getContext(container))
    FlexNodes.of(plainRow).setEnabled(true)
    plainRow.setStyleRule(null)
    plainRow.mergeStyle { marginLeft = it.dip(OrderViewStyle.spacing) }
    // Both copies are fully built, so a change of hasBorderBottom only toggles visibility and
    // never rebuilds views.
    plainRow.layoutMainContents(title, content, disposable)
    // Inverted flag: false shows this plain copy and true hides it, the reverse of borderedRow
    // below.
    hasBorderBottom.map { v -> !v }.subscribe(plainRow.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(container, plainRow)

    // Shown when there is a bottom border
    val borderedRow = LgView(AnkoInternals.getContext(container))
    FlexNodes.of(borderedRow).setEnabled(true)
    borderedRow.setStyleRule(null)
    borderedRow.mergeStyle { marginLeft = it.dip(OrderViewStyle.spacing) }
    borderedRow.addClassNames("border-b-0.5 border-light")
    borderedRow.layoutMainContents(title, content, disposable)
    hasBorderBottom.subscribe(borderedRow.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(container, borderedRow)

    // needDisplay governs the container, so while it is false neither copy shows, whatever
    // hasBorderBottom says.
    needDisplay.subscribe(container.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(this, container)
}

/**
 * A row that is shown only while [needDisplay] says so; the same as [layoutTitleAndTextRow].
 */
fun ViewManager.layoutOptionalTitleAndTextRow(
    title: Observable<String>,
    content: Observable<String>,
    disposable: CompositeDisposable,
    needDisplay: Observable<Boolean>,
    hasBorderBottom: Observable<Boolean>
) = layoutTitleAndTextRow(title, content, disposable, needDisplay, hasBorderBottom)
