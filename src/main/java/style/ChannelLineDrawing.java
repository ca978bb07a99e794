/*
 * Draw style that reads a channel-line margin ratio and a magnetic-anchor flag from the component
 * config when built, and keeps both editable through setters.
 */
package style;

import simplex.macaron.chart.drawline.model.ComponentConfig;

import app.drawing.DrawContext;

import style.DrawStyle;

public class ChannelLineDrawing extends DrawStyle {
  private double channelLineMarginRatio;
  private boolean channelAnchorMagnetic;

  public ChannelLineDrawing(DrawContext context, ComponentConfig config) {
    super(context, config);
    // The default is a float literal, so as a double it is about 0.100000001, not exactly 0.1.
    this.setChannelLineMarginRatio(config.getDouble("channelLineMarginRatio", 0.1f));
    // The config key is the field name with an enable prefix, and true is passed as the default.
    this.setChannelAnchorMagnetic(config.getBoolean("enableChannelAnchorMagnetic", true));
  }

  public double getChannelLineMarginRatio() {
    return channelLineMarginRatio;
  }

  public boolean isChannelAnchorMagnetic() {
    return channelAnchorMagnetic;
  }

  public void setChannelLineMarginRatio(double channelLineMarginRatio) {
    this.channelLineMarginRatio = channelLineMarginRatio;
  }

  public void setChannelAnchorMagnetic(boolean channelAnchorMagnetic) {
    this.channelAnchorMagnetic = channelAnchorMagnetic;
  }
}
