/*
 * Provides the list-price version of the blink filter and a TextView consumer that animates a
 * price change. Updates pass through priceBlink, which drops those without a last-price change.
 * They then go to the Consumer from blinkTextByUpdateModel, which picks colors from the model's
 * status and hands blinkText a callback that calls setAlreadyNotify.
 */
@file:JvmName("QuickListPriceKt")

package jp.ne.alravel.sasanqua.models.quick

import android.widget.TextView

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.UpdateModel
import jp.ne.alravel.sasanqua.models.shouldBlink

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.blinkText
import simplex.laguna.ui.extensions.getColorFromTheme

import io.reactivex.Observable

import io.reactivex.functions.Consumer

// Passes on only the updates whose last price has changed.
fun Observable<RxOptional<QuickListPriceUpdateModel>>.priceBlink(): Observable<QuickListPriceUpdateModel> {
    return this.unwrapOptional().filter { it.shouldBlink(isUpdated = { old, newVal ->
        when {
            // A missing old or new value is treated as unchanged, so it never reports an update.
            old == null -> false
            newVal == null -> false
            else -> old.lastPrice != newVal.lastPrice
        }
    }) }
}

// Blinks the text in the up or down color of the update, then marks the update as notified.
fun <T> TextView.blinkTextByUpdateModel(baseTextColorAttr: Int = R.attr.lg_color_text,
                                        blinkUpColorAttr: Int = R.attr.lg_color_value_up,
                                        blinkDownColorAttr: Int = R.attr.lg_color_value_down,
                                        time: Long = 1000L): Consumer<UpdateModel<T>> {
    // Theme colors are resolved on every emission inside the consumer, using the view's context at
    // that moment.
    return Consumer { model ->
        val baseColor = context.getColorFromTheme(baseTextColorAttr)
        // Any status other than UP or DOWN gets the base color as its blink color.
        val blinkColor = when(model.status) {
            UpdateModel.UpdateStatus.UP -> context.getColorFromTheme(blinkUpColorAttr)
            UpdateModel.UpdateStatus.DOWN -> context.getColorFromTheme(blinkDownColorAttr)
            else -> baseColor
        }

        // time goes in as the blink duration, with 1000L as the default.
        this.blinkText(color = baseColor, blinkColor = blinkColor, duration = time) {
            model.setAlreadyNotify()
        }
    }
}
