/*
 * Helpers for RxJava streams: BehaviorSubject factories seeded with defaults, boxing nullable
 * values in RxOptional so nulls can travel through streams, and two-way binding guarded by a
 * reentrancy flag. Values reach unwrap and mapNotNull through asRxOptional, which boxes each
 * value, and filter then drops the empty boxes.
 */
package simplex.laguna.core.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.Date

fun <T> createListSubject(value: List<T> = emptyList()): BehaviorSubject<List<T>> {
    return BehaviorSubject.createDefault(value)
}

fun createStringSubject(value: String = ""): BehaviorSubject<String> {
    return BehaviorSubject.createDefault(value)
}

/**
 * Drops emissions whose RxOptional holds null; the !! in map cannot fail because the filter runs
 * first.
 */
fun <T: Any> Observable<out RxOptional<T?>>.unwrap(): Observable<T> {
    return this.filter {
        it.value != null
    }.map {
        it.value!!
    }
}

fun <T> Observable<T>.asRxOptional(): Observable<RxOptional<T>> {
    return this.map { return@map RxOptional(it) }
}

fun <T, U> Observable<T>.asRxOptional(mapper:(T) -> U?): Observable<RxOptional<U>> {
    return this.map { RxOptional(mapper.invoke(it)) }
}

/**
 * Returns the value inside the subject's current RxOptional, which is null when the box wraps
 * null.
 */
fun <T> BehaviorSubject<out RxOptional<T?>>.optionalValue(): T? {
    val value = requireValue()
    return value.value
}

fun <T, U> Observable<out RxOptional<T?>>.mapOptional(mapper: (T?) -> U?): Observable<RxOptional<U>> {
    return this.map { RxOptional(mapper.invoke(it.value)) }
}

/**
 * Lets a value be pushed as observer onNextOptional value, with null boxed as well.
 */
infix fun <T> Observer<in RxOptional<T>>.onNextOptional(value: T?) {
    this.onNext(RxOptional(value))
}

fun <T: Any, U: Observable<T>> rxBind2Way(v1: U, v2: U): Disposable where U: Observer<T> {
    // Shared flag that stops the echo: a value from v1 is pushed into v2, v2's subscriber then
    // sees editing set and does not send it back. If v1 replays a current value on subscription,
    // as a BehaviorSubject does, it is copied into v2 first, so v1's value wins.
    var editing = false

    val d1 = v1.subscribe { parentObserver ->
        if (!editing) {
            editing = true
            v2.onNext(parentObserver)
            editing = false
        }
    }

    val d2 = v2.subscribe { observer ->
        if (!editing) {
            editing = true
            v1.onNext(observer)
            editing = false
        }
    }

    return CompositeDisposable(d1, d2)
}

/**
 * Values from v1 go to c2 and values from o2 go into v1; the flag only stops the echo when c2
 * feeds o2 synchronously.
 */
fun <T: Any, U: Observable<T>, C: Consumer<in T>, O: Observable<out T>> rxBind2Way(v1: U, c2: C, o2: O): Disposable where U: Observer<T> {
    var editing = false

    val d1 = v1.subscribe { observer ->
        if (!editing) {
            editing = true
            c2.accept(observer)
            editing = false
        }
    }

    val d2 = o2.subscribe { observer ->
        if (!editing) {
            editing = true
            v1.onNext(observer)
            editing = false
        }
    }

    return CompositeDisposable(d1, d2)
}

fun createDateOptionalSubject(value: Date? = null): BehaviorSubject<RxOptional<Date>> {
    return BehaviorSubject.createDefault(RxOptional(value))
}

fun createDecimalOptionalSubject(value: BigDecimal? = null): BehaviorSubject<RxOptional<BigDecimal>> {
    return BehaviorSubject.createDefault(RxOptional(value))
}

fun createIntSubject(value: Int = 0): BehaviorSubject<Int> {
    return BehaviorSubject.createDefault(value)
}

fun createIntegerOptionalSubject(value: Int? = null): BehaviorSubject<RxOptional<Int>> {
    return BehaviorSubject.createDefault(RxOptional(value))
}

fun <T> createOptionalSubject(value: T? = null): BehaviorSubject<RxOptional<T>> {
    return BehaviorSubject.createDefault(RxOptional(value))
}

fun createStringOptionalSubject(value: String? = null): BehaviorSubject<RxOptional<String>> {
    return BehaviorSubject.createDefault(RxOptional(value))
}

fun createBooleanSubject(value: Boolean = false): BehaviorSubject<Boolean> {
    return BehaviorSubject.createDefault(value)
}

/**
 * Unlike the other factories, this subject starts with no value, so subscribers get nothing until
 * the first onNext.
 */
fun <T> createSubject(): BehaviorSubject<T> {
    return BehaviorSubject.create()
}

/**
 * A stream that emits [value] once to each subscriber, for binding fixed text where a stream is expected.
 */
fun <T: Any> rxValue(value: T): Observable<T> {
    return Observable.just(value)
}

fun <T> Observable<T>.observeOnMainThread(): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
}

/**
 * Emits the mapped values, skipping those that map to null.
 */
fun <T, R: Any> Observable<T>.mapNotNull(mapper: (T) -> R?): Observable<R> {
    // For example, 1, 2, 3 with a mapper that returns null for 2 emits only the mapped 1 and 3.
    return this.asRxOptional(mapper).unwrap()
}

/**
 * The latest values of all [sources] as one list, emitted whenever any of them changes.
 */
fun <T> combine(vararg sources: Observable<out T>): Observable<List<T>> {
    // Emits nothing until every source has emitted at least once; the list keeps the order of
    // sources.
    return Observable.combineLatest(sources.toList()) { values ->
        @Suppress("UNCHECKED_CAST")
        values.map { it as T }
    }
}
