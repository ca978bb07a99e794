package simplex.macaron.chart;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The settings of one chart (plot names and weights, colours, sizes, indicator defaults, ...),
 * read from JSON. The path names either one JSON file or a directory whose *.json files are read
 * in name order, later files overriding earlier keys. Every lookup of a missing key or of a value
 * of the wrong type throws ChartResourceException, which callers catch to apply their defaults.
 */
public class ChartResource {
    private final JSONObject values;
    private final String path;

    public ChartResource(String path) {
        if (path == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'path'"));
        this.path = path;
        this.values = new JSONObject();
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles((dir, name) -> name.endsWith(".json"));
            if (files != null) {
                Arrays.sort(files);
                for (File json : files) {
                    merge(json.getPath());
                }
            }
        } else {
            merge(path);
        }
    }

    /** Settings given directly, e.g. built in code or by a test. */
    public ChartResource(JSONObject values) {
        if (values == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'values'"));
        this.path = null;
        this.values = values;
    }

    private void merge(String file) {
        JsonResourceReader reader = new JsonResourceReader(file);
        JSONObject json = reader.toJson();
        Iterator<String> keys = json.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    private static void checkKey(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
    }

    /** The file or directory read, or null for settings given directly. */
    public String getPath() {
        return path;
    }

    public boolean hasResource(String key) {
        return key != null && values.has(key);
    }

    /** The raw value: a JSONObject, JSONArray, String, Number or Boolean. */
    public Object getResource(String key) {
        checkKey(key);
        try {
            return values.get(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public String getString(String key) {
        checkKey(key);
        try {
            return values.getString(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return hasResource(key) ? getString(key) : defaultValue;
    }

    public int getInt(String key) {
        checkKey(key);
        try {
            Object value = values.get(key);
            // Colours are often written as "#RRGGBB" strings; those read as their colour int.
            if (value instanceof String && ((String) value).startsWith("#")) {
                return parseColor(key, (String) value);
            }
            return values.getInt(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public double getDouble(String key) {
        checkKey(key);
        try {
            return values.getDouble(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public boolean getBoolean(String key) {
        checkKey(key);
        try {
            return values.getBoolean(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return hasResource(key) ? getBoolean(key) : defaultValue;
    }

    /**
     * A colour written as "#RRGGBB", "#AARRGGBB" or as an int.
     */
    public int getColor(String key) {
        checkKey(key);
        try {
            Object value = values.get(key);
            if (value instanceof String) {
                return parseColor(key, (String) value);
            }
            return values.getInt(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    private static int parseColor(String key, String value) {
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            throw new ChartResourceException("Not a colour: '" + key + "' = " + value);
        }
    }

    public String[] getStringArray(String key) {
        JSONArray array = getArray(key);
        String[] result = new String[array.length()];
        try {
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getString(i);
            }
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
        return result;
    }

    public int[] getIntArray(String key) {
        JSONArray array = getArray(key);
        int[] result = new int[array.length()];
        try {
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getInt(i);
            }
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
        return result;
    }

    private JSONArray getArray(String key) {
        checkKey(key);
        try {
            return values.getJSONArray(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }
}
