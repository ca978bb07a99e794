/*
 * Encrypts objects with the public key and decrypts them with the private key of an RSA pair held
 * in the Android keystore under keyAlias, using PKCS#1 v1.5 padding. The ciphertext goes into an
 * EncryptedData without an IV, and that wrapper is serialized again. When no certificate exists
 * for the alias, the key getters generate a pair through buildKeyPairSpec, so callers need no
 * setup.
 */
package app.crypto

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import java.io.Serializable
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import simplex.laguna.util.environment.EncryptedData

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class RsaCipher(context: Context, keyAlias: String) : BaseCipher(context, keyAlias, "RSA") {
    private companion object {}

    private val createKeyPair: KeyPair get() {
        val keyPairGenerator =
            KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore")
        keyPairGenerator.initialize(buildKeyPairSpec())
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * A certificate under the alias is taken as proof that a pair exists, and without one a fresh
     * pair is generated.
     */
    private val privateKey: PrivateKey get() = if (keyStore.getCertificate(keyAlias) != null) {
        val privateKey: PrivateKey = keyStore.getKey(keyAlias, null) as PrivateKey
        if (privateKey.algorithm != algorithm)
            createKeyPair.private
        else
            privateKey
    } else {
        createKeyPair.private
    }

    private val publicKey: PublicKey get() {
        val certificate = keyStore.getCertificate(keyAlias)
        return if (certificate != null) {
            val publicKey = certificate.publicKey
            if (publicKey.algorithm != algorithm)
                createKeyPair.public
            else
                publicKey
        } else {
            createKeyPair.public
        }
    }

    /**
     * The self-signed certificate gets the subject CN=<alias>, the fixed serial 100000 and a
     * validity running from now until 100 years later.
     */
    private fun buildKeyPairSpec(): KeyPairGeneratorSpec {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 100)
        return KeyPairGeneratorSpec.Builder(context).apply {
            setAlias(keyAlias)
            setSubject(X500Principal("CN=$keyAlias"))
            setSerialNumber(BigInteger.valueOf(100_000))
            setStartDate(startDate.time)
            setEndDate(endDate.time)
        }.build()
    }

    override fun decryptToObject(data: ByteArray): Any {
        val dataClear = data.deserialize as EncryptedData
        require (dataClear.algorithm == algorithm ) { "invalid algorithm=${dataClear.algorithm}" }
        // ECB with RSA encrypts a single block, so no IV is involved.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        val response = cipher.doFinal(dataClear.encryptedData)
        return response.deserialize
    }

    override fun encryptObject(obj: Serializable): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // PKCS#1 v1.5 padding limits the input to the modulus size minus 11 bytes, which is 245
        // bytes for a 2048-bit key, and a larger serialized object makes doFinal throw.
        val encryptedValue = cipher.doFinal(obj.serialize)
        return EncryptedData(algorithm, encryptedValue).serialize
    }
}
