/*
 * Wraps a JSON object so chart components can read it by key, resolving "@" references through one
 * shared variant object on every read. Child objects and array items are wrapped again with the
 * same variant, so references keep resolving at any depth. The merged method builds a new wrapper
 * over a combined object and leaves this one unchanged.
 */
package config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import simplex.macaron.chart.drawline.model.ComponentConfig;

/**
 * A component configuration read from a JSON object of the chart resources. String values that
 * start with "@" name an entry of the variant object (the resource's shared values, e.g. colors),
 * so {"color": "@accent"} with variant {"accent": "#ff3b30"} reads as "#ff3b30". Unknown names
 * stay as written.
 */
public class JsonConfig implements ComponentConfig {
    private final JSONObject config;
    private final JSONObject variant;

    public JsonConfig(JSONObject config, JSONObject variant) {
        // A null config or variant becomes an empty object, so the has, opt and keys calls below
        // never run on null.
        this.config = config != null ? config : new JSONObject();
        this.variant = variant != null ? variant : new JSONObject();
    }

    public JsonConfig(JSONObject config) {
        this(config, null);
    }

    public JSONObject getJson() {
        return config;
    }

    public JSONObject getVariant() {
        return variant;
    }

    private Object resolve(Object value) {
        if (value instanceof String) {
            String text = (String) value;
            // Only a string whose text after the "@" is a key of variant is replaced; "@accent"
            // with no accent entry stays "@accent". Resolution takes one step, so a variant value
            // that itself starts with "@" is not looked up again.
            if (text.startsWith("@") && variant.has(text.substring(1))) {
                return variant.opt(text.substring(1));
            }
        }
        return value;
    }

    @Override
    public boolean contains(String key) {
        // A key stored as JSON null counts as absent, so getString returns null both for a missing
        // key and for {"k": null}.
        return config.has(key) && !config.isNull(key);
    }

    @Override
    public String getString(String key) {
        if (!contains(key)) {
            return null;
        }
        Object value = resolve(config.opt(key));
        // The variant entry may itself be JSON null; other non-string values come back as text, so
        // 12 gives "12" and true gives "true".
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    @Override
    public String styleName() {
        return getString("styleName");
    }

    @Override
    public ComponentConfig getChild(String key) {
        // There is no contains check here: opt gives null for a missing key, which falls through
        // to the null result.
        Object value = resolve(config.opt(key));
        return value instanceof JSONObject ? new JsonConfig((JSONObject) value, variant) : null;
    }

    @Override
    public List<ComponentConfig> getChildren(String key) {
        Object value = resolve(config.opt(key));
        if (!(value instanceof JSONArray)) {
            return Collections.emptyList();
        }
        JSONArray array = (JSONArray) value;
        List<ComponentConfig> children = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each item is resolved on its own, and items that are not objects after resolution
            // are skipped, so the list can be shorter than the array.
            Object item = resolve(array.opt(i));
            if (item instanceof JSONObject) {
                children.add(new JsonConfig((JSONObject) item, variant));
            }
        }
        return children;
    }

    @Override
    public Set<String> keys() {
        Set<String> keys = new LinkedHashSet<>();
        // Keys holding JSON null are listed too, although contains reports them absent.
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /**
     * This configuration with [overrides] laid over it (the overrides win key by key); used for
     * the named variants of a style ("channelLine.bold").
     */
    public JsonConfig merged(JSONObject overrides) {
        if (overrides == null) {
            return this;
        }
        // Only top-level keys are combined: an override {"line": {...}} replaces the whole nested
        // object instead of merging into it, and nested objects are shared with this configuration
        // and the overrides.
        JSONObject merged = new JSONObject();
        try {
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String key = it.next();
                merged.put(key, config.opt(key));
            }
            for (Iterator<String> it = overrides.keys(); it.hasNext(); ) {
                String key = it.next();
                merged.put(key, overrides.opt(key));
            }
        } catch (org.json.JSONException e) {
            // A JSONException from put returns this configuration unmerged.
            return this;
        }
        // The result keeps the same variant, so references in the overrides resolve against the
        // same shared values.
        return new JsonConfig(merged, variant);
    }
}
