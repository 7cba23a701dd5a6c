/*
 * Pairs a group id with its own copy of that group's downloads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads that share a group id.
 */
public final class FetchGroup {
    public final int id;
    public final List<DownloadItem> downloads;

    public FetchGroup(int id, List<DownloadItem> downloads) {
        this.id = id;
        // The list is copied, so later changes to the caller's list do not show here. getDownloads
        // still returns this copy itself, not a further copy.
        this.downloads = new ArrayList<>(downloads);
    }

    public int getId() {
        return id;
    }

    public List<DownloadItem> getDownloads() {
        return downloads;
    }
}
