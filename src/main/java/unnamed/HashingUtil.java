/*
 * Writes protocol-buffer fields into an in-memory byte stream and computes how many bytes such
 * fields take. Every writer starts with writeTag, which packs the field number and wire type into
 * one varint. It then writes the value as a varint, as fixed little-endian bytes, or as a length
 * followed by raw bytes. The size methods mirror these encodings without writing anything.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Protocol-buffer wire encoding: an output that writes tags and values, and the sizes they take.
 * hash() spreads an int's bits for hash tables.
 */
public class HashingUtil {

    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public RequestHolder writer;

    public static int hash(int h) {
        // Multiplies, rotates left by 15 and multiplies again, so nearby inputs land on widely
        // spread values.
        return (int) (Integer.rotateLeft((int) (h * -862048943L), 15) * 461845907L);
    }

    public static int computeTagSize(int fieldNumber) {
        // The tag keeps its three low bits for the wire type: field 1 gives 8, which takes one
        // byte, and field 16 gives 128, which takes two.
        return computeVarint32Size(fieldNumber << 3);
    }

    public static int computeVarint32Size(int value) {
        // Each varint byte carries 7 bits, so the masks test for bits above 7, 14, 21 and 28; for
        // example, 300 fits in two bytes.
        if ((value & -128) == 0) return 1;
        if ((value & -16384) == 0) return 2;
        if ((value & -2097152) == 0) return 3;
        if ((value & -268435456) == 0) return 4;
        return 5;
    }

    public static int computeVarint64Size(long value) {
        int size = 1;
        // Counts 7-bit groups; a negative value keeps its sign bits and takes 10 bytes.
        while ((value & -128L) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public static int computeInt32Size(int value) {
        // A negative int32 is sign-extended to 64 bits on the wire, so it always takes 10 bytes;
        // writeInt32 writes it the same way.
        return value >= 0 ? computeVarint32Size(value) : 10;
    }

    public static int computeStringSize(String value) {
        // Counts UTF-8 bytes, not chars: "é" is one char but two bytes, plus one length byte.
        int length = value.getBytes(Charset.forName("UTF-8")).length;
        return computeVarint32Size(length) + length;
    }

    public static int computeByteDataSize(ByteData value) {
        // The length prefix plus the data itself: 200 bytes take 2 + 200.
        return computeVarint32Size(value.size()) + value.size();
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeUInt32NoTag((fieldNumber << 3) | wireType);
    }

    public void writeUInt32NoTag(int value) throws IOException {
        // Masking to 32 unsigned bits keeps a negative int to 5 bytes; for example, -1 becomes
        // 4294967295.
        writeVarint(value & 0xFFFFFFFFL);
    }

    void writeVarint(long value) {
        // Emits the low 7 bits first, with the high bit set while more bytes follow: 300 gives
        // 0xAC, then 0x02.
        while ((value & -128L) != 0) {
            out.write((int) ((value & 127) | 128));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, 0);
        // A bool is a one-byte varint, 1 or 0, after a wire-type 0 tag.
        out.write(value ? 1 : 0);
    }

    public void writeBytes(int fieldNumber, BytesValue value) throws IOException {
        // Wire type 2: the length as a varint, then that many bytes.
        writeTag(fieldNumber, 2);
        writeUInt32NoTag(value.size());
        out.write(value.bytes, 0, value.size());
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        // The int widens to long with its sign, so a negative value takes 10 bytes, matching
        // computeInt32Size.
        writeVarint(value);
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeUInt32NoTag(value);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 0);
        writeVarint(value);
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        // Wire type 5: four bytes, least significant first, so 0x01020304 is written as 04 03 02
        // 01.
        writeTag(fieldNumber, 5);
        for (int i = 0; i < 4; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }

    public void writeFixed64(int fieldNumber, long value) throws IOException {
        // Wire type 1: eight bytes, least significant first.
        writeTag(fieldNumber, 1);
        for (int i = 0; i < 8; i++) {
            out.write((int) ((value >> (8 * i)) & 0xFF));
        }
    }
}
