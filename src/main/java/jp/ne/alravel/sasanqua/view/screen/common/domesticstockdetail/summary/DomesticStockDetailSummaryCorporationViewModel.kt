/*
 * Turns the corporation result pushed into result into display streams for the PER, ROE and PBR
 * titles and values and for market cap. Each title starts from its string resource and, when the
 * result carries a matching type, appends that type's localized name in parentheses. Each value
 * passes its number through FixedFractionDecimal.format. Emitting into result drives every stream.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.wrapInParentheses
import jp.ne.alravel.sasanqua.models.CorporationResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.toDisplayStream

class DomesticStockDetailSummaryCorporationViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Resolved lazily from kodein on first use in the title mappings, so a Context binding must
     * exist before result first emits.
     */
    val applicationContext: Context by instance()

    val result = optionalSubject<CorporationResult?>()

    // 表示用の PER タイトル
    val perType = result.map { optional ->
        var title = applicationContext.getString(R.string.stock_detail_label_per)
        // With no perType, or an empty optional, the title is the bare PER label.
        optional.value?.perType?.let {
            title += optional.value?.perType?.getLocalizedName(applicationContext)?.wrapInParentheses(applicationContext)
        }
        return@map title
    }

    // 表示用の PER 情報
    val per = result.mapOptional { FixedFractionDecimal.format(it?.per) }.toDisplayStream()

    // 表示用の ROE タイトル
    val roeType = result.map { optional ->
        var title = applicationContext.getString(R.string.stock_detail_label_roe)
        // Same rule as the PER title, using roeType.
        optional.value?.roeType?.let {
            title += optional.value?.roeType?.getLocalizedName(applicationContext)?.wrapInParentheses(applicationContext)
        }
        return@map title
    }

    // 表示用の ROE 情報
    val roe = result.mapOptional { FixedFractionDecimal.format(it?.roe) }.toDisplayStream()

    // 表示用の PBR タイトル
    val pbrType = result.map { optional ->
        var title = applicationContext.getString(R.string.stock_detail_label_pbr)
        // Same rule as the PER title, using pbrType.
        optional.value?.pbrType?.let {
            title += optional.value?.pbrType?.getLocalizedName(applicationContext)?.wrapInParentheses(applicationContext)
        }
        return@map title
    }

    // 表示用の PBR 情報
    val pbr = result.mapOptional { FixedFractionDecimal.format(it?.pbr) }.toDisplayStream()

    // 表示用の時価総額
    val marketCap = result.mapOptional { FixedFractionDecimal.format(it?.marketCap) }.toDisplayStream()
}
