package jp.ne.alravel.sasanqua.utils

interface PrefStore {
    fun getString(key: String): String?
    fun putString(key: String, value: String)
    fun encrypt(value: String): String
    fun decrypt(value: String): String
    /**
     * Read by PrefProperty instead of getString whenever its encrypted flag is set.
     */
    fun getSecureString(key: String): String?
    fun putSecureString(key: String, value: String)
    fun clear2()
}
