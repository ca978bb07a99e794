/*
 * Serializable request model that carries a single required action type for changing a customer
 * card's status.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateActionType

data class UpdateCustomerCardStatusParam(

    /**
     * 顧客カード更新アクションタイプ
     */
    val customerCardUpdateActionType: CustomerCardUpdateActionType

) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
