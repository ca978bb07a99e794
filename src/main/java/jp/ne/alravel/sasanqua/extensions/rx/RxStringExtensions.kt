/*
 * Rx map steps that add a localized unit suffix or a pair of brackets to each string an Observable
 * emits, taking the text from string resources. Each one is a single map, so the steps can be
 * chained, and their order decides how the parts nest: for example, unitYen followed by
 * putParentheses puts the yen unit inside the brackets.
 */
package jp.ne.alravel.sasanqua.extensions.rx

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.orDefault
import io.reactivex.Observable

fun Observable<String>.unitYen(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_yen) }
}

fun Observable<String>.unitPercent(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_percent) }
}

fun Observable<String>.putDoubleByteParentheses(context: Context?): Observable<String> {
    return this.map {
        // A null context passes each text through unchanged, so callers without a context still
        // get the bare value instead of a failure.
        if (context == null) it
        else context.getString(R.string.common_doublebyte_parenthesis_left) +
                it + context.getString(R.string.common_doublebyte_parenthesis_right)
    }
}

fun Observable<String>.putParentheses(context: Context?): Observable<String> {
    return this.map {
        // This follows the same null rule as the double-byte variant but uses the plain
        // parenthesis resources.
        if (context == null) it
        else context.getString(R.string.common_parenthesis_left) + it +
                context.getString(R.string.common_parenthesis_right)
    }
}

/*
 * The names screens and models use for the unit suffixes above.
 */
fun Observable<String>.putUnitYen(context: Context): Observable<String> = unitYen(context)

fun Observable<String>.putUnitPercent(context: Context): Observable<String> = unitPercent(context)

/** The same for an optional text; an empty one shows the placeholder. */
@JvmName("putUnitYenOptional")
fun Observable<RxOptional<String>>.putUnitYen(context: Context): Observable<String> = orDefault().unitYen(context)
