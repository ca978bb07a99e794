/*
 * Rounds Double and Float to Int or Long with Math.round, rejecting NaN; only the Double-to-Int
 * path clamps out-of-range values itself.
 */
package rounding

internal object RoundingBase {
    /**
     * double型からInt型に丸める。
     * Int.MAX_VALUE以上、Int.MIN_VALUE以下はそれぞれの値で補完される。
     */
    fun roundDoubleToInt(value: Double): Int {
        // Math.round maps NaN to 0, so without this check NaN would quietly become 0.
        return if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        } else if (value > Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else if (value < Int.MIN_VALUE) {
            Int.MIN_VALUE
        } else {
            // Here the value is within Int range, so the Long from Math.round fits; e.g. 2.5 gives
            // 3 and -2.5 gives -2.
            Math.round(value).toInt()
        }
    }

    /**
     * float型からInt型に丸める。
     * NaNの場合IllegalArgumentExceptionを投げる。
     */
    fun roundFloatToInt(value: Float): Int {
        return if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        } else {
            // Math.round(Float) already saturates, e.g. 3e10f gives Int.MAX_VALUE.
            Math.round(value)
        }
    }

    /**
     * double型からLong型に丸める。
     * NaNの場合IllegalArgumentExceptionを投げる。
     */
    fun roundDoubleToLong(value: Double): Long {
        return if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        } else {
            Math.round(value)
        }
    }

    /**
     * float型からLong型に丸める。
     * NaNの場合IllegalArgumentExceptionを投げる。
     */
    fun roundFloatToLong(value: Float): Long {
        return roundDoubleToLong(value.toDouble())
    }
}
