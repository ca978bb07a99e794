/*
 * Registers a JCA provider named "AndroidKeyStore" with three services. Store reads key entries
 * from a process-wide map. AesKeys generates 256-bit AES keys and files each one in that map under
 * the alias from its init spec. AesCbc forwards every call to a SunJCE AES/CBC/PKCS5Padding
 * cipher. install() must run before anything asks for these services by name.
 */
package jp.ne.alravel.sasanqua.app

import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the device's "AndroidKeyStore", which Robolectric lacks: AES keys generated under a
 * KeyGenParameterSpec alias are kept in memory, and "AES/CBC/PKCS7Padding" is AES/CBC with PKCS#5
 * padding, the same thing for 16-byte blocks. Only what app.crypto.AesCipher calls.
 */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "stand-in for the device keystore") {
    init {
        // The JCA creates each service by its class name, through the class's no-argument
        // constructor.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesKeys::class.java.name)
        put("Cipher.AES/CBC/PKCS7Padding", AesCbc::class.java.name)
    }

    companion object {
        /**
         * The map is shared by every Store and AesKeys instance. An entry lasts until
         * engineDeleteEntry removes it.
         */
        private val keys = Collections.synchronizedMap(mutableMapOf<String, Key>())

        fun install() {
            // Inserting at position 1 puts this provider first in the preference order. The null
            // check makes every later call do nothing.
            if (Security.getProvider("AndroidKeyStore") == null) Security.insertProviderAt(AndroidKeyStoreStandIn(), 1)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * The date returned is the time of the query, not the time the key was stored.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        /**
         * The certificate chain is dropped; only the key is kept.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * The aliases are copied into a list, so the enumeration does not change when keys are
         * added or removed later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Loading and storing do nothing, so KeyStore.load(null) succeeds and keys exist only in
         * the map.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesKeys : KeyGeneratorSpi() {
        private var alias: String? = null
        private var random = SecureRandom()

        /**
         * A null random keeps the SecureRandom already held.
         */
        override fun engineInit(random: SecureRandom?) { random?.let { this.random = it } }
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Read by name: the spec may come from another sandbox class loader than this provider.
            alias = params?.javaClass?.getMethod("getKeystoreAlias")?.invoke(params) as String?
            engineInit(random)
        }
        /**
         * The requested key size is ignored, so every key is 32 bytes long.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also(random::nextBytes), "AES").also { key -> alias?.let { keys[it] = key } }
    }

    class AesCbc : CipherSpi() {
        /**
         * The delegate is always taken from SunJCE, and this throws if that provider is not
         * installed.
         */
        private val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE")

        /**
         * Requested modes and paddings are ignored; the delegate is always CBC with PKCS#5
         * padding.
         */
        override fun engineSetMode(mode: String?) {}
        override fun engineSetPadding(padding: String?) {}
        override fun engineGetBlockSize() = cipher.blockSize
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        /**
         * When encrypting is initialised without an IV, the delegate generates one, and this
         * returns it.
         */
        override fun engineGetIV(): ByteArray? = cipher.iv
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, key, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = cipher.init(opmode, key, params, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) = cipher.init(opmode, key, params, random)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outputOffset: Int) =
            cipher.update(input, offset, len, output, outputOffset)
        /**
         * In encrypt mode, padding rounds the output up to the next whole 16-byte block. For
         * example, 20 bytes of input give 32 bytes of output, and 16 bytes give 32.
         */
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outputOffset: Int) =
            cipher.doFinal(input, offset, len, output, outputOffset)
    }
}
