package unnamed;

/**
 * Names a struct on the wire; the binary encoding writes nothing for it.
 */
public class StructDesc {
    /**
     * Any name, even an empty one, gives the same bytes.
     */
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
