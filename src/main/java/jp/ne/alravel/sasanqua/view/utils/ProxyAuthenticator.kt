/*
 * Keeps one proxy id and password encrypted by the key store manager and decrypts them on each
 * use. They either answer an OkHttp authentication challenge or go to a caller's handler.
 * setCredentials must run first; until then both paths do nothing.
 */
package jp.ne.alravel.sasanqua.view.utils

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.crypto.KeyStoreManager as KeystoreManager

class ProxyAuthenticator(override val kodein: Kodein) : KodeinAware, Authenticator {
  private val keyStoreManager: KeystoreManager by instance()
  private var encryptedId: String? = null
  private var encryptedPassword: String? = null

  /**
   * Returning null tells OkHttp not to retry; that happens when either value is unset or fails to
   * decrypt. Otherwise the failed request is rebuilt with a Basic Proxy-Authorization header made
   * from id:password.
   */
  override fun authenticate(route: Route?, response: Response): Request? {
    encryptedId?.let {
      val id = keyStoreManager.decrypt(it)
      encryptedPassword?.let {
        val password = keyStoreManager.decrypt(it)

        if (id != null && password != null) {
          val credential = Credentials.basic(id, password)
          return response.request.newBuilder().header("Proxy-Authorization", credential).build()
        }
        return null
      }
      return null
    }
    return null
  }

  fun withCredentials(handler: (id: String, password: String) -> Unit) {
    encryptedId?.let {
      val id = keyStoreManager.decrypt(it)
      encryptedPassword?.let {
        val password = keyStoreManager.decrypt(it)

        if (id != null && password != null) {
          // Skipped silently when either value is missing or cannot be decrypted.
          handler(id, password)
        }
      }
    }
  }

  /**
   * The stored credentials are the proxy's: only a challenge from the proxy host (http.proxyHost)
   * may be answered with them.
   */
  fun isProxy(host: String?): Boolean = host != null && host == System.getProperty("http.proxyHost")

  fun setCredentials(id: String, password: String) {
    encryptedId = keyStoreManager.encrypt(id)
    encryptedPassword = keyStoreManager.encrypt(password)
  }
}
