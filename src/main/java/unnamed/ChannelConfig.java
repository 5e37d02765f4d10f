/*
 * Wraps one int code behind HasCode; the private constructor allows only DEFAULT, code 0, which
 * INSTANCE aliases, and getChannel returns that code.
 */
package unnamed;

public class ChannelConfig implements HasCode {
    public static final ChannelConfig DEFAULT = new ChannelConfig(0x0000);
    public static final ChannelConfig INSTANCE = DEFAULT;

    private final int value;

    private ChannelConfig(int value) {
        this.value = value;
    }

    @Override
    public int getCode() {
        return this.value;
    }

    public int getChannel() {
        return getCode();
    }
}
