package simplex.laguna.core.rx

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.d_2
import io.reactivex.subjects.a_2
import java.math.BigDecimal
import java.util.Locale
import tuple.DecimalFormatter
import v6.Observable
import v6.Observer

inline fun <T> Observable<T>.bindTo(observer: Observer<in T>): Disposable {
    // Only values are forwarded; the observer's onError and onComplete are never called from here.
    return this.E {
        observer.onNext(it)
    }
}
/**
 * Boolean To String Formatter
 * Maps true to [trueText] and false to [falseText].
 */
fun Observable<Boolean>.boolFormat(trueText: String, falseText: String): Observable<String> {
    return this.w { if (it) trueText else falseText }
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

fun <T> a_2<T>.someValue(): T {
    // Throws NullPointerException when there is no current value.
    return this.P()!!
}

fun <T> Observable<RxOptional<T>>.mapDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> {
    val self: Observable<RxOptional<T>> = this
    // A missing or null value becomes defaultString, so an empty optional yields the placeholder
    // by default.
    return self.w { it.value?.toString() ?: defaultString }
}

fun Observable<RxOptional<Boolean>>.mapDefault(defaultValue: Boolean = false): Observable<Boolean> {
    val self: Observable<RxOptional<Boolean>> = this
    return self.w { it.value ?: defaultValue }
}

fun Observable<Boolean>.not(): Observable<Boolean> {
    val self: Observable<Boolean> = this
    return self.w { !it }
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
    // Falls back to defaultString whenever the formatter returns null.
    return self.w { DecimalFormatter.format(it.value, fractionDigits, enableSignPlus, enableSeparator, locale, minFractionDigits, maxFractionDigits) ?: defaultString }
}

// Creates a new disposable, hands it to this receiver and returns it.
fun d_2.addTo(): io.reactivex.disposables.a_2 {
    val self: d_2 = this
    return io.reactivex.disposables.a_2().apply {
        self.b(this)
    }
}

fun a_2<Boolean>.toggle() {
    // Requires a current value; with none, someValue throws before anything is emitted.
    onNext(!this.someValue())
}
