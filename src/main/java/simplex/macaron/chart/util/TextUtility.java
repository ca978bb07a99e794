/*
 * Static helpers that draw and measure text on a Canvas, with font sizes optionally scaled from dp
 * to pixels. setTextSizeType stores a unit and a density scale in static fields shared by every
 * call; until it is called, sizes are used as pixels. Each drawing and measuring method sets the
 * Paint's text size to the resolved value for its work and then restores the caller's size.
 * drawAlignedText and drawRotatedText turn a rectangle alignment or an origin into a numeric
 * anchor for drawAnchoredText, which picks the Paint alignment and shifts the baseline.
 */
package simplex.macaron.chart.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 文字列描画用のユーティリティクラスです。
 */
public final class TextUtility
{
	/**
	 * フォントサイズが指定された時の単位を表す列挙型です。
	 */
	public enum TextSizeType
    {

		/**
		 * DPIに依存しません。
		 */
		DP,

		/**
		 * ピクセル単位です。画面密度によって実際の大きさは変わります。
		 */
		PX;

		private TextSizeType()
        {

        }
	}

	/**
	 * 縦方向の配置を表す列挙型です。
	 */
	public enum VerticalAlignment
    {

		/**
		 * 領域の上を基準とします。
		 */
		TOP,

		/**
		 * 領域の中央を基準とします。
		 */
		CENTER,

		/**
		 * 領域の下を基準とします。
		 */
		BOTTOM;

		private VerticalAlignment()
        {

        }
	}

	/**
	 * 横方向の配置を表す列挙型です。
	 */
	public enum HorizontalAlignment
    {

		/**
		 * 領域の左を基準とします。
		 */
		LEFT,

		/**
		 * 領域の中央を基準とします。
		 */
		CENTER,

		/**
		 * 領域の右を基準とします。
		 */
		RIGHT;

		private HorizontalAlignment()
        {

        }
	}

	/**
	 * テキストの描画設定の単位。
	 */
	private static TextSizeType textSizeType = TextSizeType.PX;

	/**
	 * テキストの描画設定時における、実際のピクセル数を取得する際に、設定単位に応じて、現在設定された値で乗算します。 PXの場合はそのまま、 DPの場合はdensity値を掛けます。
	 */
	private static float densityScale = 1.0F;

	/**
	 * フォントサイズの実際のpxを取得します。
	 * setTextSizeType関数で設定された単位に応じて、計算を行います。
	 *
	 * @param fontSize
	 * @return 実際に設定されるフォントサイズ
	 */
	private static float resolveTextSize(final float fontSize)
    {
		float textSize = 0;
		if (textSizeType == TextSizeType.PX)
        {
			textSize = fontSize;
		}
        else if (textSizeType == TextSizeType.DP)
        {
			// With DP and a density of 2.0, a size of 12 becomes 24 pixels.
			textSize = scaleByDensity(fontSize);
		}
        else
        {
			throw new IllegalStateException("Illegal TextSizeType value.");
		}
		return textSize;
	}

	/**
	 * テキストを指定された矩形領域の範囲で揃えて描画します。
	 *
	 * @param canvas 描画対象のキャンバス
	 * @param text 描画する文字列
	 * @param area 描画領域
	 * @param verticalAlignment 領域の縦方向における文字列の配置
	 * @param horizontalAlignment 領域の横方向における文字列の配置
	 * @param paint 描画に用いられるテキストペイント
	 *
	 * @return 文字列の長さ
	 */
	public static float drawAlignedText(final Canvas canvas, final String text, final RectF area,
			final VerticalAlignment verticalAlignment, final HorizontalAlignment horizontalAlignment,
			final Paint paint)
    {

		// All null checks run before the Paint is touched, so a rejected call leaves the Paint
		// unchanged.
		if (canvas == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
		}
		else if (text == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'text'");
		}
		else if (area == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'area'");
		}
		else if (paint == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'paint'");
		}

		float textX = 0.0F;
		float textY = 0.0F;
		final float textSize = paint.getTextSize();
		paint.setTextSize(resolveTextSize(textSize));
		// If either alignment is null, no anchor below matches and 0 reaches drawAnchoredText,
		// which rejects it with IllegalArgumentException.
		short anchor = 0;
		if (verticalAlignment == VerticalAlignment.TOP)
        {
			// Only the reference edge is chosen here; drawAnchoredText later moves the baseline so
			// the text's top, middle or bottom lands on this y.
			textY = area.top;
		}
        else if (verticalAlignment == VerticalAlignment.CENTER)
        {
			textY = area.centerY();
		}
        else if (verticalAlignment == VerticalAlignment.BOTTOM)
        {
			textY = area.bottom;
		}
		if (horizontalAlignment == HorizontalAlignment.LEFT)
        {
			textX = area.left;
		}
        else if (horizontalAlignment == HorizontalAlignment.CENTER)
        {
			textX = area.centerX();
		}
        else if (horizontalAlignment == HorizontalAlignment.RIGHT)
        {
			textX = area.right;
		}
		// Anchors come in groups of four: 1-4 align left, 5-8 center and 9-12 right, and within a
		// group the first value is top, +1 is middle and +3 is bottom. For example, BOTTOM with
		// CENTER gives 5 + 3 = 8.
		if (verticalAlignment == VerticalAlignment.TOP && horizontalAlignment == HorizontalAlignment.LEFT)
        {
			anchor = 1;
		}
        else if (verticalAlignment == VerticalAlignment.CENTER && horizontalAlignment == HorizontalAlignment.LEFT)
        {
			anchor = 2;
		}
        else if (verticalAlignment == VerticalAlignment.BOTTOM && horizontalAlignment == HorizontalAlignment.LEFT)
        {
			anchor = 4;
		}
        else if (verticalAlignment == VerticalAlignment.TOP && horizontalAlignment == HorizontalAlignment.CENTER)
        {
			anchor = 5;
		}
        else if (verticalAlignment == VerticalAlignment.CENTER && horizontalAlignment == HorizontalAlignment.CENTER)
        {
			anchor = 6;
		}
        else if (verticalAlignment == VerticalAlignment.BOTTOM && horizontalAlignment == HorizontalAlignment.CENTER)
        {
			anchor = 8;
		}
        else if (verticalAlignment == VerticalAlignment.TOP && horizontalAlignment == HorizontalAlignment.RIGHT)
        {
			anchor = 9;
		}
        else if (verticalAlignment == VerticalAlignment.CENTER && horizontalAlignment == HorizontalAlignment.RIGHT)
        {
			anchor = 10;
		}
        else if (verticalAlignment == VerticalAlignment.BOTTOM && horizontalAlignment == HorizontalAlignment.RIGHT)
        {
			anchor = 12;
		}
		// The original size is restored before delegating, because drawAnchoredText resolves the
		// size again; passing the scaled size would apply the density twice, turning 12 at density
		// 2 into 48 instead of 24.
		paint.setTextSize(textSize);
		return drawAnchoredText(canvas, text, textX, textY, anchor, paint);
	}

