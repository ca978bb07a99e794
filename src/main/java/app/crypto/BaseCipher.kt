/*
 * Base for the keystore ciphers that holds the alias and algorithm name, loads the Android
 * keystore and wraps the subclasses' object methods as Base64 string encrypt and decrypt.
 */
package app.crypto

import android.content.Context
import java.io.Serializable
import java.security.KeyStore

abstract class BaseCipher(
    protected val context: Context,
    protected val keyAlias: String,
    val algorithm: String
) {
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")

    init {
        // The Android keystore must be loaded with a null parameter before any alias lookup.
        keyStore.load(null)
    }

    protected companion object {}

    abstract fun decryptToObject(data: ByteArray): Any

    fun decrypt(text: String): String = decryptToObject(text.decodeBase64) as String

    abstract fun encryptObject(obj: Serializable): ByteArray

    fun encrypt(text: String): String = encryptObject(text).encodeBase64
}
