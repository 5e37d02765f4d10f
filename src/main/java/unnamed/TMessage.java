package unnamed;

/**
 * Header of one message: the method name, the type (1 call, 2 reply, 3 exception) and the sequence
 * id.
 */
public class TMessage {
    public final String name;
    /**
     * Kept as given; nothing here limits it to 1, 2 or 3.
     */
    public final byte type;
    public final int seqid;

    public TMessage(String name, byte type, int seqid) {
        this.name = name;
        this.type = type;
        this.seqid = seqid;
    }
}
