/*
 * Each test runs one compaction of Pdf417HighLevelEncoder and reads the builder's chars back as
 * codewords.
 */
package encoding;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** PDF417 compaction gives the format's codewords. */
public class Pdf417HighLevelEncoderTest {

    /**
     * Each char of the builder holds one codeword value, so chars() gives the codewords in order.
     */
    private static int[] codewords(StringBuilder sb) {
        return sb.chars().toArray();
    }

    @Test
    public void textCompactionUsesTheMixedAndPunctuationTables() {
        StringBuilder sb = new StringBuilder();
        // A=0 B=1, latch to mixed (28), '1'=1 '2'=2, padded with 29
        Pdf417HighLevelEncoder.encodeText("AB12", 0, 4, sb, 0);
        // Pairs combine as high * 30 + low. 0,1 gives 1; 28,1 gives 841; 2,29 gives 89.
        assertArrayEquals(new int[]{1, 28 * 30 + 1, 2 * 30 + 29}, codewords(sb));

        sb.setLength(0);
        // A=0, punctuation shift (29), ';'=0, padded with 29
        Pdf417HighLevelEncoder.encodeText("A;", 0, 2, sb, 0);
        // Here 0,29 gives 29, and 0 with padding 29 gives 29.
        assertArrayEquals(new int[]{29, 29}, codewords(sb));
    }

    @Test
    public void bytesFrom128AreEncodedInByteCompaction() {
        StringBuilder sb = new StringBuilder();
        Pdf417HighLevelEncoder.encodeBytes(new byte[]{(byte) 0xE0, (byte) 0xFF, (byte) 0x80}, 3, 0, sb);
        // 901 latches to byte compaction. The three bytes become one codeword each, at their
        // unsigned values: 0xE0 is 224.
        assertArrayEquals(new int[]{901, 224, 255, 128}, codewords(sb));
    }

    @Test
    public void digitsAreEncodedInNumericCompaction() {
        StringBuilder sb = new StringBuilder();
        // "1" + "000" read as a number in base 900: 1000 = 1 * 900 + 100
        Pdf417HighLevelEncoder.encodeNumeric("000", 0, 3, sb);
        assertArrayEquals(new int[]{1, 100}, codewords(sb));
    }
}
