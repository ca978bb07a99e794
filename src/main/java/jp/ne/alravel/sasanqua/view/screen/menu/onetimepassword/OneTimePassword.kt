/*
 * Computes six-digit time-based one-time passwords. The Base32 secret is decoded, the time in
 * seconds is cut into 30-second steps, and each step is signed with HMAC-SHA1. Four bytes of the
 * digest then become the digits. On any failure, callers get an empty string or false instead.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import java.nio.ByteBuffer

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.experimental.and
import kotlin.math.pow
import org.apache.commons.codec.binary.Base32

class OneTimePassword {
    companion object {
        private fun decodeKey(key: String): ByteArray {
            return key.toByteArray().let { Base32().decode(it) }
        }

        private fun computeHotp(counter: Long, secret: ByteArray): String {
            val C = ByteBuffer.allocate(Long.SIZE_BYTES).putLong(0, counter)
            val mac = Mac.getInstance("HmacSHA1").apply {
                init(SecretKeySpec(secret, "RAW"))
            }
            val digest = mac.doFinal(C.array())
            // Dynamic truncation: the low 4 bits of the last byte select the offset
            val offset = digest.last() and 0xf
            val rawCode = ByteBuffer.allocate(Int.SIZE_BYTES)
            for (i in 0 until Int.SIZE_BYTES) {
                rawCode.put(i, digest[i + offset])
            }
            // Clearing the top bit keeps the 31-bit value non-negative, so the modulo below never
            // yields a minus sign.
            rawCode.put(0, (rawCode.get(0).toInt() and 0x7f).toByte())
            val otpDigits = 6
            val rawInt = rawCode.int
            // Keeps the last six decimal digits and left-pads them with zeros, so a remainder of
            // 42 becomes 000042.
            return (rawInt % (10.0).pow(otpDigits).toInt()).toString().padStart(otpDigits, '0')
        }

        /**
         * A time of 89 s gives step 2 and 90 s gives step 3, so codes change only at 30-second
         * boundaries.
         */
        private fun currentCounter() = currentTimeSeconds() / 30

        fun isValid(key: String): Boolean {
            return try {
                // The code is thrown away; only whether decoding and signing finish without an
                // exception matters.
                computeHotp(currentCounter(), decodeKey(key)); true
            } catch (e: Exception) {
                false
            }
        }

        fun generateCode(key: String, timeStamp: Long?): String {
                return try {
                    if (timeStamp != null) {
                    // A given timestamp uses the same 30-second step as currentCounter; any
                    // exception yields an empty string.
                    computeHotp(timeStamp / 30, decodeKey(key))
                }else {
                    computeHotp(currentCounter(), decodeKey(key))
                }
                } catch (e: Exception) {
                    ""
                }

        }

        fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

        /**
         * A time-based one-time password URI, "otpauth://totp/label?secret=...", whose secret is a
         * key this class can use.
         */
        fun isOneTimePasswordUri(uri: String): Boolean {
            val parsed = runCatching { java.net.URI(uri) }.getOrNull() ?: return false
            if (!parsed.scheme.equals("otpauth", ignoreCase = true) || !parsed.host.equals("totp", ignoreCase = true)) {
                return false
            }
            val secret = parsed.rawQuery?.split("&")
                ?.map { it.split("=", limit = 2) }
                ?.firstOrNull { it.size == 2 && it[0] == "secret" }
                ?.get(1)
                ?: return false
            return isValid(secret)
        }
    }
}
