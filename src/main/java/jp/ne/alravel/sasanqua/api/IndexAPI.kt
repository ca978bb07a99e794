/*
 * Reads market-index data by GET: the interval-based history of one index, the full index list,
 * and a single index by ID. The list and single-index calls use v2 paths while history uses v1,
 * and all of them decode through executeForResult.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.IndexHistoricalResult
import jp.ne.alravel.sasanqua.models.IndexResult

import com.squareup.moshi.Types

import okhttp3.OkHttpClient

class IndexAPI(client: OkHttpClient) : BaseAPI(client) {

    /**
     * chartIntervalType is the only query parameter, and the index ID goes into the path.
     */
    suspend fun getHistorical(id: String,
                              chartIntervalType: IntervalType): IndexHistoricalResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/index/$id/historical", "get", mapOf(
        "chartIntervalType" to chartIntervalType
    )), IndexHistoricalResult::class.java)

    /**
     * 指数情報の一覧を取得します。
     * @return 指数情報の一覧
     */
    suspend fun listIndexes(): List<IndexResult> = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v2/index", "get"), Types.newParameterizedType(List::class.java, IndexResult::class.java))

    /**
     * 指数IDを指定して指数情報を取得します。
     * @param id 指数ID
     * @return 指数情報
     */
    suspend fun getIndex(id: String): IndexResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v2/index/$id", "get"), IndexResult::class.java)
}
