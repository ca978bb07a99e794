/*
 * Turns scanned QR text into a stored one-time password entry, or shows an alert when the text is
 * not usable. handleScannedCode parses the text as a URI and requires a path, issuer and secret
 * parameters, and acceptance by OneTimePassword. It then appends a new entry to the repository
 * list, which is read, copied, extended and written back as a whole.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.qrcode

import android.content.Context
import android.net.Uri
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePassword
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator
import java.net.URLDecoder

class OneTimePasswordQrcodePresenter(
    private val router: Navigator?,
    override val kodein: Kodein,
    private val context: Context?,
) : KodeinAware {
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * ワンタイムパスワード情報を追加保存します
     */
    private fun addOneTimePassword(secret: String, id: String) {
        // Copies the current list, appends one entry and assigns a read-only copy back. Duplicates
        // are not checked, so scanning the same code twice adds two entries.
        val addedOneTimePassword =
            applicationPropertyRepository.oneTimePasswordInfoList.toMutableList().apply {
                this.add(
                    OneTimePasswordInfo(secret, id)
                )
            }.toList()
        applicationPropertyRepository.oneTimePasswordInfoList = addedOneTimePassword
    }

    /**
     * QRコードから追加対象のワンタイムパスワードの情報を抽出して登録します。
     * URLの解析に失敗したり、ワンタイムパスワードとして利用できない場合は登録されません。
     * これらの場合はアラートダイアログが表示されます。
     *
     * @param code QRコード値の文字列
     * @return 抽出に成功したら true
     */
    fun handleScannedCode(code: String): Boolean {
        val uri = Uri.parse(code)
        val id = uri.path
        val issuer = uri.getQueryParameter("issuer")
        val secret = uri.getQueryParameter("secret")

        // 検知したURLが形式として合致し、かつワンタイムパスワードのURLになっているかの判定
        return if (id != null && issuer != null && secret != null && isOneTimePasswordUri(code)) {

            addOneTimePassword(
                secret,
                "$issuer(${id.drop(1)})"
            )
            true
        } else {
            // ワンタイムパスワードとして利用できないURLの場合、アラート出して終了
            router?.showAlert(
                title = context?.getString(R.string.M0073) ?: "",
                message = (context?.getString(R.string.M0070)
                    ?.replace("「」", "「${runCatching { URLDecoder.decode(code, "UTF-8") }.getOrDefault(code)}」")
                    ?: ""
                    )
            )
            false
        }
    }

    /**
     * ワンタイムパスワードのURL形式かを判定します
     */
    private fun isOneTimePasswordUri(code: String): Boolean {
        return OneTimePassword.isOneTimePasswordUri(code)
    }
}
