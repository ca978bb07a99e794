package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * 国内株式 投資判断コラムフォロー
 */
class DomesticStockTradeDecisionArticleFollow(
    id: String?,
    followType: FollowType?,
    createdTime: String?,
    /** 銘柄コード */
    securityCode: String?,
    /** 銘柄略名 */
    securityShortName: String?,
    /** 投資判断コラムid */
    articleId: String?,
) : Follow(id, followType, createdTime) {

    /** 銘柄コード */
    var securityCode: String? = securityCode

    /** 銘柄略名 */
    var securityShortName: String? = securityShortName

    /** 投資判断コラムID */
    var articleId: String? = articleId

}
