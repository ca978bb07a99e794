/*
 * Picasso transformation that paints the source through a clamped bitmap shader as a rounded
 * rectangle with the given corner radius, onto a new bitmap of the same size.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

class RoundedCornersTransformation(private val radius: Float): Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // source.config can be null, and then ARGB_8888 is used.
        val output = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)

        // The source is no longer needed once drawn, and Picasso expects it recycled when a new
        // bitmap is returned.
        source.recycle()

        return output
    }

    override fun key(): String = "round_corners"
}
