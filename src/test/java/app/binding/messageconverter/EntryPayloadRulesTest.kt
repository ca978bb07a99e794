/*
 * Checks that push payload bundles and links are turned into typed messages, or into null when a
 * field, type or exact URI part does not match. One LoginSessionManager is shared by every
 * converter, so each message records whether it was converted before or after sign-in.
 */
package app.binding.messageconverter

import android.net.Uri
import android.os.Bundle
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.enums.NotificationContractTradeType
import jp.ne.alravel.sasanqua.messaging.ArticleMessage
import jp.ne.alravel.sasanqua.messaging.ContractTradeMessage
import jp.ne.alravel.sasanqua.messaging.LoginSyncMessage
import jp.ne.alravel.sasanqua.messaging.OnlinePlusNoticeMessage
import jp.ne.alravel.sasanqua.messaging.ReportMessage
import jp.ne.alravel.sasanqua.messaging.UrlMessage
import jp.ne.alravel.sasanqua.service.DeepLinkParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules by which a push payload or a link becomes the message of a screen, and what opens nothing. */
@RunWith(RobolectricTestRunner::class)
class EntryPayloadRulesTest {

    /**
     * This is shared state: once markLoggedIn runs below, every later conversion in the test sees
     * a signed-in session.
     */
    private val session = LoginSessionManager()

    /**
     * Every field is put in as a string extra, since the payloads under test are all
     * string-valued.
     */
    private fun payload(vararg fields: Pair<String, String>) = Bundle().apply { fields.forEach { putString(it.first, it.second) } }

    @Test
    fun aPushPayloadNeedsItsTypeAndFieldsAndRemembersWhetherTheUserWasSignedIn() {
        val converter = CompositeBundleConverter(
            listOf(ContractBundleConverter(session), FollowBundleConverter(session), PriceAlertBundleConverter(session),
                OnlinePlusBundleConverter(session), AnnouncementBundleConverter(session))
        )
        val contract = converter.convert(payload("notificationType" to "CONTRACT", "tradeType" to "MARGIN_NEW_ORDER", "orderAcceptNo" to "A1"))
        assertEquals(NotificationContractTradeType.MARGIN_NEW_ORDER, (contract as ContractTradeMessage).tradeType)
        // True because markLoggedIn has not been called yet at this point.
        assertTrue(contract.sentBeforeLogin)
        // An online-service notice without its id only opens its page.
        val page = converter.convert(payload("notificationType" to "ONLINE_PLUS", "kind" to "LETTER", "redirectUrl" to "https://example.com/letter"))
        assertEquals("https://example.com/letter", (page as UrlMessage).url)
        // From here on, converted messages report sentBeforeLogin as false.
        session.markLoggedIn()
        val notice = converter.convert(payload("notificationType" to "ONLINE_PLUS", "kind" to "LETTER", "redirectUrl" to "u", "noticeId" to "N1"))
        assertFalse((notice as OnlinePlusNoticeMessage).sentBeforeLogin)

        // A contract payload without orderAcceptNo yields no message.
        assertNull(converter.convert(payload("notificationType" to "CONTRACT", "tradeType" to "STOCK_ORDER")))
        // The trade type must name a known NotificationContractTradeType. Having an accept number
        // alone is not enough.
        assertNull(converter.convert(payload("notificationType" to "CONTRACT", "tradeType" to "NO_SUCH_TRADE", "orderAcceptNo" to "A1")))
        // A type with none of its fields converts to null.
        assertNull(converter.convert(payload("notificationType" to "FOLLOW")))
        // An unknown notificationType gives null even when other fields are present.
        assertNull(converter.convert(payload("notificationType" to "NO_SUCH_TYPE", "code" to "7203")))
    }

    @Test
    fun aLinkMustMatchItsSchemeHostAndPathExactly() {
        val converter = CompositeUriConverter(
            listOf(WeeklyLetterUriConverter(session), AssetUriConverter(session), ReportUriConverter(session), ArticleUriConverter(session))
        )
        // The report id is read from the id query parameter once scheme, host and path all match.
        val report = converter.convert(Uri.parse("com.example.securitiesapp://portal.securities.example/report?id=R1"))
        assertEquals("R1", (report as ReportMessage).reportId)
        assertEquals("A1", (converter.convert(Uri.parse("com.example.securitiesapp://portal.securities.example/article?id=A1")) as ArticleMessage).articleId)
        assertTrue(converter.convert(Uri.parse("https://securitiesapp.link.example/asset?tab=stock")) is LoginSyncMessage)

        // A trailing slash on the path gives null, so the path is compared whole.
        assertNull(converter.convert(Uri.parse("com.example.securitiesapp://portal.securities.example/report/?id=R1")))
        // An article link with no id query gives null.
        assertNull(converter.convert(Uri.parse("com.example.securitiesapp://portal.securities.example/article")))
        // The asset link matches only on https; the same host over http gives null.
        assertNull(converter.convert(Uri.parse("http://securitiesapp.link.example/asset")))

        // In-content links of the articles: only the app's own scheme, host and exact path give an id.
        assertEquals("N1", DeepLinkParser.getNewsId(Uri.parse("fintos://app/news?id=N1")))
        assertEquals("R1", DeepLinkParser.getReportId(Uri.parse("fintos://app/report?id=R1")))
        // Each getter accepts only its own path, so a news link gives no report id.
        assertNull(DeepLinkParser.getReportId(Uri.parse("fintos://app/news?id=N1")))
        // The app's own scheme is required, so the same host and path over https gives no id.
        assertNull(DeepLinkParser.getNewsId(Uri.parse("https://app/news?id=N1")))
    }
}
