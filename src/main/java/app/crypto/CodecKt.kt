/*
 * Converts between Java object serialization and Base64 text; the ciphers serialize, encrypt,
 * serialize the wrapper and encode, and decrypt in the reverse order.
 */
package app.crypto

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

val String.decodeBase64: ByteArray get() = Base64.decode(this, Base64.DEFAULT)

val ByteArray.deserialize: Any get() = ObjectInputStream(ByteArrayInputStream(this)).use {
    stream -> stream.readObject()
}

/**
 * DEFAULT breaks the output into lines, and decodeBase64 accepts those line breaks on the way
 * back.
 */
val ByteArray.encodeBase64: String get() = Base64.encodeToString(this, Base64.DEFAULT)

val Any.serialize: ByteArray get() {
    val outputStream = ByteArrayOutputStream()
    return ObjectOutputStream(outputStream).use {
        stream -> stream.writeObject(this)
        outputStream.toByteArray()
    }
}
