/*
 * Gives the rx helpers of this package extra call names, most of them one-line forwards with no
 * logic of their own. Lifecycle-bound subscriptions go to useEffect, and streams become its
 * dependencies through asDependency. Text and style consumers, two-way text binding, keyboard
 * hiding, weak subscriptions, dispose bags and sign colours each go to a single implementation. A
 * plain Observable<T> is first turned into Observable<RxOptional<T>> with asRxOptional, since
 * asDependency only accepts that shape. Behaviour therefore lives in the targets: changing a
 * target changes every name that forwards to it.
 */
package simplex.laguna.ui.rx

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.ui.style.StyleRule
import java.math.BigDecimal

// The screens call the helpers of this package under several names. Each group below forwards its
// names to the one implementation named in the group's comment.

// Lifecycle-bound subscription: useEffect.
fun Lifecycle.bindSubscription(subscription: () -> Disposable?, dependencies: List<SubscriptionDependency<*>>) = useEffect(subscription, dependencies)
/**
 * Same argument order as bindSubscription: the subscription factory comes first and the dependency
 * list second, both passed on unchanged.
 */
fun Lifecycle.useDisposableEffect(subscription: () -> Disposable?, dependencies: List<SubscriptionDependency<*>>) = useEffect(subscription, dependencies)
fun Lifecycle.bindToLifecycle(subscription: () -> Disposable?, dependencies: List<SubscriptionDependency<*>>) = useEffect(subscription, dependencies)
/**
 * Single-dependency form that takes the dependency first, so the factory can follow as a trailing
 * lambda. It wraps the dependency in a one-element list and calls the list form.
 */
fun Lifecycle.useEffect(dependency: SubscriptionDependency<*>, subscription: () -> Disposable?) = useEffect(subscription, listOf(dependency))
/**
 * Static form with the lifecycle as the first argument. Because of the explicit receiver, the call
 * resolves to the two-argument Lifecycle extension, not back to this function.
 */
fun useEffect(lifecycle: Lifecycle, subscription: () -> Disposable?, dependencies: List<SubscriptionDependency<*>>) = lifecycle.useEffect(subscription, dependencies)

// A stream as a dependency of useEffect: asDependency. Plain streams are wrapped in RxOptional first.
fun <T : Any> Observable<RxOptional<T>>.toRxDependency(): SubscriptionDependency<T> = asDependency()
/**
 * This name and the ones down to dependencyOf differ only in name. Each passes a stream that is
 * already of RxOptional straight to asDependency, so nothing is filtered or mapped here.
 */
