/*
 * Distinguishes the two article types and converts them through ValueConverter, with encode
 * writing rawValue and decode reversing it.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ArticleType(val rawValue: String) {
    NEW_ARTICLES("NEW_ARTICLES"),
    INVESTMENT_DECISION("INVESTMENT_DECISION");

    companion object : ValueConverter<ArticleType> {
        /**
         * A null or unrecognised input gives null, where Kotlin's valueOf would throw instead.
         */
        override fun decode(value: Any?): ArticleType? {
            if (value == null) {
                return null
            }
            var articleType: ArticleType? = null
            values().forEach {
                if (it.rawValue == value) {
                    articleType = it
                    return@forEach
                }
            }
            return articleType
        }

        override fun encode(value: ArticleType): String = value.rawValue
    }
}
