/*
 * Wraps endpoints of one fixed trade app API host as suspend functions, each building a full URL
 * by appending a versioned path to a base URL and, where the path has an {id} placeholder, putting
 * the caller's id in its place. Read methods pass the URL, the method name "get" and any optional
 * query map to buildRequest, then decode the reply with requestForSimpleNdpResponse into a model
 * class or, for lists, a Moshi ParameterizedType. Write methods serialize their parameter model to
 * JSON with the shared BaseAPI.moshi, post it through buildRequestWithBody and hand the request to
 * requestForEmptyNdpResponse. The only state in use is the OkHttpClient given to BaseAPI and that
 * shared Moshi instance, and the class itself imposes no order on calls.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import jp.ne.alravel.sasanqua.models.AccountStatusResult
import jp.ne.alravel.sasanqua.models.UserAuthOption
import jp.ne.alravel.sasanqua.models.GalroTixStatusResult
import jp.ne.alravel.sasanqua.models.AnnouncementResult
import jp.ne.alravel.sasanqua.models.BranchNoticeResult
import jp.ne.alravel.sasanqua.models.CompanyNoticeResult
import jp.ne.alravel.sasanqua.models.CustomerCardResultV2
import jp.ne.alravel.sasanqua.models.CustomerCardStatusResult
import jp.ne.alravel.sasanqua.models.CustomerInfoResult
import jp.ne.alravel.sasanqua.models.EditFavoriteForeignStockGroupParam
import jp.ne.alravel.sasanqua.models.EditFavoriteStockGroupParam
import jp.ne.alravel.sasanqua.models.EsopUserStatusResult
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockRankingResult
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.FavoriteStockRankingResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult
import jp.ne.alravel.sasanqua.models.LoginInsertionResult
import jp.ne.alravel.sasanqua.models.NoticeForCustomerDetailResult
import jp.ne.alravel.sasanqua.models.NoticeForCustomerResult
import jp.ne.alravel.sasanqua.models.NoticeResult
import jp.ne.alravel.sasanqua.models.RegisterFavoriteForeignStockParam
import jp.ne.alravel.sasanqua.models.RegisterFavoriteStockParam
import jp.ne.alravel.sasanqua.models.RegisterUserAgreementParam
import jp.ne.alravel.sasanqua.models.TradingNoticeResult
import jp.ne.alravel.sasanqua.models.UpdateCustomerCardParamV2
import jp.ne.alravel.sasanqua.models.UpdateCustomerCardStatusParam
import jp.ne.alravel.sasanqua.models.UserAccountResult
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

/**
* ユーザー関連のトレードアプリAPI
*/
class TradeAppApi(client: OkHttpClient) : BaseAPI(client) {

    /**
    *  ログインインサーション情報取得API
    *  @return [LoginInsertionResult]
    */
    
    suspend fun getLoginInsertion(): LoginInsertionResult{
        // Each method holds its own copy of this base URL, so a change of host or prefix has to be
        // made in every method of the class.
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/logininsertion"
        val url = baseUrl.plus(path)
        // No query map is passed here, so this uses the two-argument form of buildRequest that the
        // parameterless read methods share.
        val request = buildRequest(url, "get")
        // The Class token tells the shared decoder which model to build from the reply, and the
        // result is returned unchanged.
        return requestForSimpleNdpResponse(request, LoginInsertionResult::class.java)
    }
    
    /**
    *  顧客宛てお知らせ詳細情報取得API
    *  顧客宛てのお知らせ詳細情報を取得するAPI。
    *  @param id お知らせID [kotlin.String]
    *  @return [NoticeResult]
    */
    
    suspend fun getNotice(id: kotlin.String): NoticeResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        // The path is a var because the {id} placeholder is swapped out on the next lines.
        var path = "/api/v2/user/notice/{id}"
        // id is already a String, so the template yields the same text, and an empty id yields an
        // empty segment.
        val idToAppend = "$id"
        // replace swaps every literal "{id}" for the id as given. For example, id "N123" turns the
        // path into "/api/v2/user/notice/N123".
        path = path.replace("{id}", idToAppend)
        
