/*
 * KeyFieldType subtype whose ordinal goes straight to the superclass.
 */
package unnamed;

/**
 * The wire type of a map entry's value field.
 */
public class ValueFieldType extends KeyFieldType {
    public ValueFieldType(int ordinal) {
        super(ordinal);
    }
}
