package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The shared empty set used as the default of the string-set settings.
 */
public final class EmptySetHolder {

    public static final Set EMPTY = Collections.emptySet();
}
