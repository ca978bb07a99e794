/*
 * Stores a flag as text: null is written as an empty string, and reading gives true only for
 * "true", ignoring case.
 */
package jp.ne.alravel.sasanqua.utils

class BooleanPref(accessor: PrefStore, override val key: String) : PrefProperty<Boolean?>(accessor) {
    override fun parse(string: String?): Boolean? {
        return string?.toBoolean()
    }

    override fun format(value: Boolean?): String {
        return "${value ?: ""}"
    }
}
