/*
 * Runs emoji processing on an EditText's text through the shared EmojiProcessor. onTextChanged
 * processes only the newly inserted range when the processor's load state is 1. When the state is
 * 0 or 3 it registers an EditTextInitCallback, created once per watcher and then reused.
 * refreshText reprocesses the whole editable text and puts back the selection it had before.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
    public boolean enabled;
    public final EditText editText;
    public EditTextInitCallback delegate;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    public static void refreshText(EditText editText, int i) {
        // Acts only when i is 1 and the view is non-null and attached to a window; every other
        // call is a no-op.
        if (i == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editableText = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            EmojiProcessor processor = EmojiProcessor.get();
            processor.process(editableText, 0, editableText == null ? 0 : editableText.length());
            // When both bounds are valid the range is restored. When only one is non-negative the
            // selection collapses to a cursor there. When both are negative the selection is left
            // untouched.
            if (selectionStart < 0 || selectionEnd < 0) {
                if (selectionStart >= 0) {
                    Selection.setSelection(editableText, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(editableText, selectionEnd);
                }
            } else {
                Selection.setSelection(editableText, selectionStart, selectionEnd);
            }
        }
    }


    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.editText;
        // Skipped cases: layout-editor preview, a disabled watcher, no processor instance,
        // deletions where before exceeds count, and text that is not Spannable. For example,
        // replacing three characters with one is skipped.
        if (editText.isInEditMode() || !this.enabled || EmojiProcessor.instance == null || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int loadState = EmojiProcessor.get().getLoadState();
        if (loadState == 0 || loadState == 3) {
            EmojiProcessor processor = EmojiProcessor.get();
            if (this.delegate == null) {
                this.delegate = new EditTextInitCallback(editText);
            }
            processor.registerInitCallback(this.delegate);
        } else if (loadState == 1) {
            Spannable spannable = (Spannable) charSequence;
            // Only [start, start + count) is processed, so typing two characters at offset 5
            // processes 5..7.
            EmojiProcessor.get().process(spannable, start, start + count);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