fun <T : Any> Observable<RxOptional<T>>.untilEvent(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.withDependency(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.dependencyKey(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.distinct(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.toEffectDependency(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.asLifecycleDependency(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.toLifecycleDisposable(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.dependencyOn(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.lifecycleSubscription(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.asRxStream(): SubscriptionDependency<T> = asDependency()
fun <T : Any> Observable<RxOptional<T>>.dependencyOf(): SubscriptionDependency<T> = asDependency()
/**
 * The JvmName is needed because the extension dependencyOf just above also compiles to a static
 * dependencyOf(Observable). The extension receiver becomes the first parameter, and the two
 * signatures would clash after erasure.
 */
@JvmName("dependencyOfSource") fun <T : Any> dependencyOf(source: Observable<RxOptional<T>>): SubscriptionDependency<T> = source.asDependency()
fun <T : Any> effectDependency(source: Observable<RxOptional<T>>): SubscriptionDependency<T> = source.asDependency()
/**
 * Takes a plain stream and wraps each value with asRxOptional before asDependency, so the caller
 * never maps to RxOptional itself. T is bounded by Any, so the source's values are non-null.
 */
@JvmName("dependencyOfValue")
fun <T : Any> dependencyOf(source: Observable<T>): SubscriptionDependency<T> = source.asRxOptional().asDependency()
/**
 * Same wrapping as dependencyOf(source: Observable<T>). The JvmName keeps it apart from the
 * RxOptional overload, which erases to the same JVM signature.
 */
@JvmName("effectDependencyOfValue")
fun <T : Any> effectDependency(source: Observable<T>): SubscriptionDependency<T> = source.asRxOptional().asDependency()
/**
 * Each Observable<T> extension from here to compositeDisposable does exactly the wrapping of
 * dependencyOf(source: Observable<T>). They differ only in name.
 */
fun <T : Any> Observable<T>.distinctValues(): SubscriptionDependency<T> = asRxOptional().asDependency()
fun <T : Any> Observable<T>.asTrigger(): SubscriptionDependency<T> = asRxOptional().asDependency()
fun <T : Any> Observable<T>.replaceDisposable(): SubscriptionDependency<T> = asRxOptional().asDependency()
fun <T : Any> Observable<T>.selectionOf(): SubscriptionDependency<T> = asRxOptional().asDependency()
fun <T : Any> Observable<T>.toSignal(): SubscriptionDependency<T> = asRxOptional().asDependency()
fun <T : Any> Observable<T>.toDependency(): SubscriptionDependency<T> = asRxOptional().asDependency()
fun <T : Any> Observable<T>.compositeDisposable(): SubscriptionDependency<T> = asRxOptional().asDependency()

// Text consumer that relayouts its container: textWithLayout.
fun TextView.textConsumer(): Consumer<CharSequence> = textWithLayout()
/**
 * Same consumer as textConsumer; both call textWithLayout on the receiver.
 */
fun TextView.asTextConsumer(): Consumer<CharSequence> = textWithLayout()

// StyleRule consumer: rxStyle.
fun View.styleRuleConsumer(): Consumer<StyleRule> = rxStyle()
/**
 * The property getter calls rxStyle on every read. A caller that needs to hold one consumer must
 * keep the value it read.
 */
val View.styleRuleConsumer: Consumer<StyleRule> get() = rxStyle()
/**
 * The JvmName is needed because the View.styleRuleConsumer() extension above already compiles to
 * styleRuleConsumer(View).
 */
@JvmName("styleRuleConsumerOf")
fun styleRuleConsumer(view: View): Consumer<StyleRule> = view.rxStyle()

// Two-way text binding: rxTextBind2way.
fun EditText.bindTwoWayText(subject: BehaviorSubject<String>): Disposable = rxTextBind2way(subject)
/**
 * Renamed on the JVM for the same reason: the EditText.bindTwoWayText extension compiles to
 * bindTwoWayText(EditText, BehaviorSubject).
 */
@JvmName("bindTwoWayTextOf")
fun bindTwoWayText(editText: EditText, subject: BehaviorSubject<String>): Disposable = editText.rxTextBind2way(subject)

// Keyboard hidden when the screen leaves the foreground: bindAutoHideKeyboard.
fun EditText.focusOnResume(isResumedObservable: Observable<Boolean>): Disposable = bindAutoHideKeyboard(isResumedObservable)

// Subscription that holds its target weakly: subscribeWeak.
fun <O, T> Observable<T>.subscribeWithWeakRef(target: O, accept: O.(T) -> Unit): Disposable = subscribeWeak(target) { t, value -> t.accept(value) }

// A dispose bag tied to its owner: DisposeBagProvider.
object DisposeBag {
    /**
     * Hands target to DisposeBagProvider.newDisposeBag. How the bag is tied to target is decided
     * there, not here.
     */
    fun create(target: Any): CompositeDisposable = DisposeBagProvider.newDisposeBag(target)
}

// Up/down colour of a signed value from the theme: changeColorByContext.
fun Observable<RxOptional<BigDecimal>>.changeColorWithTheme(context: Context): Observable<Int> = changeColorByContext(context)
/**
 * Every name from here to the end of the group returns changeColorByContext(context) unchanged, an
 * Observable<Int> of colour values derived from the BigDecimal stream.
 */
fun Observable<RxOptional<BigDecimal>>.toIntColor(context: Context): Observable<Int> = changeColorByContext(context)
fun Observable<RxOptional<BigDecimal>>.toProfitLossColor(context: Context): Observable<Int> = changeColorByContext(context)
fun Observable<RxOptional<BigDecimal>>.toThemeColor(context: Context): Observable<Int> = changeColorByContext(context)
fun Observable<RxOptional<BigDecimal>>.colorForValue(context: Context): Observable<Int> = changeColorByContext(context)
fun Observable<RxOptional<BigDecimal>>.toChangeColor(context: Context): Observable<Int> = changeColorByContext(context)
fun Observable<RxOptional<BigDecimal>>.formatOptionalNumber(context: Context): Observable<Int> = changeColorByContext(context)

/** Static call form: yogaVisibility(view). */
fun yogaVisibility(view: View): Consumer<Boolean> = view.yogaVisibility()
