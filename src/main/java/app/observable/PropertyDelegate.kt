/*
 * Declares the getValue and setValue operators Kotlin needs for a read-write "by" delegate.
 */
package app.observable

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
