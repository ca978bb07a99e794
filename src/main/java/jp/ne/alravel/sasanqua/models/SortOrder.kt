package jp.ne.alravel.sasanqua.models

/**
 * 昇順・降順
 *
 * @property prefix キーのプレフィックス
 */
enum class SortOrder(
    val prefix: String,
) {
    /**
     * 昇順
     */
    ASC("A_"),

    /**
     * 降順
     */
    DESC("D_"),
    /**
     * Prefixes must stay distinct, because parsing takes the first enum whose prefix matches.
     */
    ;

    /**
     * 昇順か
     */
    fun isAsc() = this == ASC

    /**
     * 降順か
     */
    fun isDesc() = this == DESC
}
