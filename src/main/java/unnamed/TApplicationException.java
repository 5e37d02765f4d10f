package unnamed;

/**
 * An error the server reports in place of a result (a message of type 3): a struct with the
 * message at id 1 and the error type at id 2. Type 5 means the reply carried no result.
 */
public class TApplicationException extends BaseException {

    private static final long serialVersionUID = 1L;

    protected final int type;

    public TApplicationException(int type, String message) {
        super(message);
        this.type = type;
    }

    public static TApplicationException read(BinaryProtocol iprot) throws BaseException {
        String message = null;
        // Stays 0 without a type field. message stays null without a message field.
        int type = 0;
        iprot.readStructBegin();
        while (true) {
            FieldDesc field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // A field counts only if both id and type match; the same id with another type is
            // skipped.
            if (field.id == 1 && field.type == 11) {
                message = iprot.readString();
            } else if (field.id == 2 && field.type == 8) {
                type = iprot.readI32();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            // readFieldEnd follows every field, skipped or not.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        return new TApplicationException(type, message);
    }
}
