package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.SymbolType

/**
 * 市場コード、銘柄コード、銘柄名情報
 */
interface Symbol {
    /**
     * 市場コード
     */
    var exchange: ExchangeType?

    /**
     * 銘柄コード
     */
    val code: String?

    /**
     * 銘柄名
     */
    var name: String?

    /**
     * 銘柄タイプ
     */
    val symbolType: SymbolType?

    /**
     * 上場廃止であるか
     */
    var isDelisting: Boolean

}
