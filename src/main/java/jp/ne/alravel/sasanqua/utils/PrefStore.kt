package jp.ne.alravel.sasanqua.utils

/**
 * Secure strings have their own get, put and clear, kept apart from plain strings.
 */
interface PrefStore {
	fun getString(key: String): String?
	fun putString(key:String, value: String?)
	/**
	 * Read by PrefProperty instead of getString whenever its encrypted flag is set.
	 */
	fun getSecureString(key: String) :String?
	fun putSecureString(key: String, value: String?)
	fun encrypt(string: String): String
	fun decrypt(string: String): String
	fun clearSecureStrings()
	/**
	 * The settings repository clears the store under this name; it is clearSecureStrings.
	 */
	fun clear2() = clearSecureStrings()
}
