/*
 * Chooses a cipher per call: encrypt always uses defaultAlgorithm, while decrypt uses the
 * algorithm recorded in the payload, so text written by either cipher goes back to that cipher.
 * Both methods log the error and return null instead of throwing.
 */
package app.crypto

import android.content.Context
import simplex.laguna.util.environment.EncryptedData
import tuple.Logger

class KeyStoreManager(private val context: Context, private val keyStoreAlias: String) {
    private val defaultAlgorithm: String
    init {
        Logger.debug("KeystoreManager", "primaryAlgorithm=RSA")
        defaultAlgorithm = "AES"
    }

    /**
     * A new cipher is built on every call, and building it loads the keystore again.
     */
    private fun createCipher(algorithm: String) = when (algorithm) {
        "RSA" -> RsaCipher(context, keyStoreAlias)
        "AES" -> AesCipher(context, keyStoreAlias)
        else -> throw IllegalArgumentException("unknown algorithm=$algorithm")
    }

    fun decrypt(text: String): String? {
        return try {
            // The text is decoded here only to read its algorithm, and the chosen cipher decodes
            // the full text again.
            val dataClear = text.decodeBase64.deserialize as EncryptedData
            createCipher(dataClear.algorithm).decrypt(text)
        } catch (e: Exception) {
            Logger.error("KeystoreManager", "failed to decrypt", e)
            null
        }
    }

    fun encrypt(text: String): String? {
        return try {
            createCipher(defaultAlgorithm).encrypt(text)
        } catch (e: Exception) {
            Logger.error("KeystoreManager", "failed to encrypt", e)
            null
        }
    }
}
