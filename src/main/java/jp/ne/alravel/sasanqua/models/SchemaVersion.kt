/*
 * Wraps one mutable version number as a Model keyed by that number; copyTo overwrites another
 * instance's version with this one's.
 */
package jp.ne.alravel.sasanqua.models

/**
 * スキーマバージョン
 */
data class SchemaVersion(
    /** スキーマバージョン */
    var version: Int
) : Model, Copyable<SchemaVersion> {

    companion object {
        private const val serialVersionUID = 1L
    }

    override fun copyTo(model: SchemaVersion) {
        model.version = version
    }

    override val primaryKey: Any
        get() = version
}
