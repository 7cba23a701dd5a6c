/*
 * Shared instances of the two parsing rules, named "primary" and "secondary".
 */
package unnamed;

/**
 * The two default parsing rules.
 */
public final class ParserRules {
    public static final ParserRule PRIMARY = new ParserRule("primary");
    public static final ParserRule SECONDARY = new ParserRule("secondary");
}
