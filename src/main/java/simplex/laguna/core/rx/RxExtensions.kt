/*
 * Adapts RxJava streams for display and binding. Boolean, enum, optional and decimal values become
 * display strings or plain values, and missing optional values fall back to a default. Subscribers
 * get values forwarded, a behavior subject can be read or flipped, and a serial disposable gets a
 * fresh composite.
 */
package simplex.laguna.core.rx

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.Locale
import tuple.DecimalFormatter

inline infix fun <T: Any> Observable<T>.bindTo(observer: Observer<in T>): Disposable {
    // Only values are passed on; this subscription never calls the observer's onError or
    // onComplete.
    return this.subscribe {
        observer.onNext(it)
    }
}
/**
 * Boolean To String Formatter
 * Maps true to [trueText] and false to [falseText].
 */
fun Observable<Boolean>.boolFormat(trueText: String, falseText: String): Observable<String> {
    return this.map { if (it) trueText else falseText }
}

/**
 * Enum Formatter
 * Formats each present enum with [context] and [suffix]; an absent value stays absent.
 */
fun Observable<out RxOptional<out Enum<*>>>.enumFormat(context: Context, suffix: String? = null): Observable<RxOptional<String>> {
    return this.mapOptional {
        it?.getLocalizedName(context, suffix)
    }
}

fun <T> BehaviorSubject<T>.someValue(): T {
    // The subject must already hold a value, or the !! throws.
    return this.value!!
}

fun <T> Observable<RxOptional<T>>.mapDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> {
    val self: Observable<RxOptional<T>> = this
    // An empty optional gives defaultString, and a value of 5 gives "5".
    return self.map { it.value?.toString() ?: defaultString }
}

fun Observable<RxOptional<Boolean>>.mapDefault(defaultValue: Boolean = false): Observable<Boolean> {
    val self: Observable<RxOptional<Boolean>> = this
    return self.map { it.value ?: defaultValue }
}

fun Observable<Boolean>.not(): Observable<Boolean> {
    val self: Observable<Boolean> = this
    return self.map { !it }
}

fun Observable<RxOptional<BigDecimal>>.numberFormat(
    fractionDigits: Int? = null,
    enableSignPlus: Boolean = false,
    enableSeparator: Boolean = true,
    locale: Locale? = null,
    defaultString: String = PlaceholderText.placeholder,
    minFractionDigits: Int? = null,
    maxFractionDigits: Int? = null
): Observable<String> {
    val self: Observable<RxOptional<BigDecimal>> = this
    // When the formatter returns null for this value, defaultString is emitted.
    return self.map { DecimalFormatter.format(it.value, fractionDigits, enableSignPlus, enableSeparator, locale, minFractionDigits, maxFractionDigits) ?: defaultString }
}

// Creates a new disposable, hands it to this receiver and returns it.
fun SerialDisposable.addTo(): CompositeDisposable {
    val self: SerialDisposable = this
    return CompositeDisposable().apply {
        // SerialDisposable.set disposes the disposable it held before, so each call ends the
        // previous batch.
        self.set(this)
    }
}

fun BehaviorSubject<Boolean>.toggle() {
    // Reads the current value first, so the subject must already hold one.
    onNext(!this.someValue())
}
