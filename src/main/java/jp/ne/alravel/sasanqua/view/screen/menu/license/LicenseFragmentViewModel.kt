/*
 * View model of the license screen; adds nothing to ScreenViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.license

import jp.ne.alravel.sasanqua.view.screen.menu.ScreenViewModel

class LicenseFragmentViewModel : ScreenViewModel()
