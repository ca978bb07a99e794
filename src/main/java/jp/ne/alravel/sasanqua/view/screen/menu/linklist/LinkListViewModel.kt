/*
 * Empty view model for the link list, with all behavior coming from ScreenViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.linklist

import jp.ne.alravel.sasanqua.view.screen.menu.ScreenViewModel

class LinkListViewModel : ScreenViewModel()
