/*
 * Builds home-screen rows that put a text label, a numeric text and a unit text side by side in a
 * flex row, then attach that row to the receiving ViewManager. Text, and optionally color and
 * visibility, come from Rx Observables. Every subscription is added to the caller's
 * CompositeDisposable, so the views keep updating until the caller disposes it. In both functions
 * the caller's containerInit runs on the row before any child is added, and the finished row is
 * attached to the parent only at the end. The second function differs in its static resource label
 * inside a nested row, an optional help icon and an optional color stream.
 */
package jp.ne.alravel.sasanqua.view.screen.home.asset

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.helpIcon
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.ui.extensions.applyTextDefaults
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import kc.yogaNode as viewStyler

/**
 * The title and amount arrive as streams, while the unit is always the yen resource; passing null
 * for visible means this function never hides the row.
 */
fun ViewManager.addTitledAmountRow(title: Observable<String>, amount: Observable<String>, disposable: CompositeDisposable, visible: Observable<Boolean>?, containerInit: View.() -> Unit) {
    val row = FlexRowView(ViewBuilder.getContext(this))
    row.viewStyler().setEnabled(true)
    row.applyStyleRule(null)
    row.containerInit()

    // The null last argument gives the title only the base label rules, while the amount below
    // adds the numeric rule on top.
    val titleRule = combineRules(LabelStyle.base(), LabelStyle.regular(), LabelStyle.defaultColor(), null)
    val titleView = AppCompatTextView(ViewBuilder.getContext(row))
    titleView.viewStyler().setEnabled(true)
    titleView.applyStyleRule(titleRule)
    titleView.isHorizontalScrollBarEnabled = false
    titleView.isVerticalScrollBarEnabled = false
    titleView.applyStyleClasses("text-2xs")
    // The subscription is kept in the caller's disposable, so the title text updates for as long
    // as that disposable is not cleared.
    title.subscribe(titleView.textWithLayout()).addTo(disposable)
    ViewBuilder.addView(row, titleView)

    // The numeric label style, merged with no extra rule, is layered on top of the same base rules
    // the title uses.
    val numericRule = LabelStyle.numeric().merge(null)
    val amountRule = combineRules(LabelStyle.base(), LabelStyle.regular(), LabelStyle.defaultColor(), numericRule)
    val amountView = AppCompatTextView(ViewBuilder.getContext(row))
    amountView.viewStyler().setEnabled(true)
    amountView.applyStyleRule(amountRule)
    amountView.isHorizontalScrollBarEnabled = false
    amountView.isVerticalScrollBarEnabled = false
    // By the class names, flex-grow with a zero basis lets the amount take the width left over
    // between the title and the unit.
    amountView.applyStyleClasses("flex-grow flex-basis-0 text-sm")
    amountView.applyTextDefaults(true)
    amount.subscribe(amountView.textWithLayout()).addTo(disposable)
    ViewBuilder.addView(row, amountView)

    val unitRule = combineRules(LabelStyle.base(), LabelStyle.regular(), LabelStyle.defaultColor(), null)
    val unitView = AppCompatTextView(ViewBuilder.getContext(row))
    unitView.viewStyler().setEnabled(true)
    unitView.applyStyleRule(unitRule)
    unitView.isHorizontalScrollBarEnabled = false
    unitView.isVerticalScrollBarEnabled = false
    unitView.setText(R.string.unit_yen)
    unitView.applyStyleClasses("text-3xs ml-3xs")
    ViewBuilder.addView(row, unitView)

    // Row visibility follows the optional stream
    visible?.subscribe(row.yogaVisibility())?.addTo(disposable)

    // The row joins the parent only after all its children and subscriptions are in place.
    ViewBuilder.addView(this, row)
}

/**
 * The label and unit come from resources rather than streams; a null color leaves both texts with
 * their styled color, and a null helpEvent adds no icon.
 */
fun ViewManager.homeLayoutPriceRow(labelRes: Int, number: Observable<String>, color: Observable<Int>?, disposable: CompositeDisposable, unitRes: Int, visible: Observable<Boolean>?, helpEvent: ((View) -> Unit)? = null, containerInit: View.() -> Unit) {
    val row = FlexRowView(ViewBuilder.getContext(this))
    row.viewStyler().setEnabled(true)
    row.applyStyleRule(null)
    row.containerInit()

    // The label sits in its own nested row, and the optional help icon is appended to the outer
    // row after that nested row.
    val labelRow = FlexRowView(ViewBuilder.getContext(row))
    labelRow.viewStyler().setEnabled(true)
    labelRow.applyStyleRule(null)

    val labelRule = combineRules(LabelStyle.base(), LabelStyle.regular(), LabelStyle.defaultColor(), null)
    val labelView = AppCompatTextView(ViewBuilder.getContext(labelRow))
    labelView.viewStyler().setEnabled(true)
    labelView.applyStyleRule(labelRule)
    labelView.isHorizontalScrollBarEnabled = false
    labelView.isVerticalScrollBarEnabled = false
    labelView.setText(labelRes)
    labelView.applyStyleClasses("text-2xs ml-md")
    ViewBuilder.addView(labelRow, labelView)
    ViewBuilder.addView(row, labelRow)

    // The icon is created only when helpEvent is given, at 14 by 14, and its lambda passes its
    // receiver on to helpEvent.
    helpEvent?.let { event -> row.helpIcon(14, 14) { event(this) } }

    val numericRule = LabelStyle.numeric().merge(null)
    val numberRule = combineRules(LabelStyle.base(), LabelStyle.regular(), LabelStyle.defaultColor(), numericRule)
    val numberView = AppCompatTextView(ViewBuilder.getContext(row))
    numberView.viewStyler().setEnabled(true)
    numberView.applyStyleRule(numberRule)
    numberView.isHorizontalScrollBarEnabled = false
    numberView.isVerticalScrollBarEnabled = false
    numberView.applyStyleClasses("flex-grow flex-basis-0 text-sm")
    numberView.applyTextDefaults(true)
    number.subscribe(numberView.textWithLayout()).addTo(disposable)
    // The color stream is subscribed once here for the number and again below for the unit, so
    // both texts share each color value.
    color?.subscribe(RxTextView.color(numberView))?.addTo(disposable)
    ViewBuilder.addView(row, numberView)

    val unitRule = combineRules(LabelStyle.base(), LabelStyle.regular(), LabelStyle.defaultColor(), null)
    val unitView = AppCompatTextView(ViewBuilder.getContext(row))
    unitView.viewStyler().setEnabled(true)
    unitView.applyStyleRule(unitRule)
    unitView.isHorizontalScrollBarEnabled = false
    unitView.isVerticalScrollBarEnabled = false
    unitView.setText(unitRes)
    unitView.applyStyleClasses("text-3xs ml-3xs")
    color?.subscribe(RxTextView.color(unitView))?.addTo(disposable)
    ViewBuilder.addView(row, unitView)

    // Row visibility follows the optional stream
    visible?.subscribe(row.yogaVisibility())?.addTo(disposable)

    // The row is attached to the parent last, after its children and subscriptions exist.
    ViewBuilder.addView(this, row)
}
