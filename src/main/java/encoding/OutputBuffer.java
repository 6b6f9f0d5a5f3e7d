/*
 * Holds a byte array of fixed capacity and a write position that starts at zero.
 */
package encoding;

public final class OutputBuffer {

    public final byte[] data;
    public int position;

    public OutputBuffer(int maxSize) {
        this.data = new byte[maxSize];
        this.position = 0;
    }

}
