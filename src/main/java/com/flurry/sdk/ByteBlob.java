/*
 * Holds a raw byte array and converts it to and from a length-prefixed binary record through its
 * nested serializer. The serializer writes a big-endian short length, then the bytes, then a zero
 * short, and the deserializer reads that same layout back into a new instance.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteBlob {
    byte[] data;

    public ByteBlob() {
    }

    public ByteBlob(byte[] data) {
        this.data = data;
    }

    public static final class ByteBlobSerializer implements ObjectSerializer {
        // Layout: short length, the bytes, then a trailing zero short.
        @Override
        public final void serialize(OutputStream outputStream, Object object) throws IOException {
            ByteBlob byteBlob = (ByteBlob) object;
            // A null stream or a null object writes nothing.
            if (outputStream != null && byteBlob != null) {
                // The anonymous subclass makes close a no-op, so this wrapper never closes the
                // caller's stream.
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream) {
                    @Override
                    public void close() {
                    }
                };
                dataOutputStream.writeShort(byteBlob.data.length);
                dataOutputStream.write(byteBlob.data);
                dataOutputStream.writeShort(0);
                dataOutputStream.flush();
            }
        }

        @Override
        public final Object deserialize(InputStream inputStream) throws IOException {
            ByteBlob byteBlob = null;
            if (inputStream != null) {
                DataInputStream dataInputStream = new DataInputStream(inputStream) {
                    @Override
                    public void close() {
                    }
                };
                short readShort = dataInputStream.readShort();
                // A stored length of zero returns null rather than an empty blob, and the trailing
                // short is then left unread.
                if (readShort != 0) {
                    byteBlob = new ByteBlob();
                    // Masking treats the length as unsigned, so a length written as 40000 reads
                    // back as 40000 rather than as a negative size.
                    byteBlob.data = new byte[readShort & 0xFFFF];
                    dataInputStream.readFully(byteBlob.data);
                    // Trailing marker short, not used.
                    dataInputStream.readUnsignedShort();
                }
            }
            return byteBlob;
        }
    }
}
