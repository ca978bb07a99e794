/*
 * Holds the latest values for a stock row in Rx subjects and fills them from upstream streams
 * through bind. bind returns one Disposable that covers all five subscriptions, so the caller can
 * stop them together. Because the public fields are BehaviorSubjects, each of them replays its
 * latest value to every new subscriber.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockPrice
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.onNextOptional

class StockInfoViewModel {
    /**
     * This field is private so readers go through stockNameWithDefault, which substitutes a
     * fallback text for blank names.
     */
    private val displayName: BehaviorSubject<String> = createStringSubject()
    val code: BehaviorSubject<String> = createStringSubject()
    val exchangeType: BehaviorSubject<String> = createStringSubject()
    val regulated: BehaviorSubject<Boolean> = createBooleanSubject()
    val stockPrice: BehaviorSubject<RxOptional<StockPrice>> = createOptionalSubject()

    private val tapEvents: PublishSubject<Any> = PublishSubject.create<Any>()

    fun bind(
        displayName: Observable<String>,
        code: Observable<String>,
        exchangeType: Observable<String>,
        isRegulated: Observable<Boolean>,
        stockPrice: Observable<StockPrice>
    ): Disposable {
        val bag = CompositeDisposable()

        // Each upstream value is copied into the matching subject, and stockPrice goes through
        // updatePrice so the price is wrapped as an optional.
        displayName
            .subscribe { this.displayName.onNext(it) }
            .addTo(bag)
        code
            .subscribe { this.code.onNext(it) }
            .addTo(bag)
        exchangeType
            .subscribe { this.exchangeType.onNext(it) }
            .addTo(bag)
        isRegulated
            .subscribe { this.regulated.onNext(it) }
            .addTo(bag)
        stockPrice
            .subscribe(this::updatePrice)
            .addTo(bag)

        return bag
    }

    fun stockNameWithDefault(context: Context): Observable<String> = displayName
        .map {
            // ifBlank covers empty and whitespace-only names: both "" and "  " become the
            // not-found string, while "ABC" passes through unchanged.
            it.ifBlank {
                context.getString(R.string.stock_info_display_name_not_found)
            }
        }

    /**
     * This method is public, so a price can also be pushed directly without bind; each call emits
     * the price into stockPrice, wrapped by onNextOptional.
     */
    fun updatePrice(price: StockPrice) {
        stockPrice.onNextOptional(price)
    }

}
