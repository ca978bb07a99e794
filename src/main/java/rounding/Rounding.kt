package rounding

/**
 * double型からInt型に丸める。
 * Int.MAX_VALUE以上、Int.MIN_VALUE以下はそれぞれの値で補完される。
 */
fun Double.roundToInt(): Int = RoundingBase.roundDoubleToInt(this)

/**
 * float型からInt型に丸める。
 * NaNの場合IllegalArgumentExceptionを投げる。
 */
fun Float.roundToInt(): Int = RoundingBase.roundFloatToInt(this)

/**
 * double型からLong型に丸める。
 * NaNの場合IllegalArgumentExceptionを投げる。
 */
fun Double.roundToLong(): Long = RoundingBase.roundDoubleToLong(this)

/**
 * float型からLong型に丸める。
 * NaNの場合IllegalArgumentExceptionを投げる。
 */
fun Float.roundToLong(): Long = RoundingBase.roundFloatToLong(this)

/** The call forms of the two roundings above. */
fun roundDoubleToLong(value: Double): Long = RoundingBase.roundDoubleToLong(value)

fun roundFloatToLong(value: Float): Long = RoundingBase.roundFloatToLong(value)
