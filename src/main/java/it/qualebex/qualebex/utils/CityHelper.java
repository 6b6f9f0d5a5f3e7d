package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the international phone prefixes and the city-to-province table shipped in the assets
 * (assets/city/prefixes.txt, one prefix a line; assets/city/cities.txt, "city;province" a line).
 */
public class CityHelper {

    public static final String PREFIX_FILE = "city/prefixes.txt";
    public static final String CITY_FILE = "city/cities.txt";

    // City name in lower case -> province code
    public final HashMap<String, String> provinces = new HashMap<>();

    public CityHelper(HashMap<String, String> provinces) {
        this.provinces.putAll(provinces);
    }

    public static ArrayList<String> getPrefixList(Context context) throws IOException {
        return readLines(context, PREFIX_FILE);
    }

    /**
     * A helper with an empty table when the asset can't be read.
     */
    public static CityHelper newInstance(Activity activity) {
        HashMap<String, String> provinces = new HashMap<>();
        try {
            for (String line : readLines(activity, CITY_FILE)) {
                String[] parts = line.split(";");
                if (parts.length == 2) provinces.put(parts[0].trim().toLowerCase(Locale.ITALY), parts[1].trim());
            }
        } catch (IOException ignored) {
        }
        return new CityHelper(provinces);
    }

    /**
     * The province code of the city (case ignored); "" for no city or an unknown one.
     */
    public String getProvinceForCity(String city) {
        if (city == null) return "";
        String province = provinces.get(city.trim().toLowerCase(Locale.ITALY));
        return province != null ? province : "";
    }

    private static ArrayList<String> readLines(Context context, String file) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
        }
        return lines;
    }
}
