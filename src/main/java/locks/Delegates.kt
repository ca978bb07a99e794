/*
 * Lets ProxyCredentialProvider and TabViewUi act as by-delegates; each read calls invoke().
 */
package locks

import kotlin.reflect.KProperty

operator fun <T> ProxyCredentialProvider<T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()

operator fun <T> TabViewUi<T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()
