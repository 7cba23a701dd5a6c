/*
 * Plain-file form of a document node. fromFile wraps a File with no parent. listFiles wraps each
 * child and sets this node as the child's parent. fromTreeUri builds the tree-backed subclass from
 * a context and a URI instead of a File.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder reached either as a plain file or through a granted document tree
 * (TreeDocFile). parent is the folder it was found in, when known.
 */
public class DocFile {
    public DocFile parent;
    public File file;

    public DocFile(DocFile parent) {
        this.parent = parent;
    }

    public static DocFile fromFile(File file) {
        DocFile doc = new DocFile(null);
        doc.file = file;
        return doc;
    }

    public static TreeDocFile fromTreeUri(Context context, Uri treeUri) {
        TreeDocFile doc = new TreeDocFile(null);
        doc.context = context;
        doc.uri = treeUri;
        return doc;
    }

    public Uri getUri() {
        // Requires file to be set, whereas getName and isDirectory return null and false when it
        // is not.
        return Uri.fromFile(file);
    }

    public String getName() {
        return file != null ? file.getName() : null;
    }

    public boolean isDirectory() {
        return file != null && file.isDirectory();
    }

    public List<DocFile> listFiles() {
        ArrayList<DocFile> out = new ArrayList<DocFile>();
        // File.listFiles returns null for a missing path, a non-directory or an I/O error, and
        // each of these gives an empty list here.
        File[] files = file != null ? file.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                DocFile child = fromFile(f);
                // Each child points back to this node, so a caller can walk up from any listed
                // entry.
                child.parent = this;
                out.add(child);
            }
        }
        return out;
    }
}