        // The result is a v2 notice URL, while getNoticeForCustomerDetail below sends the same
        // kind of id to a v1 customer path.
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, NoticeResult::class.java)
    }
    
    /**
    *  顧客宛てお知らせ詳細情報取得API
    *  顧客宛てのお知らせ詳細情報を取得するAPI。
    *  @param id お知らせID [kotlin.String]
    *  @return [NoticeForCustomerDetailResult]
    */
    
    suspend fun getNoticeForCustomerDetail(id: kotlin.String): NoticeForCustomerDetailResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        // This is the same id substitution as getNotice, but under the v1 customer notice path,
        // and the reply is decoded as NoticeForCustomerDetailResult.
        var path = "/api/v1/user/notice/customer/{id}"
        val idToAppend = "$id"
        path = path.replace("{id}", idToAppend)
        
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, NoticeForCustomerDetailResult::class.java)
    }
    
    /**
    *  顧客宛てお知らせリスト取得API
    *  顧客宛てのお知らせリストを取得するAPI。
    *  @return [NoticeForCustomerResult]
    */
    
    suspend fun getNoticeForCustomer(): NoticeForCustomerResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/notice/customer"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, NoticeForCustomerResult::class.java)
    }
    
    /**
    *  顧客宛てお知らせリスト取得API
    *  顧客宛てのお知らせリストを取得するAPI。
    *  @param categories カテゴリ　[kotlin.collections.List] (optional)
    *  @param dateTime 日時　[kotlin.String] (optional)
    *  @return [kotlin.collections.List<NoticeResult>]
    */
    
    suspend fun getNotices(categories: kotlin.collections.List<kotlin.String>?, dateTime: kotlin.String?): kotlin.collections.List<NoticeResult>{
        val baseUrl = "https://api.example/abm/trade-app-api"
        var path = "/api/v2/user/notice"
        
        val url = baseUrl.plus(path)
        // Both values may be null when the caller omits them, and they go into the map as they
        // are. mapOf keeps insertion order, so categories comes before dateTime. Turning nulls and
        // list values into query text is left to buildRequest.
        val queryParamters = mapOf("categories" to categories, "dateTime" to dateTime)
        val request = buildRequest(url, "get", queryParamters)
        // A bare List::class.java would lose the element type to erasure. This builds the
        // reflective type List<NoticeResult> so Moshi can pick the element adapter.
        val type: ParameterizedType = Types.newParameterizedType(kotlin.collections.List::class.java,  NoticeResult::class.java)
        // This calls the overload that takes a reflective Type instead of a Class, and its result
        // is typed by this method's declared list return type.
        return requestForSimpleNdpResponse(request, type)
    }
    
    /**
    *  取引お知らせ取得API
    *  取引に関するお知らせを取得するAPI。
    *  @return [TradingNoticeResult]
    */
    
    suspend fun getTradingNotice(): TradingNoticeResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/notice/trading"
        val url = baseUrl.plus(path)
        // This read takes no parameters, so the request carries only the URL and the method name.
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, TradingNoticeResult::class.java)
    }
    
    /**
    *  ESOP連携登録API
    *  ESOPの連携情報を登録するAPI。
    *  @return [Unit]
    */
    
    suspend fun linkEsopUser(){
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/status/esop/link"
        val url = baseUrl.plus(path)
        // This POST takes no caller input, and its body comes from jsonRequestBody() rather than
        // from a serialized model.
        val request = buildRequestWithBody(url, "post", jsonRequestBody())
        // The response body is not decoded, and the method returns Unit, so the caller learns of
        // success only by this call completing.
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  ユーザ同意情報登録API
    *  ユーザの同意情報を登録するAPI。
    *  @param registerUserAgreementParam 登録する同意情報
    *  @return [Unit]
    */
    
    suspend fun registerUserAgreement(registerUserAgreementParam: RegisterUserAgreementParam){
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v2/user/agreement"
        val url = baseUrl.plus(path)
        // Moshi serializes the parameter with an adapter for its class, and the JSON string is
        // wrapped as a body labeled "application/json; charset=UTF-8".
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(RegisterUserAgreementParam::class.java).toJson(registerUserAgreementParam))
        // The JSON body is sent with "post", and the reply is handled the same way as in
        // linkEsopUser.
        val request = buildRequestWithBody(url, "post", requestBody)
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  お気に入り銘柄(外国株式)登録API
    *  お気に入り銘柄(外国株式)を登録するAPI。
    *  @param registerFavoriteForeignStockParam 登録する銘柄情報
    *  @return [Unit]
    */
    
    suspend fun registerFavoriteForeignStock(registerFavoriteForeignStockParam: RegisterFavoriteForeignStockParam){
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/foreign/stock"
        val url = baseUrl.plus(path)
        // This follows the same serialize-then-post pattern as registerUserAgreement, using the
        // foreign stock parameter's own adapter.
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(RegisterFavoriteForeignStockParam::class.java).toJson(registerFavoriteForeignStockParam))
        val request = buildRequestWithBody(url, "post", requestBody)
        // This path matches getFavoriteForeignStocks, so registering and listing foreign favorites
        // differ only in the HTTP method name.
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  お気に入り銘柄(国内株式)登録API
    *  お気に入り銘柄(国内株式)を登録するAPI。
    *  @param registerFavoriteStockParam 登録する銘柄情報
    *  @return [Unit]
    */
    
    suspend fun registerFavoriteStock(registerFavoriteStockParam: RegisterFavoriteStockParam){
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/stock"
        val url = baseUrl.plus(path)
        // This serializes the domestic stock parameter, and the path matches getFavoriteStocks,
        // which reads the same resource with "get".
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(RegisterFavoriteStockParam::class.java).toJson(registerFavoriteStockParam))
        val request = buildRequestWithBody(url, "post", requestBody)
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  お気に入り銘柄(外国株式)ランキング取得API
    *  お気に入り銘柄(外国株式)ランキングを取得するAPI。
    *  @param exchangeRegionFilters 市場絞込条件　[kotlin.collections.List] (optional)
    *  @param limit 取得件数 (optional)
    *  @param sortKeys ソート条件　[kotlin.collections.List] (optional)
    *  @return [FavoriteForeignStockRankingResult]
    */
    
    suspend fun getFavoriteForeignStockRanking(exchangeRegionFilters: kotlin.collections.List<kotlin.String>?, limit: kotlin.Long?, sortKeys: kotlin.collections.List<kotlin.String>?): FavoriteForeignStockRankingResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/foreign/stock/ranking"
        val url = baseUrl.plus(path)
        // All three filters are optional and may be null. limit is a Long, and the two list
        // filters go in as lists, so their encoding depends on buildRequest.
        val queryParamters = mapOf("exchangeRegionFilters" to exchangeRegionFilters, "limit" to limit, "sortKeys" to sortKeys)
        // The map order is exchangeRegionFilters, limit, sortKeys, the same order as the method
        // parameters.
        val request = buildRequest(url, "get", queryParamters)
        return requestForSimpleNdpResponse(request, FavoriteForeignStockRankingResult::class.java)
    }
    
    /**
    *  お気に入り銘柄(国内株式)ランキング取得API
    *  お気に入り銘柄(国内株式)ランキングを取得するAPI。
    *  @param limit 取得件数 (optional)
    *  @param sortKeys ソート条件　[kotlin.collections.List] (optional)
    *  @return [FavoriteStockRankingResult]
    */
    
    suspend fun getFavoriteStockRanking(limit: kotlin.Long?, sortKeys: kotlin.collections.List<kotlin.String>?): FavoriteStockRankingResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/ranking"
        val url = baseUrl.plus(path)
        // This is the domestic ranking, which takes no exchange region filter, and its path is
        // "/api/v1/user/favorite/ranking" rather than a path under the stock segment.
        val queryParamters = mapOf("limit" to limit, "sortKeys" to sortKeys)
        val request = buildRequest(url, "get", queryParamters)
        return requestForSimpleNdpResponse(request, FavoriteStockRankingResult::class.java)
    }
    
    /**
    *  お客様カードステータス更新API
    *  お客様カードのステータスを更新するAPI。
    *  @param updateCustomerCardStatusParam 更新するステータス
    *  @return [Unit]
    */
    
    suspend fun updateCustomerCardStatus(updateCustomerCardStatusParam: UpdateCustomerCardStatusParam){
        val baseUrl = "https://api.example/abm/trade-app-api"
        // Updates go to the v1 customercardstatus path, while getCustomerCardStatus reads from the
        // v2 path.
        val path = "/api/v1/user/customercardstatus"
        val url = baseUrl.plus(path)
        // The status parameter is serialized with its own adapter and sent as the JSON body of a
        // POST.
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(UpdateCustomerCardStatusParam::class.java).toJson(updateCustomerCardStatusParam))
        val request = buildRequestWithBody(url, "post", requestBody)
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  お客様カード更新API
    *  お客様カードを更新するAPI。
    *  @param updateCustomerCardParamV2 更新するお客様カード情報
    *  @return [Unit]
    */
    
    suspend fun updateCustomerCard(updateCustomerCardParamV2: UpdateCustomerCardParamV2){
        val baseUrl = "https://api.example/abm/trade-app-api"
        // Both this POST and getCustomerCard use the same v2 customercard path, and the method
        // name alone separates update from read.
        val path = "/api/v2/user/customercard"
        val url = baseUrl.plus(path)
        // The V2 parameter model is serialized here, which matches the v2 path above.
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(UpdateCustomerCardParamV2::class.java).toJson(updateCustomerCardParamV2))
        val request = buildRequestWithBody(url, "post", requestBody)
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  お気に入り銘柄(外国株式)グループ編集API
    *  お気に入り銘柄(外国株式)グループを編集するAPI。
    *  @param editFavoriteForeignStockGroupParam 編集内容
    *  @return [Unit]
    */
    
    suspend fun editFavoriteForeignStockGroup(editFavoriteForeignStockGroupParam: EditFavoriteForeignStockGroupParam){
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/foreign/stock/group"
        val url = baseUrl.plus(path)
        // The group edit is sent as a full JSON body with "post", and nothing is decoded from the
        // reply.
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(EditFavoriteForeignStockGroupParam::class.java).toJson(editFavoriteForeignStockGroupParam))
        val request = buildRequestWithBody(url, "post", requestBody)
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  お気に入り銘柄(国内株式)グループ編集API
    *  お気に入り銘柄(国内株式)グループを編集するAPI。
    *  @param editFavoriteStockGroupParam 編集内容
    *  @return [Unit]
    */
    
    suspend fun editFavoriteStockGroup(editFavoriteStockGroupParam: EditFavoriteStockGroupParam){
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/stock/group"
        val url = baseUrl.plus(path)
        // This is the domestic counterpart of editFavoriteForeignStockGroup, differing in path and
        // parameter class.
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(EditFavoriteStockGroupParam::class.java).toJson(editFavoriteStockGroupParam))
        val request = buildRequestWithBody(url, "post", requestBody)
        requestForEmptyNdpResponse(request)
        }
    
    /**
    *  認証オプション取得API
    *  Whether the user must still change the initial password.
    *  @return [UserAuthOption]
    */

    suspend fun getUserAuthOption(): UserAuthOption {
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/authoption"
        val url = baseUrl.plus(path)
        // This plain GET takes no parameters, and the reply is decoded into the UserAuthOption
        // model.
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, UserAuthOption::class.java)
    }

    /**
    *  口座ステータス取得API
    *  口座ステータスを取得するAPI。
    *  @return [AccountStatusResult]
    */
    
    suspend fun getAccountStatus(): AccountStatusResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        // This path ends at account, unlike getUserAccount below, which uses the bare user path.
        val path = "/api/v1/user/account"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, AccountStatusResult::class.java)
    }
    
    /**
    *  口座取得API
    *  ユーザーアカウント情報を取得する
    *  @return [UserAccountResult]
    */
    
    suspend fun getUserAccount(): UserAccountResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        // "/api/v1/user" is the prefix that every other path here extends, and it is requested as
        // a resource by itself.
        val path = "/api/v1/user"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, UserAccountResult::class.java)
    }
    
    /**
    *  アナリストレポートステータス取得API
    *  @return [GalroTixStatusResult]
    */
    
    suspend fun getGalroTixStatus(): GalroTixStatusResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/status/galrotix"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // The status reply is decoded straight into GalroTixStatusResult, the same way as the
        // other status reads.
        return requestForSimpleNdpResponse(request, GalroTixStatusResult::class.java)
    }
    
    /**
    *  アナウンス詳細情報取得API
    *  アナウンスの詳細情報を取得するAPI。
    *  @param id アナウンスID [kotlin.String]
    *  @return [AnnouncementResult]
    */
    
    suspend fun getAnnouncement(id: kotlin.String): AnnouncementResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        var path = "/api/v1/user/announcement/{id}"
        val idToAppend = "$id"
        // The announcement id is substituted verbatim, the same way as in getNotice, so id "A7"
        // gives "/api/v1/user/announcement/A7".
        path = path.replace("{id}", idToAppend)
        
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, AnnouncementResult::class.java)
    }
    
    /**
    *  アナウンスリスト取得API
    *  アナウンスのリストを取得するAPI。
    *  @return [kotlin.collections.List<AnnouncementResult>]
    */
    
    suspend fun getAnnouncements(): kotlin.collections.List<AnnouncementResult>{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/announcement"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // The list type is built the same way as in getNotices, but here with AnnouncementResult
        // as the element type.
        val type: ParameterizedType = Types.newParameterizedType(kotlin.collections.List::class.java,  AnnouncementResult::class.java)
        return requestForSimpleNdpResponse(request, type)
    }
    
    /**
    *  支店毎お知らせ取得API
    *  支店毎のお知らせを取得するAPI。
    *  @return [BranchNoticeResult]
    */
    
    suspend fun getBranchNotice(): BranchNoticeResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/notice/branch"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // The branch notice and company notice reads differ only in the last path segment and the
        // result class.
        return requestForSimpleNdpResponse(request, BranchNoticeResult::class.java)
    }
    
    /**
    *  会社毎お知らせ取得API
    *  会社毎のお知らせを取得するAPI。
    *  @return [CompanyNoticeResult]
    */
    
    suspend fun getCompanyNotice(): CompanyNoticeResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/notice/company"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, CompanyNoticeResult::class.java)
    }
    
    /**
    *  お客様カードステータス取得API
    *  お客様カードのステータスを取得するAPI。
    *  @return [CustomerCardStatusResult]
    */
    
    suspend fun getCustomerCardStatus(): CustomerCardStatusResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v2/user/customercardstatus"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // This read uses the v2 path, while updateCustomerCardStatus posts to the v1 path.
        return requestForSimpleNdpResponse(request, CustomerCardStatusResult::class.java)
    }
    
    /**
    *  お客様カード取得API
    *  お客様カードを取得するAPI。
    *  @return [CustomerCardResultV2]
    */
    
    suspend fun getCustomerCard(): CustomerCardResultV2{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v2/user/customercard"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, CustomerCardResultV2::class.java)
    }
    
    /**
    *  顧客情報取得API
    *  顧客情報を取得する。
    *  @return [CustomerInfoResult]
    */
    
    suspend fun getCustomerInfo(): CustomerInfoResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/customer/info"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // This is a plain GET under "/api/v1/user/customer/info", decoded into CustomerInfoResult.
        return requestForSimpleNdpResponse(request, CustomerInfoResult::class.java)
    }
    
    /**
    *  ESOPユーザーステータス取得API
    *  ESOPの連携ステータスを取得するAPI。
    *  @return [EsopUserStatusResult]
    */
    
    suspend fun getEsopUserStatus(): EsopUserStatusResult{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/status/esop"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // This reads the link status that linkEsopUser sets, through the sibling path without the
        // "/link" suffix.
        return requestForSimpleNdpResponse(request, EsopUserStatusResult::class.java)
    }
    
    /**
    *  お気に入り銘柄(外国株式)取得API
    *  お気に入り銘柄(外国株式)を取得するAPI。
    *  @return [kotlin.collections.List<FavoriteForeignStockResult>]
    */
    
    suspend fun getFavoriteForeignStocks(): kotlin.collections.List<FavoriteForeignStockResult>{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/foreign/stock"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // The element type is FavoriteForeignStockResult, and the request carries no query
        // filters, unlike the ranking call.
        val type: ParameterizedType = Types.newParameterizedType(kotlin.collections.List::class.java,  FavoriteForeignStockResult::class.java)
        return requestForSimpleNdpResponse(request, type)
    }
    
    /**
    *  お気に入り銘柄(国内株式)取得API
    *  お気に入り銘柄(国内株式)を取得するAPI。
    *  @return [kotlin.collections.List<FavoriteStockResult>]
    */
    
    suspend fun getFavoriteStocks(): kotlin.collections.List<FavoriteStockResult>{
        val baseUrl = "https://api.example/abm/trade-app-api"
        val path = "/api/v1/user/favorite/stock"
        val url = baseUrl.plus(path)
        val request = buildRequest(url, "get")
        // This builds List<FavoriteStockResult> for the domestic list, mirroring
        // getFavoriteForeignStocks.
        val type: ParameterizedType = Types.newParameterizedType(kotlin.collections.List::class.java,  FavoriteStockResult::class.java)
        // The decoded list is returned as the Type overload produces it.
        return requestForSimpleNdpResponse(request, type)
    }
}
