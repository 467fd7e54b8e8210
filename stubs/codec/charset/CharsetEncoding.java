/*
 * Stand-in for the renamed charset library the SMS segmentation code uses (codec.charset):
 * an encoding turns text into octets and back. Not the original library's code.
 */
package codec.charset;

public interface CharsetEncoding {
    /**
     * @return the octets of the text; a character the encoding cannot hold becomes '?'.
     */
    byte[] encode(String text);

    /**
     * @return the text the octets stand for.
     */
    String decode(byte[] octets);

    /**
     * @return the bits each octet takes in a message: 7 for the GSM alphabet, 8 for UCS-2.
     */
    int getBitsPerOctet();
}
