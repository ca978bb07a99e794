package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.models.NewsResult

/** ニュース取得処理 */
suspend fun CyveTraRankingPresenter.loadNewsTask(code: String): List<NewsResult> =
    newsRepository.fetchNews(code, 2, null, false)

/** ニュース取得処理（[loadNewsTask] と同じ） */
internal suspend fun CyveTraRankingPresenter.fetchNews(code: String): List<NewsResult> = loadNewsTask(code)
