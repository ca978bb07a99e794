package jp.ne.alravel.sasanqua.extensions

import android.content.Context
import java.math.BigDecimal

/** Call form of BigDecimal?.getValueColor: the up, down or plain text color for the value's sign. */
fun getValueColorWithContext(value: BigDecimal?, context: Context): Int = value.getValueColor(context)
