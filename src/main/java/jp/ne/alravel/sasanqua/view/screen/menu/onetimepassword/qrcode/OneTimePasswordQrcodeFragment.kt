/*
 * Opens a QR-only scanner when the fragment first resumes and passes any scanned text to the
 * presenter, which either stores it or shows an alert. A flag saved in the instance state records
 * that the scanner has been launched. When the fragment resumes after the scan, or is recreated,
 * it pops itself off the back stack instead of scanning again. Creating the view passes the
 * current login state to showWithLogin.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.qrcode

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class OneTimePasswordQrcodeFragment : BaseModalFragment(), FragmentViewBinder<OneTimePasswordQrcodeFragmentUI> {
    /**
     * Becomes true as soon as the scanner is launched and survives recreation under showFlagKey.
     */
    private var scannerLaunched: Boolean = false
    private val showFlagKey = "showFlag"
    // 2) ActivityResultLauncher を生成
    private val barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
        // 3) バーコード／QRコードの結果を受け取ったらコールバック
        if (result.contents != null) {
            // A cancelled scan has null contents and is ignored. Handling of a real result is
            // deferred until the fragment is at least started.
            lifecycleScope.launchWhenStarted {
                presenter.handleScannedCode(result.contents)
            }
        }
    }

    override val component: OneTimePasswordQrcodeFragmentUI by newInstance { OneTimePasswordQrcodeFragmentUI() }
    /**
     * Created on first use, so the router and context are read once the fragment is in use. The
     * router is bound to the parent fragment when there is one, otherwise to this fragment.
     */
    val presenter by lazy {
        OneTimePasswordQrcodePresenter(
            findRouter()?.bindRouter(parentFragment ?: this),
            kodein,
            context
        )
    }

    private val loginSessionHolder: LoginSessionHolder by instance()

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the flag after recreation. On first creation there is no saved state, so it is
        // false.
        scannerLaunched = savedInstanceState?.getBoolean(showFlagKey) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        showWithLogin(loginSessionHolder.isLoggedIn())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // ② 復帰時（または初回表示時）にまだ起動していなければスキャナーを呼ぶ

        if (!scannerLaunched) {
            launchBarcodeScanner()
        } else {
            // すでに起動済みなら前の画面に戻る

            parentFragmentManager.popBackStack()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(showFlagKey, scannerLaunched)
    }

    /**
     * バーコード／QRコードスキャナーを起動するユーティリティ
     */
    private fun launchBarcodeScanner() {
        val options = ScanOptions().apply {
            setPrompt("")                  // 表示メッセージ
            setBeepEnabled(false)          // 読み取り時にビープ音を鳴らすか
            setOrientationLocked(false)    // 画面回転に応じてスキャン画面の向きを変える
            setDesiredBarcodeFormats(ScanOptions.QR_CODE)                    // QRコードのみ
        }
        barcodeLauncher.launch(options)
        // Setting this after launch means the onResume that follows the scanner closing pops back
        // instead of launching the scanner again.
        scannerLaunched = true
    }
}
