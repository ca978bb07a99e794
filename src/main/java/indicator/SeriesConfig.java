/*
 * Pairs a resource color key with a display name and a color value; only the name can change after
 * construction.
 */
package indicator;

/**
 * チャート設定を示すクラス。
 */
public class SeriesConfig {
	/** タイトル */
	private String name;
	/** キー*/
	private String colorKey;
	/** 色 */
	private int color;

	public SeriesConfig(String colorKey,String name,	int color){
		this.colorKey = colorKey;
		setName( name);
		this.color = color;
	}
	
	public int getColor() {
		return color;
	}

	public String getName() {
		return name;
	}
	
	public void setName( String name){
		this.name =name;
	}
}
