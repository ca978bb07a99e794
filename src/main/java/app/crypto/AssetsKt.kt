/*
 * Recursively copies an asset folder into the same relative path under the app's files directory,
 * replacing any files already there. copyAssets lists one level, copies each file entry and calls
 * itself for each entry that isAssetDirectory reports as a directory.
 */
package app.crypto

import android.content.Context
import java.io.File
import java.io.FileNotFoundException

fun Context.copyAssets(path: String) {
    val baseDirectory = File(filesDir.absolutePath, path)
    if (!baseDirectory.exists())
        baseDirectory.mkdirs()
    val assetDirectory = File(path)
    val assetManager = resources.assets
    assetManager.list(path)?.let {
        for (assetElement in it) {
            // For path "fonts" and entry "a.ttf" this gives "fonts/a.ttf", which is both the name
            // the asset manager opens and the folder that recursion recreates under filesDir.
            val relativePath = assetDirectory.resolve(assetElement).path
            if (!isAssetDirectory(relativePath)) {
                // A listing may name nested paths ("black/index/chart.json"), so make the parent first.
                baseDirectory.resolve(assetElement).also { it.parentFile?.mkdirs() }.outputStream().use { outputStream ->
                    assetManager.open(relativePath).use {
                        inputStream -> inputStream.copyTo(outputStream)
                    }
                }
            } else {
                copyAssets(relativePath)
            }
        }
    }
}

/**
 * Decides between directory and file: a non-empty listing means a directory, and otherwise the
 * path is a file only if it opens.
 */
private fun Context.isAssetDirectory(path: String): Boolean {
    val assetManager = resources.assets
    return try {
        val result = assetManager.list(path)
        if (!result.isNullOrEmpty()) {
            true
        } else {
            // a path that cannot be opened is treated as an (empty) directory
            assetManager.open(path).close()
            false
        }
    } catch (exception: FileNotFoundException) {
        true
    }
}
