/*
 * Immutable result of one recognizer: the input it examined, the recognizer itself and its
 * confidence, so matches from several recognizers can be compared.
 */
package unnamed;

/**
 * A recognizer's match of the input, with its confidence (0 to 100).
 */
public class EncodingMatch {
    public final DetectionInput input;
    public final EncodingRecognizer recognizer;
    public final int confidence;

    public EncodingMatch(DetectionInput input, EncodingRecognizer recognizer, int confidence) {
        this.input = input;
        this.recognizer = recognizer;
        this.confidence = confidence;
    }
}
