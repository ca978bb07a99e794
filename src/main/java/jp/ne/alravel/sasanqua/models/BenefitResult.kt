/*
 * Holds one shareholder-benefit record as nullable fields that all default to null, so a partly
 * filled instance can be built. It implements Serializable with a fixed version id. The
 * makeMockInstance extension ignores its receiver and returns a fixed sample, so it can be called
 * on any instance, even BenefitResult().
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BenefitCategoryType
import java.io.Serializable

/**
 * 株主優待。content は HTML、requiredPrice は優待取得に必要な金額（円）。
 */
data class BenefitResult(
    val code: String? = null,
    val categories: List<BenefitCategoryType>? = null,
    val recordTiming: String? = null,
    val requiredPrice: Long? = null,
    val imageUrls: List<String>? = null,
    val content: String? = null
) : Serializable {
    /**
     * A const in the companion object compiles to a static field of BenefitResult, which is where
     * Java serialization reads the version id.
     */
    companion object {
        /**
         * Keeping this at 1 lets streams written by other builds still deserialize, as long as the
         * field layout matches; a mismatch fails with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * Builds a new instance on every call. categories and imageUrls are empty lists rather than null,
 * so code that reads the sample sees the empty case and not the missing one. requiredPrice is
 * 417500, read as yen per the class comment.
 */
fun BenefitResult.makeMockInstance(): BenefitResult {
    // content is HTML: <BR> marks line breaks and &nbsp; marks indentation, so shown as
    // plain text the tags appear literally. recordTiming is free text, not parsed dates.
    return BenefitResult(
        categories = listOf(),
        code = "6501",
        content = "≪株主優待カード（オーナーズカード）について≫<BR>&nbsp;イオンオーナーズカードは、イオン株式会社の株式を8月末また<BR>&nbsp;は2月末の株主名簿に基づいて100株以上所有の株主に発行して<BR>&nbsp;いる株主優待カード。<BR>&nbsp;<BR>&nbsp;※イオンオーナーズカードの利用できる会社・利用方法の<BR>&nbsp;&nbsp;最新情報に関しては、ホームページに掲載。<BR>&nbsp;<BR>【特典1】まいにちの買い物がおトク！<BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;3・4・5・7％のキャッシュバック<BR>&nbsp;<BR>&nbsp;買物の際にオーナーズカードを提示し、現金又はWAON(イオンの<BR>&nbsp;電子マネー)､イオンマークのカードでのクレジット払い、イオ<BR>&nbsp;ン商品券、イオンギフトカードで支払うこと。<BR>&nbsp;<BR>&nbsp;持株数に応じて、お買上げ金額合計に下記の返金率を乗じた<BR>&nbsp;金額を半年ごとに返金。但し、専門店など一部の会社・店舗<BR>&nbsp;では現金払いのみ特典適用になる。<BR>&nbsp;<BR>&nbsp;&nbsp;100株～&nbsp;499株&nbsp;3％&nbsp;&nbsp;&nbsp;1,000株～2,999株&nbsp;5％<BR>&nbsp;&nbsp;500株～&nbsp;999株&nbsp;4％&nbsp;&nbsp;&nbsp;3,000株以上&nbsp;&nbsp;&nbsp;&nbsp;7％<BR>&nbsp;<BR>&nbsp;[利用期間と返金時期]<BR>&nbsp;3/1～8/末：10月に返金&nbsp;&nbsp;9/1～2/末：4月に返金<BR>&nbsp;<BR>&nbsp;※新規で登録の株主の場合は、オーナーズカードが届いてから<BR>&nbsp;&nbsp;の利用になるため、利用可能期間は上記期間より短くなる。<BR>&nbsp;<BR>【特典2】毎月20日・30日は｢お客さま感謝デー｣<BR>&nbsp;イオン、マックスバリュ、イオンスーパーセンターなどの店舗<BR>&nbsp;では「お客さま感謝デー(毎月20日・30日)での5％割引」特典に<BR>&nbsp;加えて、上記キャッシュバック特典が受けられる。<BR>&nbsp;<BR>【特典3】会計時割引・優待料金特典<BR>&nbsp;イオンイーハート、イオンシネマ、スポーツオーソリティ、<BR>&nbsp;イオンペットなど。<BR>&nbsp;<BR>&nbsp;※会計時にレジでイオンオーナーズカードを提示、その場で<BR>&nbsp;&nbsp;割引金額あるいは優待料金で利用できる。ただし、会計時<BR>&nbsp;&nbsp;割引・優待料金の特典店舗ではキャッシュバック特典はない。<BR>&nbsp;<BR>≪長期保有株主優待制度について≫<BR>&nbsp;3年以上継続して当社株式を保有し、かつ毎年2月末日時点の<BR>&nbsp;株主名簿に基づき、1,000株以上保有の株主に、下記の基準で<BR>&nbsp;保有株式数に応じたイオンギフトカードを進呈。<BR>&nbsp;<BR>&nbsp;1,000株～1,999株&nbsp;2,000円&nbsp;&nbsp;3,000株～4,999株&nbsp;&nbsp;6,000円<BR>&nbsp;2,000株～2,999株&nbsp;4,000円&nbsp;&nbsp;5,000株以上&nbsp;&nbsp;&nbsp;&nbsp;10,000円<BR>&nbsp;<BR>&nbsp;※毎年5月下旬頃に発送予定<BR>&nbsp;※3年以上継続保有の株主とは、2月末および8月末時点の株主<BR>&nbsp;&nbsp;名簿に、同一株主番号で、7回以上連続で記載された株主。<BR>&nbsp;<BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;（2022年8月2日現在）<BR>",
        imageUrls = listOf(),
        recordTiming = "2月末、8月末",
        requiredPrice = 417500
    )
}
