/*
 * A parsing rule that carries only its fixed name.
 */
package unnamed;

/**
 * A parsing rule.
 */
public class ParserRule {
    public final String name;

    public ParserRule(String name) {
        this.name = name;
    }
}
