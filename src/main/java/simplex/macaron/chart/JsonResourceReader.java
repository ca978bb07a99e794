/*
 * Loads one JSON file into a JSONObject when constructed and then answers typed lookups by key
 * against it. Opening, reading and parsing all happen inside the constructor, and each failure
 * there, like each lookup failure later, is rethrown wrapped in ChartResourceException, so a
 * reader that was built always holds a parsed object. Getters reject a null key before touching
 * the object; a missing key or a value of the wrong kind surfaces as the wrapped JSONException.
 */
package simplex.macaron.chart;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResourceReader {
    private JSONObject json;
    private String filePath;

    public JsonResourceReader(String jsonFilePath) {
        if (jsonFilePath == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'jsonFilePath'"));
        loadFile(jsonFilePath);
    }

    /**
     * Reads every line, restoring the newline readLine strips, and closes the reader whether
     * reading succeeded or not; an error from close is dropped so it cannot replace the read's own
     * outcome.
     */
    private void readJson(BufferedReader reader, String filePath) {
        StringBuffer sb = new StringBuffer();

        try {
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        }
        catch (IOException e) {
            throw new ChartResourceException(e);
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException ignored) { }
            }
        }

        // Parsing starts only after the reader is closed; text that is not a JSON object,
        // including an empty file or a top-level array, fails here.
        final String json = sb.toString();
        try {
            this.json = new JSONObject(json);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }

        this.filePath = filePath;
    }

    private void loadFile(String filePath) {
        BufferedReader reader;

        try {
            // FileReader decodes the file with the platform default charset.
            reader = new BufferedReader(new FileReader(filePath));
        }
        catch (FileNotFoundException e) {
            throw new ChartResourceException(e);
        }
        readJson(reader, filePath);
    }

    public boolean getBoolean(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        try {
            return this.json.getBoolean(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public double getDouble(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        try {
            return this.json.getDouble(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public int getInt(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        try {
            return this.json.getInt(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public int[] getIntArray(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        final JSONArray arr;
        try {
            arr = this.json.getJSONArray(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }

        // The array is sized up front and i advances only after an element converts, so the first
        // element that is not an int, such as a nested object, aborts the whole call and no
        // partial array is returned.
        final int[] intArray = new int[arr.length()];

        int i = 0;
        while (i < arr.length()) {
            try {
                intArray[i] = arr.getInt(i);
                i++;
            }
            catch (JSONException e) {
                throw new ChartResourceException(e);
            }
        }
        return intArray;
    }

    /**
     * Returns the stored value with no conversion; for a JSON null that is the JSONObject.NULL
     * sentinel, not Java null.
     */
    public Object get(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        try {
            return this.json.get(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public String getString(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not premitted. : 'key'"));
        try {
            return this.json.getString(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    public String[] getStringArray(String key) {
        if (key == null)
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        final JSONArray arr;
        try {
            arr = this.json.getJSONArray(key);
        }
        catch (JSONException e) {
            throw new ChartResourceException(e);
        }

        // Same shape as getIntArray: one failing element throws and nothing partial escapes.
        final String[] stringArray = new String[arr.length()];

        int i = 0;
        while (i < arr.length()) {
            try {
                stringArray[i] = arr.getString(i);
                i++;
            }
            catch (JSONException e) {
                throw new ChartResourceException(e);
            }
        }
        return stringArray;
    }

    /** The whole object read. */
    public JSONObject toJson() {
        return this.json;
    }

    /**
     * Unlike the getters this has no null-key check and reports a missing key as false rather than
     * throwing.
     */
    public boolean has(String key) {
        return this.json.has(key);
    }
}
