package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * モデルの共通インターフェース。画面間で受け渡せるよう直列化可能とする。
 * primaryKey は同一性の判定に使うキーで、既定ではインスタンス自身。
 */
interface Model : Serializable {
    /**
     * Models with their own id override this; otherwise the whole instance is the key.
     */
    val primaryKey: Any
        get() = this
}
