package it.qualebex.qualebex.ui.profile;

/**
 * Helpers for showing users.
 */
public class UserUtils {

    /**
     * The initials shown in place of a user's missing picture: the first letter of the first two
     * words of the name, upper case ("Anna Bianchi" gives "AB", "anna" gives "A", "" gives "").
     */
    public static String getAuthorPlaceholder(String name) {
        if (name == null) return "";
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            initials.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
            if (initials.length() >= 2) break;
        }
        return initials.toString();
    }
}
