/*
 * Draws the range-axis label for the latest rate, as text over a background drawable that is
 * padded a few dip beyond the text bounds. The text is drawn fill-and-stroke with a stroke width
 * that loadStrokeWidth can take from a viewport-prefixed resource key.
 */
package jp.co.alravel.pharos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.RangeLabelRenderer;
import simplex.macaron.chart.util.TextUtility;

public class LastRateLabel implements RangeLabelRenderer {

  protected Drawable background;
  protected float strokeWidth = 1.0f;
  protected float density;

  public LastRateLabel(Context context) {
    background = ResourcesCompat.getDrawable(context.getResources(), R.drawable.last_rate_label_background, null);

    // The padding around the label is in dip and multiplied by this density.
    density = context.getResources().getDisplayMetrics().density;
  }

  // ラベルの背景画像を描画してから、値直接の描画を行っている
  @Override
  public void drawLabel(Canvas canvas, Paint paint, String label, RectF bounds, TextUtility.HorizontalAlignment align) {
    // The background extends 6 dip left, 5 dip right and 3 dip above and below; for example, at
    // density 3 a top of 50 becomes 41.
    int left = (int) (bounds.left - 6 * density);
    int top = (int) (bounds.top - 3 * density);
    int right = (int) (bounds.right + 5 * density);
    int bottom = (int) (bounds.bottom + 3 * density);
    Rect drawBounds = new Rect(left, top, right, bottom);
    background.setBounds(drawBounds);
    background.draw(canvas);

    // The caller's paint keeps this style and stroke width after the call.
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeWidth(strokeWidth);
    TextUtility.drawAlignedText(canvas, label, bounds, TextUtility.VerticalAlignment.CENTER, align, paint);
  }

  public void loadStrokeWidth(String viewport, ChartResource resource) {
    try {
      // For viewport "Main", the key is Main_LAST_RATE_TEXT_STROKE_WIDTH; if it is missing, the
      // previous width stays, 1.0 unless changed.
      strokeWidth = (float) resource.getDouble(viewport + "_LAST_RATE_TEXT_STROKE_WIDTH");
    } catch (ChartResourceException e) {
    }
  }
}