	/**
	 * 指定された座標を原点として文字列を回転させた状態で描画します。
	 *
	 * @param canvas 描画対象のキャンバス
	 * @param text 描画する文字列
	 * @param orgX 原点のX座標
	 * @param orgY 原点のY座標
	 * @param angle 回転角
	 * @param paint 描画に用いられるテキストペイント
	 */
	public static void drawRotatedText(final Canvas canvas, final String text, final float orgX,
			final float orgY, final float angle, final Paint paint)
    {
		if (canvas == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
		}
		else if (text == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'text'");
		}
		else if (paint == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'paint'");
		}
		final float textSize = paint.getTextSize();
		paint.setTextSize(resolveTextSize(textSize));
		final float textX = orgX;
		final float textY = orgY;
		// With no rotation the text is drawn directly, centered on the origin both ways through
		// anchor 6.
		if (angle == 0.0F)
        {
			paint.setTextSize(textSize);
			drawAnchoredText(canvas, text, textX, textY, (short) 6, paint);
		}
        else
        {
			// Translating to the origin and then rotating makes the rotation (in degrees, as
			// Canvas.rotate takes) pivot on the text's center. restore undoes both transforms, so
			// the caller's canvas matrix is unchanged.
			canvas.save();
			canvas.translate(textX, textY);
			canvas.rotate(angle);
			// This restore is needed before the inner call for the same reason as in
			// drawAlignedText: drawAnchoredText scales the size itself.
			paint.setTextSize(textSize);
			drawAnchoredText(canvas, text, 0.0F, 0.0F, (short) 6, paint);
			canvas.restore();
		}
	}

