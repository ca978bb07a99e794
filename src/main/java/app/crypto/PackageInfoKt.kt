/*
 * Reads this app's own package info, using the flags overload on API 33 and above and the int
 * overload below that; versionName becomes an empty string when it is null.
 */
package app.crypto

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

val Context.versionName: String get() = packageInfo.versionName.orEmpty()

val Context.packageInfo: PackageInfo get() =
    if (Build.VERSION.SDK_INT >= 33) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }
