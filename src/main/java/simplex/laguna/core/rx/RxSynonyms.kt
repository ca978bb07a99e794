/*
 * Gives the reactive helpers of this package many extra names. Each is a one-line forwarder to a
 * single implementation: current-value reads, optional wrapping and unwrapping, text and boolean
 * defaults, subject factories, disposal, number, boolean and enum formatting, fixed-value streams,
 * two-way binding and pushes into subjects. None keeps state of its own, so behaviour, threading
 * and failure come from the implementation a name forwards to, and a change there reaches every
 * alias at once. Where two aliases would erase to one JVM signature, @JvmName gives one of them a
 * separate Java name. Receivers are typed so that Kotlin picks the most specific overload, such as
 * the boolean form over the text form for an optional boolean stream.
 */
package simplex.laguna.core.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.Locale

// The screens call the helpers of this package under several names. Each group below forwards its
// names to the one implementation named in the group's comment.

// Current value of a stream or subject: blockingLatestNonNull / someValue (throw when there is none).
fun <T> Observable<T>.requireValue(): T = blockingLatestNonNull()
/**
 * Property form of requireValue(). A property and a function may share a name: this one compiles
 * to a getter on the JVM, so the two do not clash. Each read calls blockingLatestNonNull again, so
 * nothing is cached between reads.
 */
val <T> Observable<T>.requireValue: T get() = blockingLatestNonNull()
@JvmName("requireValueOf") fun <T> requireValue(source: Observable<T>): T = source.blockingLatestNonNull()
/**
 * Forwards to the someValue() function rather than to blockingLatestNonNull, and only
 * BehaviorSubject receivers get this property form.
 */
val <T> BehaviorSubject<T>.someValue: T get() = someValue()
val <T> Observable<T>.lgRequireValue: T get() = blockingLatestNonNull()
fun <T> Observable<T>.currentValue(): T = blockingLatestNonNull()
/**
 * For a BehaviorSubject of optionals, the property in OptionalCurrentValue.kt has the more
 * specific receiver and is chosen, giving the unwrapped value or null. On any other stream this
 * one applies and returns the latest element as it is, optional included.
 */
val <T> Observable<T>.currentValue: T get() = blockingLatestNonNull()
fun <T> Observable<T>.evaluateValue(): T = blockingLatestNonNull()
fun <T> Observable<T>.latestValue(): T = blockingLatestNonNull()
fun <T> Observable<T>.latest(): T = blockingLatestNonNull()
fun <T> Observable<T>.readOnly(): T = blockingLatestNonNull()
fun <T> Observable<T>.nonNullValue(): T = blockingLatestNonNull()
fun <T> Observable<T>.blockingOptional(): T = blockingLatestNonNull()
fun <T> Observable<T>.currentOptional(): T = blockingLatestNonNull()
fun <T> Observable<T>.asBehaviorSubject(): T = blockingLatestNonNull()
/**
 * Unlike the names above, which go through blockingLatestNonNull, this one turns a null from
 * blockingLatestOrNull into an empty list, so callers always get a list to iterate.
 */
fun <T> Observable<List<T>>.valueOrEmpty(): List<T> = blockingLatestOrNull() ?: emptyList()

// Current value inside an optional: optionalValue.
fun <T> Observable<out RxOptional<T>>.currentOptionalValue(): T? = blockingLatestOrNull()?.value
/**
 * Null both when the stream gives no latest element and when its optional is empty; the ?. call
 * makes the two cases look the same to callers.
 */
val <T> Observable<out RxOptional<T>>.currentOptionalValue: T? get() = blockingLatestOrNull()?.value
@JvmName("currentOptionalValueOf") fun <T> currentOptionalValue(source: Observable<out RxOptional<T>>): T? = source.blockingLatestOrNull()?.value
fun <T> Observable<out RxOptional<T>>.valueOrNull(): T? = blockingLatestOrNull()?.value

// Optional stream to its present values: unwrap.
fun <T: Any> Observable<out RxOptional<T?>>.unwrapOptional(): Observable<T> = unwrap()
/**
 * Second name for unwrap. The T: Any bound lets the result be typed Observable<T> with non-null
 * elements even though the source optionals hold T?.
 */
fun <T: Any> Observable<out RxOptional<T?>>.filterPresent(): Observable<T> = unwrap()

