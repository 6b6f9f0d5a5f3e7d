/*
 * Key made of a left and a right data character and a center finder pattern, any of which may be
 * null. Equality compares all three with null-safe checks, and the hash XORs their null-safe
 * hashes.
 */
package barcode.rss;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class RssPairKey {
    public final FinderPattern center;
    public final DataCharacter left;
    public final DataCharacter right;

    public RssPairKey(DataCharacter left, DataCharacter right, FinderPattern finderPattern) {
        this.left = left;
        this.right = right;
        this.center = finderPattern;
    }

    /**
     * Two nulls are equal; a null and a non-null are not.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * A null part hashes to 0, so it adds nothing to the XOR in hashCode.
     */
    public static int hashCodeNullSafe(Object value) {
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof RssPairKey)) {
            return false;
        }
        RssPairKey rssPairKey = (RssPairKey) other;
        return equalsNullSafe(this.left, rssPairKey.left) && equalsNullSafe(this.right, rssPairKey.right) && equalsNullSafe(this.center, rssPairKey.center);
    }

    @Override
    public final int hashCode() {
        // XOR is symmetric, so swapping left and right gives the same hash while equals still
        // tells them apart. If left and right are equal, their hashes cancel and only the center's
        // hash remains.
        return hashCodeNullSafe(this.left) ^ hashCodeNullSafe(this.right) ^ hashCodeNullSafe(this.center);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.left);
        sb.append(" , ");
        sb.append(this.right);
        sb.append(" : ");
        FinderPattern finderPattern = this.center;
        // Prints only the finder pattern's value, or "null" when there is no center.
        sb.append(finderPattern == null ? "null" : Integer.valueOf(finderPattern.getValue()));
        sb.append(" ]");
        return sb.toString();
    }
}
