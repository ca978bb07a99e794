/*
 * Serializable pair of an algorithm name and encrypted bytes. The iv stays empty unless the
 * secondary constructor supplies it.
 */
package simplex.laguna.util.environment

import java.io.Serializable

class EncryptedData(val algorithm: String, val encryptedData: ByteArray) : Serializable {
    var iv = byteArrayOf()

    constructor(algorithm: String, encryptedData: ByteArray, iv: ByteArray) : this(algorithm, encryptedData) {
        this.iv = iv
    }

}
