package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A city's app: its name, its store link and its WhatsApp contact number.
 */
public class CityApp {

    public String name;
    public String storeLink;
    public String waNumber;

    public CityApp(JSONObject city) {
        this.name = city.optString("name", "");
        this.storeLink = city.optString("store_link", "");
        this.waNumber = city.optString("wa_number", "");
    }
}
