package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.models.StockResult

/** 銘柄情報取得 */
suspend fun CyveTraRankingPresenter.loadExchangeStock(
    code: String,
    isBrokerageDesignation: Boolean
): StockResult = stockRepository
    .fetchStock(code = code, isBrokerageDesignation = isBrokerageDesignation)
