package kc

import android.content.Context

/**
 * The flex container a screen component's view tree starts with (what its createView returns);
 * views look it up as their layout container.
 */
open class StyledFrameLayout(context: Context) : LgView(context)
