/*
 * Serializable channel type and token pair, both required, plus a mock factory.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ChannelType

data class RegisterPushTokenParam(
    val channelType: ChannelType,
    val token: String
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * テスト用Mockインスタンス生成
 */
fun RegisterPushTokenParam.makeMockInstance() : RegisterPushTokenParam {
    // The receiver is unused; the mock always pairs ChannelType.IOS with a placeholder token.
    return RegisterPushTokenParam(
        channelType = ChannelType.IOS,
        token = "xxx"
    )
}
