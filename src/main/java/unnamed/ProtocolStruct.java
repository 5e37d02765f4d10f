package unnamed;

/**
 * A struct that reads itself from and writes itself to a BinaryProtocol.
 */
public interface ProtocolStruct {

    void read(BinaryProtocol iprot) throws BaseException;

    /**
     * Output must end with a stop field, since read loops until it sees one.
     */
    void write(BinaryProtocol oprot) throws BaseException;
}
