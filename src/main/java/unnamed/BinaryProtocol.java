/*
 * Reads and writes the wire encoding over a TTransport through begin/end pairs that mirror each
 * other, so readers must decode fields in the order writers emitted them. All primitive reads and
 * writes share one 8-byte scratch array, so one instance must serve one thread at a time. The end
 * calls write and read nothing; only writeFieldStop emits a marker.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Binary encoding of messages and structs: big-endian integers, strings as a 4-byte length and
 * UTF-8 bytes, each field as a type byte and a 2-byte id, a 0 type byte ending a struct, and
 * message headers in the strict form (version 1 with the message type, name, sequence id).
 * Writes never throw a checked exception; reads throw BaseException on malformed or truncated
 * input.
 */
public class BinaryProtocol {
    /**
     * The top 16 bits of a strict header hold the version word, and readMessageBegin compares only
     * these bits.
     */
    static final int VERSION_MASK = 0xffff0000;
    /**
     * Puts 0x8001 in the high half, the sign bit plus version 1, and leaves the low byte for the
     * message type.
     */
    static final int VERSION_1 = 0x80010000;

    /**
     * Shared placeholder returned by readStructBegin, since the wire carries no struct name.
     */
    private static final StructDesc ANONYMOUS_STRUCT = new StructDesc("");

    protected final TTransport transport;
    /**
     * Reused for every primitive, up to 8 bytes for an i64 or a double.
     */
    private final byte[] scratch = new byte[8];

    public BinaryProtocol(TTransport transport) {
        this.transport = transport;
    }

    public TTransport getTransport() {
        return transport;
    }

    public void writeMessageBegin(TMessage message) {
        // Example: message type 1 gives the header 0x80010001, written as bytes 80 01 00 01.
        writeI32(VERSION_1 | message.type);
        writeString(message.name);
        writeI32(message.seqid);
    }

    public void writeMessageEnd() {
    }

    public void writeStructBegin(StructDesc struct) {
    }

    public void writeStructEnd() {
    }

    public void writeFieldBegin(FieldDesc field) {
        writeByte(field.type);
        writeI16(field.id);
    }

    public void writeFieldEnd() {
    }

    /**
     * A single 0 byte ends a struct; readFieldBegin treats type 0 as the stop and reads no id
     * after it.
     */
    public void writeFieldStop() {
        writeByte((byte) 0);
    }

    public void writeMapBegin(MapDesc map) {
        writeByte(map.keyType);
        writeByte(map.valueType);
        writeI32(map.size);
    }

    public void writeMapEnd() {
    }

    public void writeListBegin(ListHeader list) {
        writeByte(list.elemType);
        writeI32(list.size);
    }

    public void writeListEnd() {
    }

    public void writeBool(boolean b) {
        writeByte(b ? (byte) 1 : (byte) 0);
    }

    public void writeByte(byte b) {
        scratch[0] = b;
        transport.write(scratch, 0, 1);
    }

    public void writeI16(short i16) {
        scratch[0] = (byte) (i16 >> 8);
        scratch[1] = (byte) i16;
        transport.write(scratch, 0, 2);
    }

    public void writeI32(int i32) {
        for (int i = 0; i < 4; i++) {
            // Shifts of 24, 16, 8 and 0 put the most significant byte first, so 258 becomes 00 00
            // 01 02.
            scratch[i] = (byte) (i32 >> (24 - 8 * i));
        }
        transport.write(scratch, 0, 4);
    }

    public void writeI64(long i64) {
        for (int i = 0; i < 8; i++) {
            scratch[i] = (byte) (i64 >> (56 - 8 * i));
        }
        transport.write(scratch, 0, 8);
    }

    public void writeDouble(double d) {
        writeI64(Double.doubleToLongBits(d));
    }

    public void writeString(String s) {
        // The length is the UTF-8 byte count, not the char count: "é" is written with length 2.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        transport.write(bytes, 0, bytes.length);
    }

    public TMessage readMessageBegin() throws BaseException {
        int header = readI32();
        // Only the version half is checked, so a header without the 0x8001 prefix is rejected.
        if ((header & VERSION_MASK) != VERSION_1) {
            throw new BaseException("Bad message version: " + Integer.toHexString(header));
        }
        String name = readString();
        // The type is the header's low byte, and the sequence id follows the name.
        return new TMessage(name, (byte) (header & 0xff), readI32());
    }

    public void readMessageEnd() {
    }

    public StructDesc readStructBegin() {
        return ANONYMOUS_STRUCT;
    }

    public void readStructEnd() {
    }

    public FieldDesc readFieldBegin() throws BaseException {
        byte type = readByte();
        // A stop field carries no id on the wire, so reading one here would consume bytes that
        // belong to what follows.
        short id = type == 0 ? 0 : readI16();
        return new FieldDesc("", type, id);
    }

    public void readFieldEnd() {
    }

    public MapDesc readMapBegin() throws BaseException {
        byte keyType = readByte();
        byte valueType = readByte();
        return new MapDesc(keyType, valueType, readSize());
    }

    public void readMapEnd() {
    }

    public ListHeader readListBegin() throws BaseException {
        byte elemType = readByte();
        return new ListHeader(elemType, readSize());
    }

    public void readListEnd() {
    }

    public boolean readBool() throws BaseException {
        // Any byte other than 1, including 2 or 0xff, reads as false.
        return readByte() == 1;
    }

    public byte readByte() throws BaseException {
        readFully(scratch, 1);
        return scratch[0];
    }

    public short readI16() throws BaseException {
        readFully(scratch, 2);
        // Masking with 0xff stops sign extension: bytes ff 01 give 0xff01, which the short cast
        // turns into -255.
        return (short) (((scratch[0] & 0xff) << 8) | (scratch[1] & 0xff));
    }

    public int readI32() throws BaseException {
        readFully(scratch, 4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (scratch[i] & 0xff);
        }
        return value;
    }

    public long readI64() throws BaseException {
        readFully(scratch, 8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (scratch[i] & 0xff);
        }
        return value;
    }

    public double readDouble() throws BaseException {
        return Double.longBitsToDouble(readI64());
    }

    public String readString() throws BaseException {
        // The length comes first and must be non-negative, which readSize enforces.
        byte[] bytes = new byte[readSize()];
        readFully(bytes, bytes.length);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private int readSize() throws BaseException {
        int size = readI32();
        if (size < 0) {
            throw new BaseException("Negative length: " + size);
        }
        return size;
    }

    private void readFully(byte[] buf, int len) throws BaseException {
        int got = 0;
        while (got < len) {
            // A transport read may return fewer bytes than asked, so this loops until len bytes
            // arrive; a negative count means end of input.
            int read = transport.read(buf, got, len - got);
            if (read < 0) {
                throw new BaseException("End of input after " + got + " of " + len + " bytes");
            }
            got += read;
        }
    }
}
