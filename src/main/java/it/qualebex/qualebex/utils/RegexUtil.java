package it.qualebex.qualebex.utils;

import java.util.regex.Pattern;

/**
 * Checks the text typed into the sign-in and sign-up fields.
 */
public class RegexUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    // Digits with optional single spaces between them, 6 to 15 digits in all
    private static final Pattern PHONE_NUMBER = Pattern.compile("^[0-9]( ?[0-9]){5,14}$");

    // No white space
    private static final Pattern PASSWORD = Pattern.compile("^\\S+$");

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }
}
