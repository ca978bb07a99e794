/*
 * Mutable pair of a fill Brush and a stroke color int. setColor applies one color to both parts,
 * and copyFrom copies the Brush reference, so two sets then share one Brush instance.
 */
package simplex.macaron.chart.drawline.model;

import lombok.Data;

/**
 * 図形の色に関するクラスを格納するクラスです。
 */
@Data
public class ColorSet
{
	private Brush fillBrush;
	private int strokeColor;

	/**
	 * 指定されたオブジェクトをコピーします。
	 * @param source 元のオブジェクト
	 */
	public void copyFrom(final ColorSet source)
	{
		this.fillBrush = source.fillBrush;
		this.strokeColor =source.strokeColor;
	}

	/**
	 * 単一色を指定します。
	 * @param color
	 */
	public void setColor(final int color)
	{
		setFillColor(color);
		setStrokeColor(color);
	}

	/**
	 * ColorSetのフィルカラーを設定します。
	 * @param fillColor
	 */
	public void setFillColor(final int fillColor)
	{
		// Each call builds a new COLOR_INT Brush that replaces any Drawable brush.
		this.setFillBrush(new Brush(fillColor));
	}

	/**
	 * ColorSetのストローク部の色を設定します。
	 * @param color
	 */
	public void setStrokeColor(final int color)
	{
		strokeColor = color;
	}
}
