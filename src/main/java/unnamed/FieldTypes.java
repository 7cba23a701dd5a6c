/*
 * Holds the shared group field type, which is compared by reference.
 */
package unnamed;

/**
 * Wire field types compared by identity.
 */
public final class FieldTypes {
    public static final ValueFieldType GROUP = new ValueFieldType(9);
}