// Values into optionals: asRxOptional / mapOptional.
fun <T, U> Observable<T>.asRxOptionalMapped(mapper: (T) -> U?): Observable<RxOptional<U>> = asRxOptional(mapper)
/**
 * The mapper may return null. The result type Observable<RxOptional<U>> means such results travel
 * inside optionals, because an RxJava 2 stream cannot emit null itself.
 */
fun <T, U> Observable<T>.mapToOptional(mapper: (T) -> U?): Observable<RxOptional<U>> = asRxOptional(mapper)
/**
 * No mapper: each element goes into an optional unchanged.
 */
fun <T> Observable<T>.toRxOptional(): Observable<RxOptional<T>> = asRxOptional()
fun <T, U> Observable<out RxOptional<T?>>.mapNullable(mapper: (T?) -> U?): Observable<RxOptional<U>> = mapOptional(mapper)
/**
 * Static form that takes the stream as an ordinary parameter, so source.mapOptional(mapper)
 * resolves to the extension and does not call this function again.
 */
fun <T, U> mapOptional(source: Observable<out RxOptional<T?>>, mapper: (T?) -> U?): Observable<RxOptional<U>> = source.mapOptional(mapper)

// Optional value as text, the placeholder when empty: mapDefault.
fun <T> Observable<RxOptional<T>>.mapStringOrDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
/**
 * Like mapStringOrDefault, but with no default argument, so each call must name the text shown for
 * an empty optional.
 */
fun <T> Observable<RxOptional<T>>.mapStringOr(defaultString: String): Observable<String> = mapDefault(defaultString)
fun <T> Observable<RxOptional<T>>.withDefaultText(defaultString: String): Observable<String> = mapDefault(defaultString)
/**
 * Empty optionals become an empty string here instead of the placeholder.
 */
fun <T> Observable<RxOptional<T>>.orEmpty(): Observable<String> = mapDefault("")
/**
 * The no-argument names from here on pass nothing to mapDefault, so the text for an empty optional
 * is whatever default mapDefault itself declares.
 */
fun <T> Observable<RxOptional<T>>.mapStringOrNull(): Observable<String> = mapDefault()
@JvmName("mapStringOrNullOf") fun <T> mapStringOrNull(source: Observable<RxOptional<T>>): Observable<String> = source.mapDefault()
/**
 * The identity map only widens the declared element type to String?. The values are those of
 * mapDefault(), and the stream still never emits null.
 */
