/*
 * Converts ProtocolStruct objects to and from byte arrays by running BinaryProtocol over a
 * StreamTransport on in-memory streams. transform is applied to the bytes on both sides. Every
 * failure is printed and turned into a null result.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThriftUtil {

    static final Logger logger = LoggerFactory.getLogger("ThriftUtil");

    public static <T extends ProtocolStruct> T deserialize(byte[] bytes,
            Class<T> clazz) {
        T data = null;
        try {
            if (bytes != null) {
                // The target class needs an accessible no-argument constructor. A failure here, or
                // any read error, ends in the catch and returns null.
                data = clazz.newInstance();
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        transform(bytes));
                StreamTransport transport = new StreamTransport(
                        bais);
                data.read(new BinaryProtocol(transport));
                transport.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static byte[] serialize(ProtocolStruct obj) {
        byte[] ret = null;
        // A null object gives null, and so does a write failure, since ret is assigned only after
        // a successful write.
        if (obj != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                StreamTransport transport = new StreamTransport(baos);
                obj.write(new BinaryProtocol(transport));
                transport.close();
                ret = transform(baos.toByteArray());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * This hook is used for both serialized output and deserialized input, so serialize and
     * deserialize rely on it together.
     */
    static byte[] transform(byte[] buf) {
        return buf;
    }
}
