package kc

// The flex layer under the short names some of the app's files refer to it by, fully qualified
// (`kc.c_2(context)`, `kc.e_2.a(view)`).
typealias c_2 = LgView
typealias e_2 = ViewStyler
typealias f_2 = StyledFrameLayout
