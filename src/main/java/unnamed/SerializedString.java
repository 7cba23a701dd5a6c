/*
 * Custom Java serialization for one string. The value is transient, so only writeObject and
 * readObject move it, as modified UTF-8 through writeUTF and readUTF. readResolve then replaces
 * the deserialized object with whatever StringResolver.resolve returns for the value.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SerializedString implements Serializable {
    private static final long serialVersionUID = -6471952376487863581L;
    public transient String value;

    private void readObject(ObjectInputStream stream) throws IOException {
        this.value = stream.readUTF();
    }

    private Object readResolve() {
        return StringResolver.resolve(this.value);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // writeUTF throws UTFDataFormatException when the encoding exceeds 65535 bytes, and
        // NullPointerException when value is null.
        stream.writeUTF(this.value);
    }
}
