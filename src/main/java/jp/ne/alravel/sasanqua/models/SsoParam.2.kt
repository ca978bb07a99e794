package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType

// ******************************************************************
// Mock
// ******************************************************************

fun SsoParam.makeMockInstance(): SsoParam = SsoParam(
  SsoDestinationPageType.OLS_TOP
)
