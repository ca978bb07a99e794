/*
 * Property delegate that holds its value through a WeakReference, so reads turn null once the
 * object is collected. Assigning null drops the reference instead of wrapping null.
 */
package jp.ne.alravel.sasanqua.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * 値を弱参照で保持するdelegate.
 */
class WeakReferenceDelegate<T>(value: T? = null) {
    private var reference: WeakReference<T>? = value?.let { WeakReference<T>(it) }

    fun get(): T? = reference?.get()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = get()

    fun set(v: T?) {
        reference = v?.let { WeakReference<T>(it) }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        set(value)
    }
}
