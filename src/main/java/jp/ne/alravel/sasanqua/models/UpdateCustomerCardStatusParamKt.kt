/*
 * Supplies a sample UpdateCustomerCardStatusParam set to the UPDATE action and ignores its
 * receiver. JvmName sets the Java facade class name.
 */
@file:JvmName("UpdateCustomerCardStatusParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateActionType

fun UpdateCustomerCardStatusParam.makeMockInstance():UpdateCustomerCardStatusParam{
    return UpdateCustomerCardStatusParam(
		customerCardUpdateActionType = CustomerCardUpdateActionType.UPDATE
    )
}
