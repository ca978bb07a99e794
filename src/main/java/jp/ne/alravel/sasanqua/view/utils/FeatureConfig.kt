/*
 * Loads a flat JSON object of boolean flags from an app asset into a FeatureConfig. Any failure to
 * open or parse the asset is logged and gives an empty config rather than an exception.
 */
package jp.ne.alravel.sasanqua.view.utils

import android.content.Context
import java.io.IOException
import java.io.InputStreamReader
import tuple.Logger
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class FeatureConfig(private val configs: Map<String, Boolean>) {

  companion object {
    fun loadConfig(context: Context, filePath: String = "json/feature_config.json"): FeatureConfig {
      val json = try {
        context.assets.open(filePath).use {
          InputStreamReader(it, Charsets.UTF_8).readText()
        }
      } catch (error: IOException) {
        Logger.instance.error("Asset file $filePath: open failed", error)
        return FeatureConfig(emptyMap())
      }
      val configs = mutableMapOf<String, Boolean>()
      try {
        val jsonObject = JSONObject(JSONTokener(json))
        jsonObject.keys().forEach {
          // getBoolean throws for a value that is not a boolean, such as 1. That discards every
          // entry read so far and returns an empty config.
          configs[it] = jsonObject.getBoolean(it)
        }
      } catch (error: JSONException) {
        Logger.instance.error("Asset file $filePath: parse failed", error)
        return FeatureConfig(emptyMap())
      }

      return FeatureConfig(configs)
    }
  }
}
