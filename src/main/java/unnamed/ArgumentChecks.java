/*
 * Argument guard that throws NullPointerException naming the null parameter.
 */
package unnamed;

class ArgumentChecks {
    static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' must not be null");
        }
    }
}
