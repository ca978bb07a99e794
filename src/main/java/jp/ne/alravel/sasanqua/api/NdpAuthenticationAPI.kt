/*
 * Calls the native-app authentication endpoints by POSTing JSON: login entry, login, access-token
 * creation, refresh-token check and logout. Unlike the other API classes, it builds each OkHttp
 * Request by hand, adding a per-request _traceid header and a Bearer Authorization header where a
 * token is involved. Bodies are serialized with BaseAPI.moshi. login, loginEntry and
 * checkRfidToken decode a result, while createAccessToken and logout just call execute.
 */
package jp.ne.alravel.sasanqua.api

import java.util.UUID

import jp.ne.alravel.sasanqua.models.NdpAuthentication
import jp.ne.alravel.sasanqua.models.NdpAuthenticationResult
import jp.ne.alravel.sasanqua.models.PreAuthorization
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult

import app.crypto.UuidProvider

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class NdpAuthenticationAPI(client: OkHttpClient) : BaseAPI(client) {

    /**
     * This is the lower-case charset form, used only by logout and checkRfidToken; the other
     * methods declare a local value with the same name that shadows it.
     */
    private val mediaTypeJson = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * 認証、トークンの検証サービスを処理します。
     * @param authenticationBody 認証情報
     * @return 実行結果
     */
    suspend fun login(authenticationBody: NdpAuthentication): NdpAuthenticationResult {
        // The !! turns a failed parse of this literal into a NullPointerException.
        val urlBuilder = "https://api.example/fvy/native-app/api/native-app/access-token".toHttpUrlOrNull()!!.newBuilder()
        val mediaTypeJson = "application/json; charset=UTF-8".toMediaTypeOrNull()
        val jsonString = BaseAPI.moshi.adapter(NdpAuthentication::class.java).toJson(authenticationBody)
        val body = RequestBody.create(mediaTypeJson, jsonString)
        // Each request gets a fresh random UUID with an asterisk in front as its _traceid, so no
        // two calls share a trace value.
        val request = Request.Builder()
            .url(urlBuilder.build())
            .header("_traceid", "*${UUID.randomUUID()}")
            .post(body)
            .build()
        return executeForResult(request, NdpAuthenticationResult::class.java)
    }

    /**
     * アクセストークン作成サービス
     */
    suspend fun createAccessToken(authenticationBody: NdpAuthentication,
                                  idToken: String) {
        val urlBuilder = "https://api.example/fvy/native-app/api/native-app/mk-access-token".toHttpUrlOrNull()!!.newBuilder()
        val mediaTypeJson = "application/json; charset=UTF-8".toMediaTypeOrNull()
        val jsonString = BaseAPI.moshi.adapter(NdpAuthentication::class.java).toJson(authenticationBody)
        val body = RequestBody.create(mediaTypeJson, jsonString)
        // Same body as login, but the ID token is also sent as a Bearer credential.
        val request = Request.Builder()
            .url(urlBuilder.build())
            .header("_traceid", "*${UUID.randomUUID()}")
            .header("Authorization", "Bearer $idToken")
            .post(body)
            .build()
        // execute is used instead of executeForResult, so nothing is decoded here and the method
        // returns Unit.
        execute(request)
    }

    /**
     * ログアウトのサービスを処理します。
     */
    suspend fun logout(idToken: String) {
        val urlBuilder = "https://api.example/fvy/native-app/api/native-app/logout".toHttpUrlOrNull()!!.newBuilder()
        val adapter = BaseAPI.moshi.adapter(NdpAuthentication::class.java)
        // the body is the JSON serialization of null
        val body = RequestBody.create(mediaTypeJson, adapter.toJson(null))
        // The ID token is the Bearer credential, and like createAccessToken this call returns
        // nothing.
        val request = Request.Builder()
            .url(urlBuilder.build())
            .header("_traceid", "*${UUID.randomUUID()}")
            .header("Authorization", "Bearer $idToken")
            .post(body)
            .build()
        execute(request)
    }

    /**
     * ログインエントリーを処理します。
     * @param systemKind システム種別
     */
    suspend fun loginEntry(systemKind: String?): PreAuthorizationResult {
        val urlBuilder = "https://api.example/fvy/native-app/api/native-app/login-entry".toHttpUrlOrNull()!!.newBuilder()
        // The body combines the value from UuidProvider.getOrCreateUuid(), a fixed literal and
        // systemKind, which may be null.
        val authorization = PreAuthorization(UuidProvider.getOrCreateUuid(), "APL001", systemKind)
        val mediaTypeJson = "application/json; charset=UTF-8".toMediaTypeOrNull()
        val jsonString = BaseAPI.moshi.adapter(PreAuthorization::class.java).toJson(authorization)
        val body = RequestBody.create(mediaTypeJson, jsonString)
        val request = Request.Builder()
            .url(urlBuilder.build())
            .header("_traceid", "*${UUID.randomUUID()}")
            .post(body)
            .build()
        return executeForResult(request, PreAuthorizationResult::class.java)
    }

    /**
     * リフレッシュトークンの検証サービスを処理します。
     * @param refreshToken リフレッシュトークン
     */
    suspend fun checkRfidToken(refreshToken: String
    ): NdpAuthenticationResult {
        val urlBuilder = "https://api.example/fvy/native-app/api/native-app/rfidtoken-check".toHttpUrlOrNull()!!.newBuilder()
        // OkHttp's post() needs a body, so an empty JSON object is sent and the refresh token
        // travels only in the Authorization header.
        val body = RequestBody.create(mediaTypeJson, "{}")
        val request = Request.Builder()
            .url(urlBuilder.build())
            .header("_traceid", "*${UUID.randomUUID()}")
            .header("Authorization", "Bearer $refreshToken")
            .post(body)
            .build()
        return executeForResult(request, NdpAuthenticationResult::class.java)
    }
}
