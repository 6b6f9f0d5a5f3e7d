/*
 * Reads an id and a name from a JSON object, and a missing key gives an empty string instead of
 * null.
 */
package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * Another user, as lists and feeds name them.
 */
public class User {

    public final String id;
    public final String name;

    public User(JSONObject user) {
        this.id = user.optString("id", "");
        this.name = user.optString("name", "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
