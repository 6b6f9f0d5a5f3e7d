/*
 * Turns runs of a message into PDF417 codeword values, appended as chars to a StringBuilder, with
 * separate routines for digits, text and bytes. Reverse lookup tables for the Mixed and
 * Punctuation sub-modes are built once from the two alphabets. encodeText takes a starting
 * sub-mode and returns the one it ends in, so consecutive text runs stay in step only if that
 * value is passed on.
 */
package encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Pdf417HighLevelEncoder {

    // Text Compaction Mixed sub-mode (ISO/IEC 15438): values 0-24 are 0-9 & CR HT , : # - . $ / + % * = ^,
    // 25 is pl, 26 is space, 27-29 are ll, al, ps.
    public static final byte[] mixedAlphabet = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '&', '\r', '\t', ',', ':',
            '#', '-', '.', '$', '/', '+', '%', '*', '=', '^', 0, ' ', 0, 0, 0
    };

    // Text Compaction Punctuation sub-mode (ISO/IEC 15438): values 0-28 are the marks below, 29 is al.
    public static final byte[] punctuationAlphabet = {
            ';', '<', '>', '@', '[', '\\', ']', '_', '`', '~', '!', '\r', '\t', ',', ':',
            '\n', '-', '.', '$', '/', '"', '|', '*', '(', ')', '?', '{', '}', '\'', 0
    };

    /**
     * Maps an ASCII code to its Mixed value, or to -1 when it has none; only codes below 128 can
     * be looked up.
     */
    public static final byte[] mixedIndex = new byte[128];

    public static final byte[] punctuationIndex = new byte[128];

    static {
        // Filling with -1 first marks absent characters. The b > 0 test skips the 0 entries, so
        // values 25 and 27-29 never appear in the lookup. Example: mixedIndex['#'] becomes 15.
        Arrays.fill(mixedIndex, (byte) -1);

        for (int i = 0; i < mixedAlphabet.length; i++) {
            byte b = mixedAlphabet[i];

            if (b > 0) {
                mixedIndex[b] = (byte) i;
            }
        }

        // Characters in both alphabets, such as ',' at 13, get a value in each table.
        Arrays.fill(punctuationIndex, (byte) -1);

        for (int i = 0; i < punctuationAlphabet.length; i++) {
            byte b = punctuationAlphabet[i];

            if (b > 0) {
                punctuationIndex[b] = (byte) i;
            }
        }
    }

    public static final Charset latin1Charset = StandardCharsets.ISO_8859_1;

    /**
     * Space counts as both lower and upper alpha, so either alpha sub-mode encodes it as 26
     * without switching.
     */
    public static boolean isLowerAlpha(char ch) {
        return ch == ' ' || (ch >= 'a' && ch <= 'z');
    }

    public static boolean isUpperAlpha(char ch) {
        return ch == ' ' || (ch >= 'A' && ch <= 'Z');
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Indexes mixedIndex directly, so ch must be below 128.
     */
    public static boolean isMixed(char ch) {
        return mixedIndex[ch] != -1;
    }

    /**
     * Encodes groups of up to 44 digits in base 900. A leading '1' keeps leading zeros, and the
     * remainders of repeated division by 900 are written most significant first. Example: "123"
     * becomes 1123 = 1*900 + 223, appended as 1 then 223.
     */
    public static void encodeNumeric(String content, int startPos, int count, StringBuilder sb) {
        final StringBuilder buffer = new StringBuilder((count / 3) + 1);

        final BigInteger num900 = BigInteger.valueOf(900);
        BigInteger t;

        int index = 0;

        while (index < count) {
            buffer.setLength(0);

            final int length = Math.min(44, count - index);

            String part = '1' + content.substring(startPos + index, startPos + index + length);

            t = new BigInteger(part);

            do {
                buffer.append((char) t.mod(num900).intValue());
                t = t.divide(num900);

            } while (!t.equals(BigInteger.ZERO));

            for (int i = buffer.length() - 1; i >= 0; i--) {
                sb.append(buffer.charAt(i));
            }

            index += length;
        }
    }

    /**
     * Collects sub-mode values in tmp, one per character plus one per switch or shift, then folds
     * pairs into codewords. Sub-mode 0 is upper, 1 lower, 2 mixed, and any other value
     * punctuation.
     */
    public static int encodeText(CharSequence msg, int startPos, int count, StringBuilder sb, int initialSubMode) {
        final StringBuilder tmp = new StringBuilder(count);
        int submode = initialSubMode;
        int idx = 0;

        // The character is read before idx is checked, so count must be at least 1. Each continue
        // re-encodes the same character in the new sub-mode without advancing idx.
        while (true) {
            char ch = msg.charAt(startPos + idx);

            switch (submode) {

                case 0:
                    // Letters map to 0-25, with A as 0. A lowercase letter latches to lower with
                    // 27 and a mixed character latches to mixed with 28. Anything else is sent for
                    // one character as 29 plus its punctuation value.
                    if (isUpperAlpha(ch)) {
                        if (ch == ' ') {
                            tmp.append('\u001a');
                        } else {
                            tmp.append((char) (ch - 65));
                        }
                    } else if (isLowerAlpha(ch)) {
                        submode = 1;
                        tmp.append('\u001b');

                        continue;

                    } else if (isMixed(ch)) {
                        submode = 2;
                        tmp.append('\u001c');

                        continue;

                    } else {
                        tmp.append('\u001d');
                        tmp.append((char) punctuationIndex[ch]);
                    }

                    break;

                case 1:
                    // An uppercase letter is shifted for that one character and the sub-mode stays
                    // lower: starting in lower, "aBc" yields 0, 27, 1, 2.
                    if (isLowerAlpha(ch)) {
                        if (ch == ' ') {
                            tmp.append('\u001a');
                        } else {
                            tmp.append((char) (ch - 97));
                        }
                    } else if (isUpperAlpha(ch)) {
                        tmp.append('\u001b');
                        tmp.append((char) (ch - 65));
                    } else if (isMixed(ch)) {
                        submode = 2;
                        tmp.append('\u001c');

                        continue;

                    } else {
                        tmp.append('\u001d');
                        tmp.append((char) punctuationIndex[ch]);
                    }

                    break;

                case 2: {
                    // Letters latch out with 28 for upper or 27 for lower. Other characters peek
                    // at the next one and latch into punctuation with 25 when it is punctuation
                    // too; otherwise they shift for one character with 29.
                    if (isMixed(ch)) {
                        tmp.append((char) mixedIndex[ch]);
                    } else {
                        if (isUpperAlpha(ch)) {
                            submode = 0;
                            tmp.append('\u001c');

                            continue;

                        } else if (isLowerAlpha(ch)) {
                            submode = 1;
                            tmp.append('\u001b');

                            continue;

                        } else if (startPos + idx + 1 < count) {
                            char next = msg.charAt(startPos + idx + 1);

                            if (punctuationIndex[next] != -1) {
                                submode = 3;
                                tmp.append('\u0019');

                                continue;
                            }
                        }

                        tmp.append('\u001d');
                        tmp.append((char) punctuationIndex[ch]);
                    }

                    break;
                }

                default: {
                    // Punctuation holds until a character outside its alphabet appears; 29 then
                    // returns to upper, where that character is retried.
                    if (punctuationIndex[ch] != -1) {
                        tmp.append((char) punctuationIndex[ch]);
                    } else {
                        submode = 0;
                        tmp.append('\u001d');

                        continue;
                    }

                    break;
                }
            }

            idx++;

            if (idx >= count) {
                break;
            }
        }

        // Each pair becomes 30*first + second. Upper "AB" gives 0 and 1, so codeword 1, and an odd
        // count pads with 29, so "A" alone gives 29.
        char h = 0;
        int len = tmp.length();

        for (int i = 0; i < len; i++) {
            boolean odd = (i % 2) != 0;

            if (odd) {
                h = (char) ((30 * h) + tmp.charAt(i));
                sb.append(h);
            } else {
                h = tmp.charAt(i);
            }
        }

        if ((len % 2) != 0) {
            sb.append((char) ((30 * h) + 29));
        }

        return submode;
    }

    /**
     * Writes a leading codeword chosen by count and startMode, packs each full run of 6 bytes into
     * 5 base-900 codewords, and sends leftover bytes one codeword each as 0-255. Six bytes give a
     * 48-bit value, at most about 2.8*10^14, which is below 900^5, about 5.9*10^14.
     */
    public static void encodeBytes(byte[] msg, int count, int startMode, StringBuilder sb) {
        if (count == 1 && startMode == 0) {
            sb.append('\u0391');
        } else if ((count % 6) == 0) {
            sb.append('\u039c');
        } else {
            sb.append('\u0385');
        }

        int idx = 0;

        if (count >= 6) {
            char[] chars = new char[5];

            while ((count - idx) >= 6) {
                long t = 0;

                for (int i = 0; i < 6; i++) {
                    t = (t << 8) + (msg[idx + i] & 0xff);
                }

                // Digits come out least significant first: bytes 0,0,0,0,0,1 give t = 1, stored as
                // 1,0,0,0,0 and appended as 0,0,0,0,1.
                for (int i = 0; i < 5; i++) {
                    chars[i] = (char) (t % 900);
                    t /= 900;
                }

                for (int i = chars.length - 1; i >= 0; i--) {
                    sb.append(chars[i]);
                }

                idx += 6;
            }
        }

        for (int i = idx; i < count; i++) {
            int ch = msg[i] & 0xff;

            sb.append((char) ch);
        }
    }

}
