/*
 * Subclasses give a name and build an EncodingMatch for an input.
 */
package unnamed;

/**
 * Recognizes one text encoding in input bytes.
 */
public abstract class EncodingRecognizer {
    public abstract String getName();

    public abstract EncodingMatch match(DetectionInput input);
}
