/*
 * Turns a JSON array of name/value objects into an ordered list and answers lookups by name that
 * ignore case. A null array gives an empty list, and entries that are not objects are left out.
 */
package it.qualebex.qualebex.core.models.content.details;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The named attributes of a content, e.g. "Autore", "Zona", "Persona", from a JSON array of
 * {"name": ..., "value": ...} objects.
 */
public class Attributes {

    public final List<Attribute> attributes = new ArrayList<>();

    /**
     * A null array leaves the list empty, so hasName is false and getByName returns null for every
     * name.
     */
    public Attributes(JSONArray array) {
        if (array == null)
            return;
        for (int i = 0; i < array.length(); i++) {
            JSONObject attribute = array.optJSONObject(i);
            if (attribute != null)
                attributes.add(new Attribute(attribute.optString("name", ""), attribute.optString("value", "")));
        }
    }

    public boolean hasName(String name) {
        // Runs the same scan as getByName, so calling hasName and then getByName scans the list
        // twice.
        return getByName(name) != null;
    }

    /**
     * The first attribute with this name, ignoring case, or null.
     */
    public Attribute getByName(String name) {
        // Linear scan in array order; with duplicate names, such as two "Zona" entries, the
        // earlier one wins.
        for (Attribute attribute : attributes)
            if (attribute.name.equalsIgnoreCase(name))
                return attribute;
        return null;
    }

    /**
     * Null when the name is absent; a present attribute without a value key gives an empty string.
     */
    public String getStringByName(String name) {
        Attribute attribute = getByName(name);
        return attribute != null ? attribute.getStringValue() : null;
    }

    public static class Attribute {

        public final String name;
        public final String value;

        public Attribute(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getStringValue() {
            return value;
        }
    }
}
