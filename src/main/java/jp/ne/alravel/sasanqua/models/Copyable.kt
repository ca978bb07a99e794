package jp.ne.alravel.sasanqua.models

/**
 * cloneインターフェース
 */
interface Copyable<T> {
    /**
     * 自身を指定されたオブジェクトへ複製
     */
    fun copyTo(model: T)
}
