/*
 * Parses the signed-in user's JSON into read-only fields once, in the constructor, and keeps the
 * source object so that toJson and fromJson can round-trip it through storage. Missing text keys
 * become empty strings, except gender and year, which become "0". Each flag goes through flag,
 * which accepts several encodings. The nested gps object becomes a Gps. The getters only return
 * the fields.
 */
package it.qualebex.qualebex.dataModels;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user: session credentials (token, sign-in type) and profile.
 */
public class UserModel {

    /**
     * This is the object the user was built from, kept whole, so toJson also writes back keys that
     * no field reads.
     */
    public final JSONObject json;

    public final String id;
    public final String token;
    public final String type;
    public final String userName;
    public final String displayName;
    public final String firstName;
    public final String lastName;
    public final String image;
    public final boolean hasImage;
    public final boolean hasPassword;
    public final String biography;
    public final String gender;
    public final String year;
    public final boolean showLastName;
    public final boolean showYear;
    public final boolean hideZone;
    public final String city;
    public final String address;
    public final String streetNumber;
    public final String province;
    public final String zone;
    public final Gps gps;

    /**
     * Flags may be JSON booleans or "1"/"0", as the profile update sends them.
     */
    public UserModel(JSONObject user) {
        this.json = user;
        this.id = user.optString("id", "");
        this.token = user.optString("token", "");
        this.type = user.optString("type", "");
        this.userName = user.optString("username", "");
        this.firstName = user.optString("first_name", "");
        this.lastName = user.optString("last_name", "");
        // This line reads firstName and lastName, so it must stay after them. When display_name is
        // missing, the two names are joined by a space and trimmed: "Anna" and "" give "Anna", and
        // two empty names give "".
        this.displayName = user.optString("display_name", (firstName + " " + lastName).trim());
        this.image = user.optString("image", "");
        // When has_image is absent, the flag is true only if image is non-empty, so image must be
        // set before this line.
        this.hasImage = flag(user, "has_image", !image.isEmpty());
        this.hasPassword = flag(user, "has_password", false);
        this.biography = user.optString("biography", "");
        // A missing gender or year gives "0", never an empty string.
        this.gender = user.optString("gender", "0");
        this.year = user.optString("year", "0");
        this.showLastName = flag(user, "show_last_name", false);
        this.showYear = flag(user, "show_year", false);
        this.hideZone = flag(user, "hide_zone", false);
        this.city = user.optString("city", "");
        this.address = user.optString("street", "");
        this.streetNumber = user.optString("street_number", "");
        this.province = user.optString("province", "");
        this.zone = user.optString("zone", "");
        // optJSONObject gives null when the key is missing or is not an object. In that case Gps
        // is built from an empty object, so gps is never null and its coordinates are empty
        // strings.
        JSONObject gps = user.optJSONObject("gps");
        this.gps = new Gps(gps != null ? gps : new JSONObject());
    }

    /**
     * Parses the JSON text that toJson gives back; text that does not parse gives null.
     */
    public static UserModel fromJson(String json) {
        try {
            return new UserModel(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The user as JSON text, to store and read back with fromJson.
     */
    public String toJson() {
        return json.toString();
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    /**
     * How the user signed in, e.g. "email", "oauth_google".
     */
    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImage() {
        return image;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public String getBiography() {
        return biography;
    }

    /**
     * "m", "f", or "0" when not given.
     */
    public String getGender() {
        return gender;
    }

    /**
     * The birth year, "0" when not given.
     */
    public String getYear() {
        return year;
    }

    public boolean isShowLastName() {
        return showLastName;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public boolean isHideZone() {
        return hideZone;
    }

    public String getCity() {
        return city;
    }

    /**
     * The street of the user's address.
     */
    public String getAddress() {
        return address;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getProvince() {
        return province;
    }

    public String getZone() {
        return zone;
    }

    public Gps getGps() {
        return gps;
    }

    /**
     * Accepts a JSON boolean as it is. A number is true when its int value is non-zero, so 2 gives
     * true and 0.5 truncates to 0 and gives false. Text is true only for "1" or "true" in any
     * case, so "0" and "yes" both give false. A missing key or any other type, JSON null included,
     * gives fallback.
     */
    private static boolean flag(JSONObject user, String key, boolean fallback) {
        Object value = user.opt(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof Number)
            return ((Number) value).intValue() != 0;
        if (value instanceof String)
            return value.equals("1") || ((String) value).equalsIgnoreCase("true");
        return fallback;
    }

    /**
     * The coordinates of the user's address, as text.
     */
    public static class Gps {

        public final String latitude;
        public final String longitude;

        public Gps(JSONObject gps) {
            // Coordinates stay as text, and missing keys give empty strings rather than 0.
            this.latitude = gps.optString("latitude", "");
            this.longitude = gps.optString("longitude", "");
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
