/*
 * Sets request headers on an OkHttp Request.Builder: channel type, OS version, app version, device
 * model and a Bearer token. Private extensions do the work and internal functions expose them,
 * each returning the builder it was given so calls chain. The channel, OS and authorization
 * helpers use header, which replaces an earlier value with that name. The model and app-version
 * helpers use addHeader, which appends another value.
 */
package jp.ne.alravel.sasanqua.repository

import okhttp3.Request

private fun Request.Builder.addOsVersion(osVersion: String): Request.Builder =
    this.header("X-OS-VERSION", osVersion)

private fun Request.Builder.addModelName(modelName: String): Request.Builder =
    this.addHeader("X-MODEL-NAME", modelName)

private fun Request.Builder.addAppVersion(appVersion: String): Request.Builder =
    this.addHeader("X-APP-VERSION", appVersion)

private fun Request.Builder.addChannelType(): Request.Builder =
    this.header("X-CHANNEL-TYPE", "ANDROID")

private fun Request.Builder.addAuthorization(accessToken: String): Request.Builder =
    this.header("Authorization", "Bearer $accessToken")

// Runs the mapping only when the optional value is present and always returns the receiver.
private fun <T, U> T.applyIfNotNull(optional: U?, mapping: (T, U) -> Unit): T {
    // A null optional skips the mapping entirely, so a missing token leaves the builder as it was.
    if (optional != null) mapping(this@applyIfNotNull, optional)
    return this@applyIfNotNull
}

/*
 * The call forms NdpRequestInterceptor uses. Each changes the builder it is given and returns it.
 */
internal fun <T, U> applyAuthorization(builder: T, token: U?, mapping: (T, U) -> Unit): T =
    builder.applyIfNotNull(token, mapping)

internal fun authorizationHeader(builder: Request.Builder, token: String): Request.Builder =
    builder.addAuthorization(token)

internal fun addCommonHeaders(builder: Request.Builder): Request.Builder = builder.addChannelType()

internal fun addOsVersionHeader(builder: Request.Builder, osVersion: String): Request.Builder =
    builder.addOsVersion(osVersion)

internal fun addAppVersionHeader(builder: Request.Builder, appVersion: String): Request.Builder =
    builder.addAppVersion(appVersion)

internal fun addDeviceModelHeader(builder: Request.Builder, modelName: String): Request.Builder =
    builder.addModelName(modelName)
