/*
 * Declares a final subtype of TypefaceBase that adds no members.
 */
package unnamed;

public final class TypefaceHolder extends TypefaceBase {
}
