/*
 * Thirteen product categories, each carrying a rawValue identical to its constant name. The
 * companion object is the ValueConverter for this type: encode writes rawValue and decode looks it
 * up again, so every constant survives a round trip.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 商品分類 */
enum class ProductType(val rawValue: kotlin.String) {
    /** 国内株式 */
    DOMESTIC_STOCKS("DOMESTIC_STOCKS"),
    /** 国内債券 */
    DOMESTIC_BONDS("DOMESTIC_BONDS"),
    /** 国内投資信託 */
    DOMESTIC_INVESTMENT("DOMESTIC_INVESTMENT"),
    /** 外国株式 */
    FOREIGN_STOCKS("FOREIGN_STOCKS"),
    /** 外国債券 */
    FOREIGN_BONDS("FOREIGN_BONDS"),
    /** 外国投資信託 */
    FOREIGN_INVESTMENT("FOREIGN_INVESTMENT"),
    /** 預り金・MRF */
    DEPOSIT_MRF("DEPOSIT_MRF"),
    /** 投資一任 */
    INVESTMENT_DISCRETION("INVESTMENT_DISCRETION"),
    /** 保険 */
    INSURANCE("INSURANCE"),
    /** クラス株式 */
    CLASS_SHARES("CLASS_SHARES"),
    /** 株貸借 */
    STOCK_LENDING("STOCK_LENDING"),
    /** 信用 */
    MARGIN("MARGIN"),
    /** 先物・オプション */
    FUTURE_OPTION("FUTURE_OPTION")
    ;

    companion object : ValueConverter<ProductType> {
        override fun decode(value: Any?): ProductType? {
            if (value == null) {
                return null
            }

            // Linear scan in declaration order over a fresh values() array; since each rawValue is
            // distinct, at most one constant matches.
            return ProductType.values().find { it.rawValue == value }
        }

        override fun encode(value: ProductType): String {
            return value.rawValue
        }
    }
}
