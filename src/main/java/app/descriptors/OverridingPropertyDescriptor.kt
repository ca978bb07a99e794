/*
 * Builds a property descriptor of kind DECLARATION for an overriding property. The owner, the
 * getter's visibility and its j() and h() results, and the overridden property's name are passed
 * to LeftAxisFormatter. The mutability flag there is true only when a setter is supplied.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.i0_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2

internal class OverridingPropertyDescriptor(
  ownerDescriptor: d_2,
  getterMethod: m0_2,
  setterMethod: m0_2?,
  overriddenProperty: i0_2
) : LeftAxisFormatter(
  ownerDescriptor,
  e_2.l.b(),
  getterMethod.j(),
  getterMethod.getVisibility(),
  setterMethod != null,
  overriddenProperty.getName(),
  getterMethod.h(),
  null,
  CallableMemberDescriptor.Kind.DECLARATION,
  false,
  null
)
