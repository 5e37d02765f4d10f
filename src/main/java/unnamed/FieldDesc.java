package unnamed;

/**
 * Header of one struct field: its type code (0 marks the end of the struct) and its id.
 */
public class FieldDesc {
    public final String name;
    public final byte type;
    public final short id;

    /**
     * The type codes in use are 8 for i32, 11 for string and 0 for stop. The id must match a case
     * label in the struct's read.
     */
    public FieldDesc(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }
}
