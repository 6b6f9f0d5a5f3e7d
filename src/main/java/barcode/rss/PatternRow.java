/*
 * Holds a copied list of rows with a row number and a marked flag, for use as a key. Equality and
 * hash cover only the list contents and the flag. So two instances built from equal lists at
 * different row numbers compare equal.
 */
package barcode.rss;

import java.util.ArrayList;
import java.util.List;

public final class PatternRow {
    public final ArrayList rows;
    public final int rowNumber;
    public final boolean marked;

    public PatternRow(List list, int rowNumber) {
        // Copies the list, so later changes to the caller's list do not change this key.
        this.rows = new ArrayList<>(list);
        this.rowNumber = rowNumber;
        this.marked = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PatternRow)) {
            return false;
        }
        PatternRow patternRow = (PatternRow) other;
        return this.rows.equals(patternRow.rows) && this.marked == patternRow.marked;
    }

    @Override
    public final int hashCode() {
        return this.rows.hashCode() ^ Boolean.valueOf(this.marked).hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + this.rows + " }";
    }
}
