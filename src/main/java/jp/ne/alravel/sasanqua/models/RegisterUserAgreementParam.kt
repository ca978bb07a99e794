/*
 * Serializable wrapper around a single required version string, plus a mock factory.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class RegisterUserAgreementParam(
    val version: String
)  : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * テスト用Mockインスタンス生成
 */
fun RegisterUserAgreementParam.makeMockInstance() : RegisterUserAgreementParam {
    // Ignores the receiver and returns version 1.1.0 on every call.
    return RegisterUserAgreementParam(
        version = "1.1.0"
    )
}