	/**
	 * 指定された座標を起点として文字列を描画します。
	 *
	 * @param canvas 描画対象のキャンバス
	 * @param text 描画する文字列
	 * @param x 原点のX座標
	 * @param y 原点のY座標
	 * @param textAnchor x, yパラメーターを基準としたテキストの位置 1 ～ 12 の数値、または以下のいずれかの値を指定する必要があります。
	 *            <ul>
	 *            <li>左上への整列：1</li>
	 *            <li>左の垂直方向の中央への整列：2</li>
	 *            <li>左下への整列：4</li>
	 *            <li>下端の水平方向の中央への整列：8</li>
	 *            </ul>
	 * @param paint 描画に用いられるテキストペイント
	 * @return 文字列の描画幅
	 */
	public static float drawAnchoredText(final Canvas canvas, final String text, float x, float y,
			final short textAnchor, final Paint paint)
    {
		if (canvas == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
		}
		else if (text == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'text'");
		}
		else if (textAnchor < 1 || textAnchor > 12)
        {
			throw new IllegalArgumentException("'textAnchor' is 1 to 12.");
		}
		else if (paint == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'paint'");
		}
		final float textSize = paint.getTextSize();
		paint.setTextSize(resolveTextSize(textSize));
		// Text alignment is left as set when the method returns; only the text size is restored.
		if ((textAnchor == 1) || (textAnchor == 2) || (textAnchor == 3) || (textAnchor == 4))
        {
			paint.setTextAlign(Paint.Align.LEFT);
		}
        else if (textAnchor == 5 || textAnchor == 6 || textAnchor == 7 || textAnchor == 8)
        {
			paint.setTextAlign(Paint.Align.CENTER);
		}
        else if (textAnchor == 9 || textAnchor == 10 || textAnchor == 11 || textAnchor == 12)
        {
			paint.setTextAlign(Paint.Align.RIGHT);
		}
		final Paint.FontMetrics fontMetrics = paint.getFontMetrics();

		// FontMetrics.ascent is negative, so subtracting it moves the baseline down to put the
		// text's top at y. For example, y 100 with ascent -22 gives a baseline of 122.
		if ((textAnchor == 1) || (textAnchor == 9) || textAnchor == 5)
        {
			y -= fontMetrics.ascent;
		}
        else if (textAnchor == 4 || textAnchor == 12 || textAnchor == 8)
        {
			// Descent is positive, so the baseline moves up far enough that descenders end at y.
			y -= fontMetrics.descent;
		}
        else if (textAnchor == 2 || textAnchor == 10 || textAnchor == 6)
        {
			final Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			// Shifting by half of ascent plus descent centers the font's vertical extent on y. For
			// example, ascent -22 and descent 6 move y down by 8. Anchors 3, 7 and 11 take none of
			// these branches, so for them y stays the baseline.
			y -= ((fontMetrics.ascent + fontMetrics.descent) * 0.5F);
		}
		// The advance width is measured at the resolved size before that size is restored, so it
		// matches what was drawn.
		final float width = paint.measureText(text);
		canvas.drawText(text, x, y, paint);
		paint.setTextSize(textSize);
		return width;
	}

	/**
	 * pxを単位とする文字列の描画高さを取得します。
	 *
	 * @param text 文字列
	 * @param paint テキストペイント
	 * @return 文字列の描画高さ
	 */
	public static float getTextHeight(final String text, final Paint paint)
    {
		if (text == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'text'");
		}
		else if (paint == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'paint'");
		}
		final float textSize = paint.getTextSize();
		paint.setTextSize(resolveTextSize(textSize));
		final Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// The height is the ink bounds height plus the font descent, measured at the resolved
		// size. For example, bounds 16 pixels high and a descent of 5 give 21.
		final float height = rect.height() + paint.descent();
		paint.setTextSize(textSize);
		return height;
	}

	/**
	 * 描画される文字列の幅、高さを描画単位（ピクセル単位）で計測します。
	 *
	 * @param text 文字列
	 * @param paint テキストペイント
	 * @return 【index:0】：描画される文字列の幅／【index:1】：描画される文字列の高さ
	 */
	public static float[] measureTextBounds(final String text, final Paint paint)
    {
		if (text == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'text'");
		}
		else if (paint == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'paint'");
		}
		final float textSize = paint.getTextSize();
		paint.setTextSize(resolveTextSize(textSize));
		final Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		final float height = rect.height() + paint.descent();
		paint.setTextSize(textSize);
		// The width comes from the ink bounds, not from measureText, so it can differ from the
		// value drawAnchoredText returns for the same text.
		return new float[]
        {
                rect.width(), height
        };
	}

	/**
	 * pxを単位とする文字列の描画幅を取得します。
	 *
	 * @param text 文字列
	 * @param paint テキストペイント
	 * @return 文字列の描画幅
	 */
	public static float getTextWidth(final String text, final Paint paint)
    {
		if (text == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'text'");
		}
		else if (paint == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'paint'");
		}
		final float textSize = paint.getTextSize();
		paint.setTextSize(resolveTextSize(textSize));
		final Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		paint.setTextSize(textSize);
		// This is the tight ink width of the glyphs, which can be narrower than the advance width
		// that drawing returns.
		return rect.width();
	}

	/**
	 * フォントサイズの指定単位、文字列のサイズの設定に使用されるスケール比を設定します。
	 *
	 * @param context コンテキスト情報
	 * @param textSizeType 文字列サイズの単位
	 */
	public static void setTextSizeType(final Context context, final TextSizeType textSizeType)
    {
		if (context == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'context'");
		}
		else if (textSizeType == null)
        {
			throw new IllegalArgumentException("Null is not permitted. : 'testSizeType'");
		}
		// The unit and scale are static, so this call changes sizing for every later call of every
		// method here, wherever it is made.
		TextUtility.textSizeType = textSizeType;
		if (TextUtility.textSizeType == TextSizeType.PX)
        {
			densityScale = 1.0F;
		}
        else if (TextUtility.textSizeType == TextSizeType.DP)
        {
			// The density is read once at this point; a later change in display density takes
			// effect only after this method is called again.
			densityScale = context.getResources().getDisplayMetrics().density;
		}
	}

	/**
	 * 文字列のサイズの設定に使用されるスケール比を使用して、指定したサイズを計算します。
	 *
	 * @param fontSize 指定サイズ
	 * @return 指定サイズの計算値
	 */
	private static float scaleByDensity(final float fontSize)
    {
		// densityScale stays 1.0 under PX, so this multiplication matters only after DP has been
		// set.
		return fontSize * densityScale;
	}
}
