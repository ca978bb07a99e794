package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.screen.home.asset.homeLayoutPriceRow

/**
 * A price row of the home asset card (label, value and unit), under the names the card's builders
 * use. [helpDisplayBinder] is kept for those callers; the help icon shows whenever [onHelpClick]
 * is given.
 */
fun ViewManager.addPriceRow(
    titleId: Int,
    priceBinder: Observable<String>,
    priceColorBinder: Observable<Int>?,
    disposable: CompositeDisposable,
    unitId: Int,
    helpDisplayBinder: Observable<Boolean>?,
    onHelpClick: ((View) -> Unit)? = null,
    decorator: View.() -> Unit = {}
) = homeLayoutPriceRow(titleId, priceBinder, priceColorBinder, disposable, unitId, null, onHelpClick, decorator)

/** A price row with a help icon; [visible] hides the whole row while it emits false. */
fun ViewManager.addPriceRowWithHelp(
    titleId: Int,
    priceBinder: Observable<String>,
    priceColorBinder: Observable<Int>?,
    disposable: CompositeDisposable,
    unitId: Int,
    visible: Observable<Boolean>?,
    onHelpClick: () -> Unit,
    decorator: View.() -> Unit = {}
) = homeLayoutPriceRow(titleId, priceBinder, priceColorBinder, disposable, unitId, visible, { onHelpClick() }, decorator)
