/*
 * Captures the full ArticleDetailUseCase type for kodein's type-based instance lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import app.articledetail.ArticleDetailUseCase
import org.kodein.di.TypeReference

class FollowTradeDecisionTypeToken: TypeReference<ArticleDetailUseCase>()
