package jp.ne.alravel.sasanqua.extensions.rx

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.orDefault
import io.reactivex.Observable as e_2

fun e_2<String>.unitYen(context: Context): e_2<String> {
    return this.map { it + context.getString(R.string.unit_yen) }
}

fun e_2<String>.unitPercent(context: Context): e_2<String> {
    return this.map { it + context.getString(R.string.unit_percent) }
}

/**
 * With a null context the string is returned unchanged, without the full-width brackets.
 */
fun e_2<String>.putDoubleByteParentheses(context: Context?): e_2<String> {
    return this.map {
        if (context == null) it
        else context.getString(R.string.common_doublebyte_parenthesis_left) +
                it + context.getString(R.string.common_doublebyte_parenthesis_right)
    }
}

/**
 * As above, a null context leaves the string without parentheses.
 */
fun e_2<String>.putParentheses(context: Context?): e_2<String> {
    return this.map {
        if (context == null) it
        else context.getString(R.string.common_parenthesis_left) + it +
                context.getString(R.string.common_parenthesis_right)
    }
}

/*
 * The names screens and models use for the unit suffixes above.
 */
fun e_2<String>.putUnitYen(context: Context): e_2<String> = unitYen(context)

fun e_2<String>.putUnitPercent(context: Context): e_2<String> = unitPercent(context)

/** The same for an optional text; an empty one shows the placeholder. */
@JvmName("putUnitYenOptional")
fun e_2<RxOptional<String>>.putUnitYen(context: Context): e_2<String> = orDefault().unitYen(context)
