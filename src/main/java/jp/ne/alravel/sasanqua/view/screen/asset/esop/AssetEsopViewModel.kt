/*
 * Turns one ESOP holding, pushed into branoVan as an optional, into display streams for the ESOP
 * asset screen. Callers set isLinkedWithEsop and loadedLinkageStatus. showAssetView and
 * showEsopCooperationProcedure combine the latest values of those two, so at most one of them is
 * true, and both stay false until loadedLinkageStatus becomes true. Each text field maps branoVan
 * through mapOptional, so every new holding pushed in re-derives all values. Strings and formats
 * come from the injected applicationContext.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.esop

import android.content.Context

import io.reactivex.subjects.BehaviorSubject

import tuple.DateFormatter

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.behaviorSubjectOf
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.rx.toIntColor

import io.reactivex.Observable

class AssetEsopViewModel(override val kodein: Kodein): KodeinAware {

    /**
     * Resolved from Kodein on first use. The unwrapOrDefault argument below reads it while the
     * view model is being constructed, so the Context binding must already exist at that point.
     */
    val applicationContext by instance<Context>()

    /**
     * ESOP口座開設済みか否か
     */
    val isLinkedWithEsop = behaviorSubjectOf(false)

    /**
     * ロード済な連携状態を通知する。
     */
    val loadedLinkageStatus = behaviorSubjectOf(false)

    /**
     * ESOP連携済みで、連携状態を読み込み済み
     */
    val showAssetView = Observable.combineLatest(isLinkedWithEsop, loadedLinkageStatus, { isLinkedWithEsop: Boolean, isLoadedLinkageStatus: Boolean ->
        isLinkedWithEsop && isLoadedLinkageStatus
    })

    /**
     * ESOP未連携で、連携状態を読み込み済み
     */
    val showEsopCooperationProcedure = Observable.combineLatest(isLinkedWithEsop, loadedLinkageStatus, { isLinkedWithEsop: Boolean, isLoadedLinkageStatus: Boolean ->
        !isLinkedWithEsop && isLoadedLinkageStatus
    })

    /**
     * ESOP保有銘柄情報
     */
    val branoVan = BehaviorSubject.createDefault<RxOptional<BranoVan>>(RxOptional(null))

    /**
     * 現在値評価日時文字
     */
    private val currentPriceDate: Observable<String> = branoVan.mapOptional {
        // The pattern string is read inside the mapper, so it is looked up again on every
        // emission.
        DateFormatter.format(it?.currentPriceDate, applicationContext.getString(R.string.date_pattern_yyyymmdd))
    }.unwrapOrDefault(applicationContext.getString(R.string.date_format_yyyymd_default))

    /**
     * 現在値評価日時テキスト
     */
    val currentPriceDateText = currentPriceDate.map {
        // Places the formatted date into the resource string's format argument.
        applicationContext.getString(R.string.asset_esop_text_currentPriceDate, it)
    }


    /**
     * 銘柄名
     */
    val stockName by lazy {
        // The lazy streams below are built on first access and follow branoVan from then on.
        branoVan.mapOptional {
            // Prefers shortName. With shortName null and name "ABC" this yields "ABC". With both
            // null it yields null.
            if (it?.shortName == null) it?.name else it.shortName
        }.unwrap()
    }

    /**
     * 銘柄コード
     */
    val code by lazy {
        branoVan.mapOptional {
            it?.code
        }.unwrap()
    }

    /**
     * 現在値
     */
    val currentValue by lazy {
        branoVan.mapOptional {
            FixedFractionDecimal.formatDecimal(it?.currentValue)
        }.unwrap()
    }

    /**
     * 評価損益
     */
    val profitLoss by lazy {
        branoVan.mapOptional {
            // Only this figure passes enableSignPlus = true. The other figures use the formatter's
            // defaults.
            FixedFractionDecimal.formatDecimal(it?.profitLoss, enableSignPlus = true)
        }.unwrap()
    }

    /**
     * Unlike the lazy fields, each call builds a new stream. The color comes from the raw
     * profitLoss decimal, not the formatted text, and uses the caller's context.
     */
    fun profitLossColor(context: Context): Observable<Int> {
        return branoVan.mapOptional { it?.profitLoss?.decimal }.toIntColor(context)
    }

    /**
     * 株数・口数
     */
    val amount by lazy {
        branoVan.mapOptional {
            FixedFractionDecimal.formatDecimal(it?.positionAmount)
        }.unwrap()
    }

    /**
     * 取得単価
     */
    val acquisitionPrice by lazy {
        branoVan.mapOptional {
            FixedFractionDecimal.formatDecimal(it?.acquisitionPrice)
        }.unwrap()
    }
}
