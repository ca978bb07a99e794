package simplex.laguna.ui.rx

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.math.RoundingMode
import kc.yogaNode as styler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.findParentLayoutContainer
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.hideKeyboard
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.pickSignColor

/**
 * `TextView.setTextAndRelayout(requestLayoutView, text)`를 호출하는 consumer를 생성
 */
fun TextView.textWithLayout(requestLayoutView: View? = null): Consumer<CharSequence> {
    return Consumer { text -> setTextAndRelayout(requestLayoutView, text) }
}

/**
 * TextView의 내용을 변경하는 동시에 같은 컨테이너 안의 모든 뷰를 다시 배치한다.
 *
 * @param requestLayoutView 이 함수가 호출되었을 때, 모든 뷰가 다시 배치되도록 할 루트 뷰. null이면, 가장 가까운 Yoga container를 루트로 사용.
 */
private fun TextView.setTextAndRelayout(requestLayoutView: View?, text: CharSequence) {
    this.text = text

    // Without a defined measure function, only the text changes and no relayout is requested.
    if (this.styler().isMeasureDefined) {
        // Make yoga recompute this text measurement
        styler().dirty()

        // Request container view and all its children to layout themselves again in order to accommodate the newly-changed text
        (requestLayoutView ?: this.findParentLayoutContainer())?.requestLayout()
    }
}

/**
 * view의 visibility와 styler의 visible을 함께 변경하는 Boolean consumer를 생성
 */
fun View.yogaVisibility(): Consumer<Boolean> {
    return Consumer { isVisible -> applyYogaVisibility(isVisible) }
}

/**
 * view의 visibility를 `View.VISIBLE`/`View.GONE`으로 설정하고, styler의 visible도 같은 값으로 맞춘다.
 */
private fun View.applyYogaVisibility(isVisible: Boolean) {
    // GONE rather than INVISIBLE, so Android layout skips the view just as the styler does.
    visibility = if (isVisible) View.VISIBLE else View.GONE
    styler().visible(isVisible)
}

/**
 * view에 `StyleRule`을 적용하는 consumer를 생성
 */
fun View.rxStyle(): Consumer<StyleRule> {
    return Consumer { applyStyleRule(it) }
}

/**
 * view에 `StyleRule`을 적용
 */
private fun View.applyStyleRule(style: StyleRule) {
    this.applyStyle(style)
}

/**
 * isResumedObservable이 false를 방출하면 키보드를 자동으로 숨긴다.
 * 구독한 `io.reactivex.disposables.Disposable`을 반환
 *
 * @param isSkipFirst true이면 처음 방출되는 값을 무시한다.
 */
fun EditText.bindAutoHideKeyboard(isResumedObservable: Observable<Boolean>, isSkipFirst: Boolean = true): Disposable {
    return isResumedObservable
        .let {
            if (isSkipFirst) {
                it.skip(1)
            } else {
                it
            }
        }
        .subscribe {
            // Only a false value hides the keyboard; true values are ignored.
            if (it.not()) {
                hideKeyboard()
            }
        }
}

fun Observable<Boolean>.boolColor(trueColor: Int, falseColor: Int): Observable<Int> =
    map { if (it) trueColor else falseColor }

fun Observable<RxOptional<BigDecimal>>.changeColor(
    plusColor: Int,
    minusColor: Int,
    zeroColor: Int,
    nullColor: Int,
    scale: Int?,
    roundingMode: RoundingMode?
): Observable<Int> =
    map { pickSignColor(it.value, plusColor, minusColor, zeroColor, nullColor, scale, roundingMode) }

/**
 * Zero and null share lg_color_text, so only the sign changes the color.
 */
fun Observable<RxOptional<BigDecimal>>.changeColorByContext(context: Context, scale: Int? = null, roundingMode: RoundingMode? = null) =
    changeColor(
        context.getColorFromTheme(R.attr.lg_color_value_up),
        context.getColorFromTheme(R.attr.lg_color_value_down),
        context.getColorFromTheme(R.attr.lg_color_text),
        context.getColorFromTheme(R.attr.lg_color_text),
        scale,
        roundingMode
    )

fun Observable<RxOptional<BigDecimal>>.signColor(
    plusColor: Int,
    minusColor: Int,
    zeroColor: Int,
    nullColor: Int,
    scale: Int?,
    roundingMode: RoundingMode?
): Observable<Int> =
    map { pickSignColor(it.value, plusColor, minusColor, zeroColor, nullColor, scale, roundingMode) }

/**
 * Same shape as changeColorByContext but with the positive/negative theme attributes instead of
 * up/down.
 */
fun Observable<RxOptional<BigDecimal>>.signColorByContext(context: Context, scale: Int? = null, roundingMode: RoundingMode? = null) =
    signColor(
        context.getColorFromTheme(R.attr.lg_color_value_positive),
        context.getColorFromTheme(R.attr.lg_color_value_negative),
        context.getColorFromTheme(R.attr.lg_color_text),
        context.getColorFromTheme(R.attr.lg_color_text),
        scale,
        roundingMode
    )

// The same colours with the context as the only argument, and in the static form.
fun Observable<RxOptional<BigDecimal>>.changeColor(context: Context) = changeColorByContext(context)
fun Observable<RxOptional<BigDecimal>>.signColor(context: Context) = signColorByContext(context)
@JvmName("signColorOf") fun signColor(values: Observable<RxOptional<BigDecimal>>, context: Context) = values.signColorByContext(context)

/**
 * Behavior subject와 edit text 사이에 데이터가 서로 흐르는 양방향 바인딩 설정.
 */
fun EditText.rxTextBind2way(subject: BehaviorSubject<String>): Disposable {
    val disposeBag = CompositeDisposable()

    // 한쪽의 변경이 다른 쪽을 거쳐 되돌아오며 반복되지 않도록 막는 flag
    var isUiUpdating = false

    // Created once and reused for every value pushed from the subject.
    val textConsumer = RxTextView.text(this)

    subject
            .subscribe { value ->
                if (isUiUpdating) return@subscribe
                // The guard only holds if the echoed emission from the other side arrives
                // synchronously, before the flag is reset below.
                isUiUpdating = true

                // subject의 값을 edit text에 반영한 뒤 커서를 텍스트 끝으로 이동
                textConsumer.accept(value)
                // Runs after the text is replaced, so the length is that of the new value.
                setSelection(text.length)

                isUiUpdating = false
            }.addTo(disposeBag)

    RxTextView
            .textChanges(this)
            .subscribe { text ->
                if (isUiUpdating) return@subscribe
                isUiUpdating = true

                // The subject re-emits this value to the first subscription, which returns early
                // because the flag is still set.
                subject.onNext(text.toString())

                isUiUpdating = false
            }.addTo(disposeBag)

    // Disposing the result ends both directions together.
    return disposeBag
}
