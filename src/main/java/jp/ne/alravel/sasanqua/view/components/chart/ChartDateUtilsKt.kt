/*
 * Converts a java.util.Date into a LocalDate or LocalTime by viewing its instant in a given zone.
 * The zone defaults to Asia/Tokyo, and both public converters share the private zoned helper.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.annotation.TargetApi
import android.os.Build
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

@TargetApi(Build.VERSION_CODES.O)
private fun Date.dateTimeAtZone(zoneId: ZoneId): ZonedDateTime {
    return this.toInstant().atZone(zoneId)
}

@TargetApi(Build.VERSION_CODES.O)
fun Date.toLocalDate(zoneId: ZoneId = ZoneId.of("Asia/Tokyo")): LocalDate {
    return this.dateTimeAtZone(zoneId).toLocalDate()
}

@TargetApi(Build.VERSION_CODES.O)
fun Date.toLocalTime(zoneId: ZoneId = ZoneId.of("Asia/Tokyo")): LocalTime {
    return this.dateTimeAtZone(zoneId).toLocalTime()
}
