/*
 * Collects hit test entries in the order they are added and answers lookups by type by scanning
 * from the start, so the first entry added of a type is the one found.
 */
package hittest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import simplex.macaron.chart.hittest.HitObjectType;

/**
 * What a hit test found under a point, innermost first.
 */
public class HitTestResults {
    private final List<HitTestEntry> entries = new ArrayList<>();

    public void add(HitTestEntry entry) {
        // Null entries are dropped, so find never meets a null element.
        if (entry != null) entries.add(entry);
    }

    public void addAll(HitTestResults other) {
        if (other != null) entries.addAll(other.entries);
    }

    public boolean hasResults() {
        return !entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    public HitTestEntry get(int index) {
        return entries.get(index);
    }

    public List<HitTestEntry> getEntries() {
        // Callers get a read-only view; the list changes only through add and addAll.
        return Collections.unmodifiableList(entries);
    }

    /** The first entry of [type], or null. */
    public HitTestEntry find(HitObjectType type) {
        for (HitTestEntry entry : entries) {
            if (entry.getType() == type) return entry;
        }
        return null;
    }

    public boolean contains(HitObjectType type) {
        return find(type) != null;
    }
}
