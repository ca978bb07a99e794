/*
 * Holds an order warning's optional texts and link URL as an immutable Serializable value, with an
 * extension that builds a fixed sample instance.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class OrderWarning(
    val confirmText: String? = null,
    val explanationText: String? = null,
    val linkText: String? = null,
    val linkUrl: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver is ignored; each call returns a new instance with the same fixed texts and URL.
 */
fun OrderWarning.makeMockInstance(): OrderWarning = OrderWarning(
    confirmText = "当商品に関する詳細説明を確認しました。",
    explanationText = "以下をご確認の上、ご注文ください。",
    linkText = "当商品に関する詳細説明",
    linkUrl = "https://www.broker.example/onlineservice/inclusion_risk/01.html"
)
