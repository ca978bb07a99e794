package simplex.laguna.core.rx

import io.reactivex.subjects.BehaviorSubject

/**
 * The current value of an optional subject in property form: the value itself, or null when the
 * subject holds none or an empty optional. (The call form `currentValue()` keeps the optional.)
 */
val <T> BehaviorSubject<RxOptional<T>>.currentValue: T? get() = value?.value
