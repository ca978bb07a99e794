/*
 * Key-value property store backed by a DAO, with an in-memory cache for plain strings. Secure
 * strings live in a separate in-memory map that never reaches the DAO. Reads of plain strings go
 * through getOrCompute, which fills the cache. putString writes to the DAO and then drops the
 * cached entry, so the next read reloads it.
 */
package jp.ne.alravel.sasanqua.utils

import java.util.concurrent.ConcurrentHashMap
import jp.ne.alravel.sasanqua.dao.db.ApplicationPropertyDao
import jp.ne.alravel.sasanqua.models.ApplicationProperty
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.util.cache.Cache
import app.crypto.KeyStoreManager

class ApplicationPropertyAccessorImpl(
		override val kodein: Kodein
) : PrefStore, KodeinAware, Cache {
	private val dao: ApplicationPropertyDao by newInstance { ApplicationPropertyDao(kodein) }
	private val keystoreManager: KeyStoreManager by instance()
	private val valueCache = ConcurrentHashMap<String, Any>()
	private val overrides = ConcurrentHashMap<String, String>()
	
	/**
	 * Null results are not cached, so a missing key is read from the DAO again on every call.
	 */
	private fun getOrCompute(key: String, compute: () -> Any? ): Any? {
		var result: Any? = valueCache[key]
		if (result == null) {
			result = compute()
			result?.let {
				valueCache[key] = it
			}?:run {
				valueCache.remove(key)
			}
		}
		return result
	}

	override fun getString(key: String): String? {
		return getOrCompute(key) {
			readFromDao(key)
		} as? String
	}

	override fun getSecureString(key: String): String? {
		return overrides[key]
	}
	
	override fun putSecureString(key: String, value: String?) {
		value
				?.let { overrides[key] = it }
				?:run { overrides.remove(key) }
				
	}

	override fun putString(key: String, value: String?) {
		val property = ApplicationProperty(key)
		property.value = value
		dao.insertOrUpdate(property)
		// Invalidate after the write; without this, getString would keep returning the old cached
		// value.
		valueCache.remove(key)
	}


	/**
	 * A value the key store cannot encrypt or decrypt comes back as an empty string.
	 */
	override fun encrypt(string: String): String {
		return keystoreManager.encrypt(string).orEmpty()
	}

	override fun decrypt(string: String): String {
		return keystoreManager.decrypt(string).orEmpty()
	}

	private fun readFromDao(key: String): String? {
		return dao.findByKeys(key)?.value
	}

	override fun clearSecureStrings() {
		overrides.clear()
	}

	/**
	 * Empties only the plain-string cache; secure strings stay until clearSecureStrings is called.
	 */
	override fun clear() {
		this.valueCache.clear()
	}

	var tradePin: String? by StringPref(
			accessor = this,
			key = "tradePin"
	).apply { encrypted = true }
}
