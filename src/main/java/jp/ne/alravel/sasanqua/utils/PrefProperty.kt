package jp.ne.alravel.sasanqua.utils

import kotlin.reflect.KProperty

abstract class PrefProperty<Value>(val accessor: PrefStore) {
    abstract val key: String
    /**
     * Selects the secure or plain store calls for both read and write, so a value is read back the
     * same way it was written.
     */
    var encrypted = false

    fun read(): Value {
        val raw = if (encrypted) accessor.getSecureString(key) else accessor.getString(key)
        return parse(raw)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Value {
        return read()
    }

    fun write(newValue: Value) {
        val formatted = format(newValue)
        if (encrypted) {
            accessor.putSecureString(key, formatted)
        } else {
            accessor.putString(key, formatted)
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Value) {
        return write(newValue)
    }

    /*
     * The other names callers read and write a setting by.
     */
    val value: Value
        get() = read()

    fun get(): Value = read()

    fun load(): Value = read()

    fun save(newValue: Value) = write(newValue)

    fun set(newValue: Value) = write(newValue)

    fun accept(newValue: Value) = write(newValue)

    /** Writing as a subject would be fed, for screens that push the setting like a stream. */
    fun onNext(newValue: Value) = write(newValue)

    fun toValue(): Value = read()

    /**
     * May receive null from the store; each subclass decides what null maps to.
     */
    abstract fun parse(string: String?): Value
    abstract fun format(value: Value): String
}
