/*
 * Sends app events and screen views to Firebase Analytics and to the KARTE Tracker.
 * TrackingEvent.toParams turns each event into a pair: the first part goes to Firebase and the
 * second to Tracker, under the event name with the nomapp_ prefix. The enabled flag starts false
 * and only setUserAccount sets it, so every sending method except trackEvent drops its calls until
 * an account has been set. The Context comes from Kodein.
 */
package jp.ne.alravel.sasanqua.view.utils

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import io.karte.android.tracking.Tracker
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.UserAccountResult
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.analytics.analytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.ktx.Firebase

class AnalyticsTracker(override val kodein: Kodein) : KodeinAware {
  private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
  private val context: Context by instance()

  /**
   * Never set back to false once setUserAccount has run.
   */
  private var enabled = false

  fun trackEvent(event: TrackingEvent?) {
    // Sends whatever enabled is; a null event or null params sends nothing.
    event?.toParams(context)?.let {
      firebaseAnalytics.logEvent(event.name, it.first)
      Tracker.track("nomapp_${event.name}", it.second)
    }
  }

  fun trackEventWhenReady(event: TrackingEvent?) {
    if (!enabled) {
      return
    }

    event?.toParams(context)?.let {
      firebaseAnalytics.logEvent(event.name, it.first)
      Tracker.track("nomapp_${event.name}", it.second)
    }
  }

  fun setUserAccount(userAccountResult: UserAccountResult) {
    // Both user properties and Tracker.identify are set only when encryptedUserId and userId are both
    // present.
    userAccountResult.encryptedUserId?.let { encryptedUserId ->
      userAccountResult.userId?.let { userId ->
        firebaseAnalytics.setUserProperty("account_id", encryptedUserId)
        firebaseAnalytics.setUserProperty("karte_internal_id", userId)
        // The second argument is the object under "karte" in the profile JSON, or null when the
        // profile is null, is not valid JSON or has no such object.
        Tracker.identify(userId, userAccountResult.userProfile?.let {
          try {
            JSONObject(it).optJSONObject("karte")
          } catch (ignored: JSONException) {
            null
          }
        })
      }
    }

    // Set even when either id is missing, so the gated methods start sending without an identified
    // user.
    this.enabled = true
  }

  /**
   * Sends to Tracker only, skipping Firebase.
   */
  fun trackKarteEvent(event: TrackingEvent?) {
    if (!enabled) {
      return
    }

    event?.toParams(context)?.let {
      Tracker.track("nomapp_${event.name}", it.second)
    }
  }

  fun trackScreen(name: String) {
    if (!enabled) {
      return
    }

    Tracker.view(name, name)
  }

  fun trackScreenView(name: String, className: String) {
    if (!enabled) {
      return
    }

    // Builds a Bundle holding screen_name and screen_class for Firebase; trackScreen sends only
    // the Tracker view.
    firebaseAnalytics.logEvent("screen_view", ParametersBuilder().run {
      param("screen_name", name)
      param("screen_class", className)
      bundle
    })
    Tracker.view(name, name)
  }

  companion object
}