fun <T> Observable<RxOptional<T>>.mapToStringOrNull(): Observable<String?> = mapDefault().map { it }
fun <T> Observable<RxOptional<T>>.mapToOptionalString(): Observable<String> = mapDefault()
@JvmName("withDefaultStringOf") fun <T> withDefaultString(source: Observable<RxOptional<T>>): Observable<String> = source.mapDefault()
fun <T> Observable<RxOptional<T>>.unwrapOrDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
fun <T> Observable<RxOptional<T>>.orDefaultString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.unwrapString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.withDefaultString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapToText(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapOptionalString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapToString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.toDisplayString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.stringOrDefault(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.unwrapStringOrDefault(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapToFormattedString(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.toText(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.withNullDefault(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.unwrapOptionalOrDefault(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapToStringDefault(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.mapToDefault(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.defaultIfNull(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.asStringObservable(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.toStringObservable(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.toBindable(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.toDisplayStream(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.observeOnMainThread(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.toObservable(): Observable<String> = mapDefault()
// These names also serve optional booleans (below).
fun <T> Observable<RxOptional<T>>.valueOrDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
/**
 * On an optional boolean stream, orDefault() with no argument resolves to the boolean overload
 * below, whose receiver is more specific. Passing a string, as in orDefault("-"), can only match
 * this form and so yields text.
 */
fun <T> Observable<RxOptional<T>>.orDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
fun <T> Observable<RxOptional<T>>.withDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
fun <T> Observable<RxOptional<T>>.mapOrDefault(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
fun <T> Observable<RxOptional<T>>.withDefaultValue(defaultString: String = PlaceholderText.placeholder): Observable<String> = mapDefault(defaultString)
/**
 * Has no mapper, so it does not clash with mapNullable(mapper) above. It turns the optional into
 * text, while the other keeps an optional.
 */
fun <T> Observable<RxOptional<T>>.mapNullable(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.asOutput(): Observable<String> = mapDefault()
fun <T> Observable<RxOptional<T>>.asUiStream(): Observable<String> = mapDefault()

// Optional boolean, false when empty: mapDefault(defaultValue).
fun Observable<RxOptional<Boolean>>.mapBooleanOrDefault(defaultValue: Boolean = false): Observable<Boolean> = mapDefault(defaultValue)
/**
 * Like mapBooleanOrDefault, but the caller must pass the value used for an empty optional.
 */
fun Observable<RxOptional<Boolean>>.mapBooleanOr(defaultValue: Boolean): Observable<Boolean> = mapDefault(defaultValue)
fun Observable<RxOptional<Boolean>>.orElse(defaultValue: Boolean): Observable<Boolean> = mapDefault(defaultValue)
fun Observable<RxOptional<Boolean>>.orDefaultBoolean(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.mapBooleanOrFalse(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.booleanOrDefault(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.unwrapBooleanOrDefault(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.unwrapBoolean(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.mapBooleanDefault(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.mapToDefaultBoolean(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.asBooleanObservable(): Observable<Boolean> = mapDefault(false)
fun Observable<RxOptional<Boolean>>.orDefaultValue(): Observable<Boolean> = mapDefault(false)
/**
 * Boolean overloads of names that also exist in the text group above. A no-argument call on an
 * optional boolean stream lands here.
 */
fun Observable<RxOptional<Boolean>>.valueOrDefault(defaultValue: Boolean = false): Observable<Boolean> = mapDefault(defaultValue)
fun Observable<RxOptional<Boolean>>.orDefault(defaultValue: Boolean = false): Observable<Boolean> = mapDefault(defaultValue)
fun Observable<RxOptional<Boolean>>.withDefault(defaultValue: Boolean = false): Observable<Boolean> = mapDefault(defaultValue)
fun Observable<RxOptional<Boolean>>.mapOrDefault(defaultValue: Boolean = false): Observable<Boolean> = mapDefault(defaultValue)
fun Observable<RxOptional<Boolean>>.withDefaultValue(defaultValue: Boolean = false): Observable<Boolean> = mapDefault(defaultValue)
@JvmName("asUiStreamBoolean")
fun Observable<RxOptional<Boolean>>.asUiStream(): Observable<Boolean> = mapDefault(false)

// Negation: not.
fun Observable<Boolean>.negate(): Observable<Boolean> = not()

// Subjects without a first value: createSubject.
fun <T> behaviorSubject(): BehaviorSubject<T> = createSubject()
fun <T> createBehaviorSubject(): BehaviorSubject<T> = createSubject()
fun <T> newSubject(): BehaviorSubject<T> = createSubject()
fun <T> valueSubject(): BehaviorSubject<T> = createSubject()
fun <T> behaviorSubjectOf(): BehaviorSubject<T> = createSubject()
/**
 * Unlike the no-argument factories, this subject starts out holding the value, so each new
 * subscriber gets it at once. The T: Any bound keeps null away from BehaviorSubject.createDefault,
 * which rejects it.
 */
fun <T: Any> behaviorSubjectOf(value: T): BehaviorSubject<T> = BehaviorSubject.createDefault(value)
fun <T: Any> createBehaviorSubject(value: T): BehaviorSubject<T> = BehaviorSubject.createDefault(value)
/**
 * Receiver form: 5.toBehaviorSubject() starts a subject holding 5.
 */
fun <T: Any> T.toBehaviorSubject(): BehaviorSubject<T> = BehaviorSubject.createDefault(this)

// Optional subjects: createOptionalSubject.
fun <T> optionalSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> optionalSubjectOf(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
// subjectOf names its optional type in full (subjectOf<RxOptional<X>>()) and starts empty as the others do.
@Suppress("UNCHECKED_CAST")
fun <T : RxOptional<*>> subjectOf(): BehaviorSubject<T> = createOptionalSubject<Any>() as BehaviorSubject<T>
fun <T> createOptionalSubjectOf(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
/**
 * Takes no argument at all and relies on createOptionalSubject's own default for the first value.
 */
fun <T> createEmptyOptionalSubject(): BehaviorSubject<RxOptional<T>> = createOptionalSubject()
fun <T> newOptionalSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> createRxOptionalSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> optionalBehaviorSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> rxOptionalSubjectOf(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> optionalBehaviorSubjectOf(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> createStatelessOptionalSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> createOptionalInputSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> createOrderInputOptionalSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
fun <T> optionalStateSubject(value: T? = null): BehaviorSubject<RxOptional<T>> = createOptionalSubject(value)
/**
 * The receiver becomes the first value: "abc".toOptionalSubject() is createOptionalSubject("abc").
 */
fun <T> T.toOptionalSubject(): BehaviorSubject<RxOptional<T>> = createOptionalSubject(this)
fun <T> T.asOptionalSubject(): BehaviorSubject<RxOptional<T>> = createOptionalSubject(this)
/**
 * The string and int names go to their own typed factories. The float and long names use the
 * generic createOptionalSubject, with T fixed by the declared return type.
 */
fun createOptionalStringSubject(value: String? = null): BehaviorSubject<RxOptional<String>> = createStringOptionalSubject(value)
fun createEmptyStringOptionalSubject(): BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
fun createOptionalIntSubject(value: Int? = null): BehaviorSubject<RxOptional<Int>> = createIntegerOptionalSubject(value)
fun createFloatOptionalSubject(value: Float? = null): BehaviorSubject<RxOptional<Float>> = createOptionalSubject(value)
fun createLongOptionalSubject(value: Long? = null): BehaviorSubject<RxOptional<Long>> = createOptionalSubject(value)

// Boolean, int, string and list subjects: createBooleanSubject, createIntSubject, createStringSubject, createListSubject.
fun booleanSubject(value: Boolean = false): BehaviorSubject<Boolean> = createBooleanSubject(value)
fun booleanSubjectOf(value: Boolean = false): BehaviorSubject<Boolean> = createBooleanSubject(value)
fun createBooleanSubjectOf(value: Boolean = false): BehaviorSubject<Boolean> = createBooleanSubject(value)
fun createDefaultBooleanSubject(): BehaviorSubject<Boolean> = createBooleanSubject()
fun createBooleanBehaviorSubject(): BehaviorSubject<Boolean> = createBooleanSubject()
fun booleanBehaviorSubject(): BehaviorSubject<Boolean> = createBooleanSubject()
fun createFlagSubject(): BehaviorSubject<Boolean> = createBooleanSubject()
fun defaultBooleanSubject(): BehaviorSubject<Boolean> = createBooleanSubject()
fun createBooleanSubjectDefault(): BehaviorSubject<Boolean> = createBooleanSubject()
fun intSubject(value: Int = 0): BehaviorSubject<Int> = createIntSubject(value)
fun createCountSubject(): BehaviorSubject<Int> = createIntSubject()
fun createIntegerSubject(): BehaviorSubject<Int> = createIntSubject()
fun createIntBehaviorSubject(): BehaviorSubject<Int> = createIntSubject()
fun stringSubject(value: String = ""): BehaviorSubject<String> = createStringSubject(value)
fun createEmptyStringSubject(): BehaviorSubject<String> = createStringSubject()
/**
 * Receiver form. Here createStringSubject(this) resolves to the one-parameter factory, not back to
 * this extension, which accepts no argument.
 */
fun String.createStringSubject(): BehaviorSubject<String> = createStringSubject(this)
fun String.createSubjectWithDefaultType(): BehaviorSubject<String> = createStringSubject(this)
fun <T> listSubject(): BehaviorSubject<List<T>> = createListSubject()
fun <T> listSubjectOf(value: List<T> = emptyList()): BehaviorSubject<List<T>> = createListSubject(value)
fun <T> createEmptySubject(): BehaviorSubject<List<T>> = createListSubject()

// A fresh CompositeDisposable held by a SerialDisposable: SerialDisposable.addTo().
fun SerialDisposable.renewComposite(): CompositeDisposable = addTo()
/**
 * Every alias calls addTo() afresh and returns the composite it installs. Subscriptions added to
 * an earlier composite are not moved over by these names.
 */
fun SerialDisposable.renew(): CompositeDisposable = addTo()
fun SerialDisposable.newComposite(): CompositeDisposable = addTo()
fun SerialDisposable.resetComposite(): CompositeDisposable = addTo()
fun SerialDisposable.regSoft(): CompositeDisposable = addTo()
fun SerialDisposable.asDisposable(): CompositeDisposable = addTo()

// Disposal with a CompositeDisposable: io.reactivex.rxkotlin.addTo.
infix fun Disposable.addAutoTo(compositeDisposable: CompositeDisposable): Disposable = addTo(compositeDisposable)

object DisposableExtensions {
    fun addTo(disposable: Disposable, compositeDisposable: CompositeDisposable): Disposable = disposable.addTo(compositeDisposable)
}

// Numbers as text: numberFormat.
fun Observable<RxOptional<BigDecimal>>.formatNumber(integerDigit: Int? = null, enableSignPlus: Boolean = false): Observable<String> = numberFormat(enableSignPlus = enableSignPlus, maxFractionDigits = integerDigit)
/**
 * formatNumber above passes its integerDigit to numberFormat as maxFractionDigits; here the names
 * match. Arguments left out take numberFormat's own defaults.
 */
fun Observable<RxOptional<BigDecimal>>.formatDecimal(maxFractionDigits: Int? = null, showPlusSign: Boolean = false): Observable<String> = numberFormat(enableSignPlus = showPlusSign, maxFractionDigits = maxFractionDigits)
fun Observable<RxOptional<BigDecimal>>.formatAmount(scale: Int? = null): Observable<String> = numberFormat(maxFractionDigits = scale)
fun Observable<RxOptional<BigDecimal>>.observeOnMainThread(scale: Int? = null): Observable<String> = numberFormat(maxFractionDigits = scale)
/**
 * Sets only the plus sign; the digit limit stays at numberFormat's default.
 */
fun Observable<RxOptional<BigDecimal>>.formatSignedAmount(showSignPlus: Boolean = false): Observable<String> = numberFormat(enableSignPlus = showSignPlus)
fun Observable<RxOptional<BigDecimal>>.formatDecimals(): Observable<String> = numberFormat()
fun Observable<RxOptional<BigDecimal>>.formatDecimalString(): Observable<String> = numberFormat()
fun Observable<RxOptional<BigDecimal>>.decimalToString(): Observable<String> = numberFormat()
fun Observable<RxOptional<BigDecimal>>.toFormattedString(): Observable<String> = numberFormat()
fun Observable<RxOptional<BigDecimal>>.formatted(): Observable<String> = numberFormat()

// Boolean as one of two texts: boolFormat.
fun Observable<Boolean>.formatBoolean(trueText: String, falseText: String): Observable<String> = boolFormat(trueText, falseText)
/**
 * Same as formatBoolean: select("Yes", "No") on a true element gives "Yes".
 */
fun Observable<Boolean>.select(trueText: String, falseText: String): Observable<String> = boolFormat(trueText, falseText)

// Enum as its localized text: enumFormat.
fun Observable<out RxOptional<out Enum<*>>>.formatEnum(context: Context, suffix: String? = null): Observable<RxOptional<String>> = enumFormat(context, suffix)
/**
 * The result is still an optional, so it can be chained into the text-default names above, such as
 * mapStringOrDefault.
 */
fun Observable<out RxOptional<out Enum<*>>>.enumLabel(context: Context, suffix: String? = null): Observable<RxOptional<String>> = enumFormat(context, suffix)
fun Observable<out RxOptional<out Enum<*>>>.formatDepositType(context: Context, suffix: String? = null): Observable<RxOptional<String>> = enumFormat(context, suffix)

// A fixed value as a stream: rxValue.
fun rxString(value: String): Observable<String> = rxValue(value)
fun rxBool(value: Boolean): Observable<Boolean> = rxValue(value)
fun <T: Any> observableOf(value: T): Observable<T> = rxValue(value)
/**
 * RxOptional(value) takes null as well, so optionalObservableOf(null) gives a stream of
 * RxOptional(null) rather than failing.
 */
fun <T> optionalObservableOf(value: T?): Observable<RxOptional<T>> = rxValue(RxOptional(value))
fun rxStringOptional(value: String?): Observable<RxOptional<String>> = rxValue(RxOptional(value))
fun emptyStringObservable(): Observable<String> = rxValue("")
fun String.lgText(): Observable<String> = rxValue(this)
fun String.toObservable(): Observable<String> = rxValue(this)

// Two-way binding: rxBind2Way.
@JvmName("bindTwoWayOf") fun <T: Any, U> bindTwoWay(v1: U, v2: U): Disposable where U: Observable<T>, U: Observer<T> = rxBind2Way(v1, v2)
fun <T: Any, U> U.bindTwoWay(other: U): Disposable where U: Observable<T>, U: Observer<T> = rxBind2Way(this, other)
@JvmName("bindTwoWayConsumerOf") fun <T: Any, U, C: Consumer<in T>, O: Observable<out T>> bindTwoWayConsumer(v1: U, c2: C, o2: O): Disposable where U: Observable<T>, U: Observer<T> = rxBind2Way(v1, c2, o2)
/**
 * Here the second side is given as a Consumer that takes values and a separate Observable that
 * supplies them, for a counterpart that is not one subject.
 */
fun <T: Any, U, C: Consumer<in T>, O: Observable<out T>> U.bindTwoWayConsumer(c2: C, o2: O): Disposable where U: Observable<T>, U: Observer<T> = rxBind2Way(this, c2, o2)

// A value pushed into a subject, wrapped when the subject holds optionals: onNextOptional.
fun <T> Observer<in RxOptional<T>>.onNext(value: T?) = onNextOptional(value)
/**
 * These names have no member rival. For onNext above, the member onNext is chosen whenever the
 * argument is already an optional, so that extension only handles plain T? values.
 */
fun <T> Observer<in RxOptional<T>>.onNextValue(value: T?) = onNextOptional(value)
fun <T> Observer<in RxOptional<T>>.emitValue(value: T?) = onNextOptional(value)
fun <T> Observer<in RxOptional<T>>.pushValue(value: T?) = onNextOptional(value)
fun <T> Observer<in RxOptional<T>>.push(value: T?) = onNextOptional(value)
fun <T> Observer<in RxOptional<T>>.update(value: T?) = onNextOptional(value)
fun <T> Observer<in RxOptional<T>>.emit(value: T?) = onNextOptional(value)
@JvmName("onNextValuePlain")
fun <T: Any> Observer<T>.onNextValue(value: T) = onNext(value)
@JvmName("emitValuePlain")
fun <T: Any> Observer<T>.emitValue(value: T) = onNext(value)
@JvmName("pushValuePlain")
fun <T: Any> Observer<T>.pushValue(value: T) = onNext(value)
@JvmName("pushPlain")
fun <T: Any> Observer<T>.push(value: T) = onNext(value)
@JvmName("updatePlain")
fun <T: Any> Observer<T>.update(value: T) = onNext(value)
@JvmName("emitPlain")
fun <T: Any> Observer<T>.emit(value: T) = onNext(value)

// Delivery on the main thread: observeOnMainThread.
fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOnMainThread()
fun <T> Observable<T>.observeOnUi(): Observable<T> = observeOnMainThread()
fun <T> Observable<T>.applySchedulers(): Observable<T> = observeOnMainThread()

// A subject handed on as a plain stream.
@JvmName("toObservableSelf")
fun <T> Observable<T>.toObservable(): Observable<T> = this
/**
 * Returns the receiver itself. Only the static type changes, and no operator is added.
 */
fun <T> Observable<T>.asObservable(): Observable<T> = this
/**
 * share() keeps one upstream subscription for all current subscribers and subscribes again once a
 * new subscriber arrives after all have left.
 */
fun <T> Observable<T>.shared(): Observable<T> = share()

// Static forms of the subject helpers.
fun toggle(subject: BehaviorSubject<Boolean>) = subject.toggle()
fun <T: Any> bindTo(source: Observable<T>, observer: Observer<in T>): Disposable = source.bindTo(observer)

/**
 * Marks a view-model property that a screen binds to its views.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class RxBindable

// Static call form of onNextOptional: onNextOptional(subject, value).
fun <T> onNextOptional(observer: Observer<in RxOptional<T>>, value: T?) = observer.onNextOptional(value)
@JvmName("unwrapOptionalOf") fun <T: Any> unwrapOptional(source: Observable<out RxOptional<T?>>): Observable<T> = source.unwrapOptional()
/**
 * Property form; each read calls blockingLatestNonNull() anew.
 */
val <T> Observable<T>.blockingLatestNonNull: T get() = blockingLatestNonNull()
/**
 * Overload of the no-argument createSubject. This one starts holding initial, so each subscriber
 * gets it at once.
 */
fun <T> createSubject(initial: T): BehaviorSubject<T> = BehaviorSubject.createDefault(initial)
/**
 * Receiver forms: true.createBooleanSubject() and 3.createIntSubject() start their subjects at
 * those values.
 */
fun Boolean.createBooleanSubject(): BehaviorSubject<Boolean> = createBooleanSubject(this)
fun Int.createIntSubject(): BehaviorSubject<Int> = createIntSubject(this)
