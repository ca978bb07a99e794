/*
 * Collects fields declared on a class and on every superclass, subclass fields first, stopping at
 * Object or when no superclass remains.
 */
package app.util

import java.lang.reflect.Field

fun Class<*>.getAllDeclaredFields(): Array<Field> {
    val declaredFields: Array<Field> = this.declaredFields
    val superClassFields: Array<Field> = if (this == Any::class.java || this.superclass == null) {
        arrayOf()
    }
    else {
        this.superclass.getAllDeclaredFields()
    }
    return declaredFields + superClassFields
}
