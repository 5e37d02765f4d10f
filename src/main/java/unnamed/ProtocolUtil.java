/*
 * Reads and discards one value of a known type code from a BinaryProtocol. Structs, maps and lists
 * are handled by recursion, so struct readers can pass over fields they do not use.
 */
package unnamed;

public class ProtocolUtil {

    /**
     * Reads and drops one value of the given type code, nested structs and containers included.
     */
    public static void skip(BinaryProtocol prot, byte type) throws BaseException {
        // Type code 0 never arrives from the struct readers, because they stop on it first. Codes
        // 0, 1, 5, 7, 9 and 14, like any other unlisted code, throw.
        switch (type) {
            case 2:
                prot.readBool();
                break;
            case 3:
                prot.readByte();
                break;
            case 4:
                prot.readDouble();
                break;
            case 6:
                prot.readI16();
                break;
            case 8:
                prot.readI32();
                break;
            case 10:
                prot.readI64();
                break;
            case 11:
                prot.readString();
                break;
            case 12:
                prot.readStructBegin();
                // Nested fields are skipped with the same loop a struct reader uses, ending at the
                // type 0 header.
                while (true) {
                    FieldDesc field = prot.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(prot, field.type);
                    prot.readFieldEnd();
                }
                prot.readStructEnd();
                break;
            case 13:
                MapDesc map = prot.readMapBegin();
                // Example: a map of 2 pairs with i32 keys and string values calls skip four times:
                // i32, string, i32, string.
                for (int i = 0; i < map.size; i++) {
                    skip(prot, map.keyType);
                    skip(prot, map.valueType);
                }
                prot.readMapEnd();
                break;
            case 15:
                ListHeader list = prot.readListBegin();
                // A size of 0 or less skips no elements.
                for (int i = 0; i < list.size; i++) {
                    skip(prot, list.elemType);
                }
                prot.readListEnd();
                break;
            default:
                // The value's length is unknown, so the stream is left in the middle of the value
                // and further reads are not meaningful.
                throw new BaseException("Unknown type code: " + type);
        }
    }
}
