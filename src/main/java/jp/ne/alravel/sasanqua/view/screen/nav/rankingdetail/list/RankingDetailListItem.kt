/*
 * Common base so one list can carry both stock cards and the empty placeholder.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import simplex.laguna.ui.views.list.DiffableModel

abstract class RankingDetailListItem : DiffableModel
