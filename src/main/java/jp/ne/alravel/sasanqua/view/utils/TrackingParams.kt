/*
 * Collects event parameters into a Bundle and a JSONObject at once, with each put writing the same
 * key and value to both. toBundle and toJson return these live objects, not copies.
 */
package jp.ne.alravel.sasanqua.view.utils

import android.os.Bundle
import org.json.JSONObject

class TrackingParams {
  val bundle = Bundle()
  val json = JSONObject()

  fun putInt(key: String, value: Int) {
    bundle.putInt(key, value)
    json.put(key, value)
  }

  fun putString(key: String, value: String?) {
    bundle.putString(key, value)
    // org.json removes the key for a null value, so a null string stays in the Bundle but leaves
    // the JSON without that key.
    json.put(key, value)
  }

  fun put(key: String, value: String) = putString(key, value)

  fun put(key: String, value: Int) = putInt(key, value)

  fun put(key: String, value: Boolean) {
    bundle.putBoolean(key, value)
    json.put(key, value)
  }

  fun toBundle(): Bundle = bundle

  fun toJson(): JSONObject = json
}
