/*
 * Stores text encrypted by the store's encrypt and decrypts it on read; null, or an encrypt result
 * of null, is written as an empty string.
 */
package jp.ne.alravel.sasanqua.utils

class StringPref(accessor: PrefStore, override val key: String) : PrefProperty<String?>(accessor) {
    override fun parse(string: String?): String? {
        return string?.let { accessor.decrypt(it) }
    }

    override fun format(value: String?): String {
        if (value != null) {
            return accessor.encrypt(value).orEmpty()
        }
        return ""
    }
}
