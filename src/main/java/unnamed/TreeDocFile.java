/*
 * Wraps a content URI as a DocFile and builds a new androidx DocumentFile on every call rather
 * than caching one. A node without a parent is treated as a tree root. Children made by listFiles
 * share the context and keep this node as their parent.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A document in a granted document tree, read through androidx DocumentFile.
 */
public class TreeDocFile extends DocFile {
    public Context context;
    public Uri uri;

    public TreeDocFile(DocFile parent) {
        super(parent);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    private DocumentFile document() {
        // Root nodes resolve as trees, and nodes with a parent as single documents.
        return parent == null ? DocumentFile.fromTreeUri(context, uri) : DocumentFile.fromSingleUri(context, uri);
    }

    @Override
    public String getName() {
        DocumentFile doc = document();
        return doc != null ? doc.getName() : null;
    }

    @Override
    public boolean isDirectory() {
        DocumentFile doc = document();
        // Reports false when the document cannot be resolved.
        return doc != null && doc.isDirectory();
    }

    @Override
    public List<DocFile> listFiles() {
        ArrayList<DocFile> out = new ArrayList<DocFile>();
        // Always opened through fromTreeUri, whatever this node's parent is. An unresolvable URI
        // gives an empty list.
        DocumentFile doc = DocumentFile.fromTreeUri(context, uri);
        if (doc != null) {
            for (DocumentFile f : doc.listFiles()) {
                // Each child records this node as parent, so its own name and type lookups go
                // through fromSingleUri.
                TreeDocFile child = new TreeDocFile(this);
                child.context = context;
                child.uri = f.getUri();
                out.add(child);
            }
        }
        return out;
    }
}
