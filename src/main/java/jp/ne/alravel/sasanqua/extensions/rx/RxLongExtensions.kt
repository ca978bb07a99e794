/*
 * Converts a stream of optional whole numbers into optional decimals, keeping empty values empty.
 */
package jp.ne.alravel.sasanqua.extensions.rx

import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import java.math.BigDecimal

fun Observable<RxOptional<Long>>.toDecimal(): Observable<RxOptional<BigDecimal>> =
    mapOptional { long -> long?.let { BigDecimal(long) } }
