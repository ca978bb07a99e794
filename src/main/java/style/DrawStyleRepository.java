package style;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.drawing.DrawContext;
import app.drawing.DrawLineFactory;
import simplex.macaron.chart.ChartResource;
import config.JsonConfig;

/**
 * The drawing looks of the chart's DRAW_LINE resource, made on first use and kept. The resource
 * holds "styles" (one object per drawing kind, e.g. "horizontalLine"; a kind may carry
 * "variants", objects laid over it for a style name) and "variant" (shared values that style
 * values name with "@").
 *
 * An id is a kind ("channelLine") or a kind with a variant ("channelLine.bold").
 */
public class DrawStyleRepository {
    private final JSONObject styles;
    private final JSONObject variant;
    private final Map<String, DrawStyle> cache = new HashMap<>();

    public DrawStyleRepository(DrawContext context, ChartResource resource) throws JSONException {
        JSONObject drawLine = (JSONObject) resource.getResource("DRAW_LINE");
        this.styles = drawLine.has("styles") ? drawLine.getJSONObject("styles") : new JSONObject();
        this.variant = drawLine.has("variant") ? drawLine.getJSONObject("variant") : new JSONObject();
    }

    @SuppressWarnings("unchecked")
    public <T extends DrawStyle> T getStyle(DrawContext context, String id) {
        DrawStyle style = cache.get(id);
        if (style == null) {
            int dot = id.indexOf('.');
            String name = dot < 0 ? id : id.substring(0, dot);
            String variantName = dot < 0 ? null : id.substring(dot + 1);
            JsonConfig config = new JsonConfig(styles.optJSONObject(name), variant);
            if (variantName != null) {
                JSONObject variants = config.getJson().optJSONObject("variants");
                config = config.merged(variants != null ? variants.optJSONObject(variantName) : null);
            }
            style = DrawLineFactory.createLineByName(context, name, config);
            cache.put(id, style);
        }
        return (T) style;
    }
}
