/*
 * Shared base type of the company notice list's row models.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import simplex.laguna.ui.views.list.BindingListItemModel

abstract class CompanyNoticeListItem : BindingListItemModel
