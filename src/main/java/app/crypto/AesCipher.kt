/*
 * Encrypts and decrypts Serializable objects with an AES key kept in the Android keystore under
 * keyAlias, using CBC with PKCS#7 padding. encryptObject serializes the object, encrypts it and
 * serializes an EncryptedData holding the algorithm name, ciphertext and IV, and decryptToObject
 * reverses that path. The key getter reads the stored key or generates one, so no setup call is
 * needed first.
 */
package app.crypto

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.Serializable
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import simplex.laguna.util.environment.EncryptedData

/**
 * KeyGenParameterSpec and keystore AES keys need API 23.
 */
@TargetApi(Build.VERSION_CODES.M)
class AesCipher(context: Context, keyAlias: String) : BaseCipher(context, keyAlias, "AES") {
    private companion object {}

    /**
     * Every read generates a new key under keyAlias, and the spec permits only CBC with PKCS#7
     * padding, so the cipher strings below must match it.
     */
    private val createKey: SecretKey get() {
        val keyGenerator =
            KeyGenerator.getInstance(algorithm, "AndroidKeyStore")
        val parameterSpec = KeyGenParameterSpec
            .Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build()
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    private val key: Key get() =
        if (keyStore.containsAlias(keyAlias)) {
            val key = keyStore.getKey(keyAlias, null)
            // if the stored key does not use the AES algorithm
            if (key.algorithm != algorithm)
                // create an AES key and use it instead
                createKey
            else
                key
        } else {
            createKey
        }

    override fun decryptToObject(data: ByteArray): Any {
        val dataClear = data.deserialize as EncryptedData
        require (dataClear.algorithm == algorithm ) { "invalid algorithm=${dataClear.algorithm}" }
        val algorithmParameter = "$algorithm/CBC/PKCS7Padding"
        val cipher = Cipher.getInstance(algorithmParameter)
        // The IV saved at encryption time must be supplied, because CBC decryption with another IV
        // garbles the first block.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(dataClear.iv))
        val response = cipher.doFinal(dataClear.encryptedData)
        return response.deserialize
    }

    override fun encryptObject(obj: Serializable): ByteArray {
        val algorithmParameter = "$algorithm/CBC/PKCS7Padding"
        val cipher = Cipher.getInstance(algorithmParameter)
        val key = key
        // No IV is passed because keystore keys require randomized encryption by default, so the
        // provider picks a random IV, which is read back afterwards from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#7 pads up to the next 16-byte block, so a 20-byte serialized object yields 32 bytes
        // of ciphertext and a 32-byte one yields 48.
        val encrypted = cipher.doFinal(obj.serialize)
        val iv = cipher.iv
        return EncryptedData(algorithm, encrypted, iv).serialize
    }
}
