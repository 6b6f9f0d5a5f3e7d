package it.qualebex.qualebex.utils;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts of a geocoded address.
 */
public class MapUtil {

    /**
     * The address as shown under a map: street and number, then the city, e.g. "Via Roma 10,
     * Arezzo"; the geocoder's first address line when it has no street.
     */
    public static String getAddress(Context context, Address address) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            parts.add(TextUtils.isEmpty(address.getSubThoroughfare()) ? address.getThoroughfare()
                    : address.getThoroughfare() + " " + address.getSubThoroughfare());
        }
        if (!TextUtils.isEmpty(address.getLocality())) parts.add(address.getLocality());
        if (parts.size() < 2 && address.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(address.getAddressLine(0))) {
            return address.getAddressLine(0);
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * The whole address on one line: the geocoder's address lines, else street, number, postal
     * code, city and province joined by commas.
     */
    public static String getSingleLineAddress(Context context, Address address) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) parts.add(address.getAddressLine(i));
        }
        if (parts.isEmpty()) {
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                parts.add(TextUtils.isEmpty(address.getSubThoroughfare()) ? address.getThoroughfare()
                        : address.getThoroughfare() + " " + address.getSubThoroughfare());
            }
            String city = TextUtils.isEmpty(address.getPostalCode()) ? address.getLocality()
                    : address.getPostalCode() + (TextUtils.isEmpty(address.getLocality()) ? "" : " " + address.getLocality());
            if (!TextUtils.isEmpty(city)) parts.add(city);
            if (!TextUtils.isEmpty(address.getAdminArea())) parts.add(address.getAdminArea());
        }
        return TextUtils.join(", ", parts);
    }
}
