package jp.ne.alravel.sasanqua.app

/**
 * The app's process in the tests: Robolectric takes this class (Test + the manifest's application
 * class) in place of SasanquaApplication, and calls onTerminate at the end of each test. The app the
 * test started is ended there, else its screens, timers and price stream go on posting to the main
 * thread, and one of their posts runs inside the next test's set-up.
 */
class TestSasanquaApplication : SasanquaApplication() {
    override fun onTerminate() {
        AppLauncher.endApp()
        super.onTerminate()
    }
}
