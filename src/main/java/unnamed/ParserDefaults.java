/*
 * The default rule list: the primary rule first, then the secondary.
 */
package unnamed;

public abstract class ParserDefaults {
    public static final ParserRule[] defaults;

    static {
        defaults = new ParserRule[]{ParserRules.PRIMARY, ParserRules.SECONDARY};
    }
}
