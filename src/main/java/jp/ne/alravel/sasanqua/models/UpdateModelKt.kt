@file:JvmName("UpdateModelKt")

package jp.ne.alravel.sasanqua.models

import java.util.Date
import java.util.function.BiPredicate
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.unwrapOptional
import io.reactivex.Observable

/**
 * Utility methods
 */

/**
 * Blink if updated
 *
 * @param key Key identifies model
 * @param isUpdated [BiPredicate] checks if the model updated or not
 *
 */
fun <T, U : UpdateModel<T>> Observable<RxOptional<U>>.blinkIfUpdated(
        key: String = UpdateModel.NOTIFY_KEY_DEFAULT,
        isUpdated: BiPredicate<T, T>
): Observable<U> {
    return unwrapOptional()
            .filter { model -> model.shouldBlink(key, isUpdated) }
}

/**
 * Strictly greater than the threshold. For example, with the default 200, an update 250 ms old has
 * expired, and one 200 ms old has not.
 */
private fun <T> isBlinkExpired(
        model: UpdateModel<T>,
        threshold: Long = 200
): Boolean {
    return System.currentTimeMillis() - model.lastUpdateTimeMillis > threshold
}

fun <T, U : UpdateModel<T>> U.isUpdated(
        millis: Long,
        baseDate: Date = Date()
): Boolean {
    // For example, with millis = 1000, an update 400 ms before baseDate is true, and one 1000 ms
    // before is false.
    return baseDate.time - this.lastUpdateTimeMillis < millis
}

/**
 * Should blink
 *
 * @param key Key identifies model
 * @param isUpdated [BiPredicate] checks if the model updated or not
 *
 */
fun <T> UpdateModel<T>.shouldBlink(
        key: String = UpdateModel.NOTIFY_KEY_DEFAULT,
        isUpdated: BiPredicate<T, T>
): Boolean {
    // Blinks only when count exceeds 1, the key is not yet notified, and the update is under 200
    // ms old. This function never marks the key, so callers must call setAlreadyNotify themselves.
    return when {
        count > 1 -> when {
            /** Check if already notifiedKeys */
            !isAlreadyNotified(key) -> when {
                // skip blink if the data passed timeLimit
                isBlinkExpired(this) -> false

                else -> isUpdated.test(previous, current)
            }

            else -> false
        }

        else -> false
    }
}
