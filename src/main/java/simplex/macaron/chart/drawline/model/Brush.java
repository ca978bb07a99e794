/*
 * Immutable fill description that holds either a solid color int or a Drawable, tagged by
 * BrushType so readers know which field applies. The static factories load a Drawable from a
 * resource ID, using the context's current theme, an explicit theme, or a theme attribute resolved
 * through the draw context, and all of them return null instead of a Brush when no drawable is
 * produced. getPaddingRect reports the Drawable's padding only for DRAWABLE brushes.
 */
package simplex.macaron.chart.drawline.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import app.drawing.DrawContext;
import geometry.RectUtils;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Lombok generates getters for all three fields, plus equals, hashCode and toString over them, so
 * two color brushes built from the same int compare equal.
 */
@Getter
@EqualsAndHashCode
@ToString
public final class Brush
{
	private final BrushType brushType;
	private final int color;
	private final Drawable drawable;

	/**
     * Brushタイプの列挙型です。
     */
	public enum BrushType
    {

        /**
         * 色で塗ります。
         */
        COLOR_INT,

        /**
         * Drawableで塗ります。
         */
        DRAWABLE;

        private BrushType()
        {

        }
    }
	/**
	 * 色のみを指定するBrushを作成します。
	 * @param color
	 */
	public Brush(final int color)
	{
		this.brushType = BrushType.COLOR_INT;
		this.color = color;
		this.drawable = null;
	}

	/**
	 * Drawableを指定するBrushを作成します。
	 * @param drawable 使用するDrawableのインスタンス
	 */
	public Brush(final Drawable drawable)
	{
		this.brushType = BrushType.DRAWABLE;
		// Color is fixed at zero here, so the color is meaningful only when brushType is
		// COLOR_INT.
		this.color = 0;
		this.drawable = drawable;
	}

	/**
	 * リソースIDから、カレントテーマを基準にBrushを生成します。
	 * @param context リソースを所有するコンテキスト
	 * @param drawableRes Drawableのリソースを指定します。
	 * @return 生成したBrush
	 */
	public static Brush fromResourceId(final Context context, final int drawableRes)
	{
		return fromDrawableRes(context, drawableRes, context.getTheme());
	}

	/**
	 * リソースIDから、指定されたテーマを基準にBrushを生成します。
	 * @param context リソースを所有するコンテキスト
	 * @param drawableRes Drawableのリソースを指定します。
	 * @param theme テーマ
	 * @return 生成したBrush
	 */
	public static Brush fromDrawableRes(final Context context, final int drawableRes, final Resources.Theme theme)
	{
		final Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableRes, theme);
		if (drawable == null)
		{
			// fromResourceId and fromThemeAttr both end up here, so callers of every factory must
			// handle a null result.
			return null;
		}
		return new Brush(drawable);
	}

	/**
	 * Drawableのパディング領域をRectFで返します。
	 * Drawable以外のBrush、またはパディングを持たない場合はnullを返します。
	 * 
	 * @return パディングの領域を返します。
	 */
	public RectF getPaddingRect()
	{
		if (brushType != BrushType.DRAWABLE)
		{
			return null;
		}

		final Rect padding = new Rect();
		// getPadding fills the Rect and returns false when the drawable reports no padding; that
		// case yields null rather than an all-zero rect.
		if (drawable.getPadding(padding))
		{
			return RectUtils.toRectF(padding);
		}
        else
        {
			return null;
		}
	}

	/**
	 * 属性指定位置による画像を表すBrushを生成します。
	 * @param context draw context
	 * @param attribute テーマ属性の識別子
	 * @return 生成したBrush
	 */
    public static Brush fromThemeAttr(final DrawContext context, final String attribute)
    {
		Context internalContext = context.getContext();
		// The attribute name is first resolved to a drawable resource ID, which then follows the
		// current-theme path of fromResourceId.
		return fromResourceId(internalContext, context.getResourceResolver().resolveAttribute(internalContext, attribute));
    }
}
