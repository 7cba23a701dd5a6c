package unnamed;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps a scrolled list so the item nearest the middle comes to rest centred.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
