/*
 * Each radio button gets its own instance, whose kind fixes the string it writes. All the buttons
 * of a dialog share one String array, so that array holds the value of the button checked last.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Radio buttons of the stream format (kinds 0-2) and EPG timeline (kinds 3-4) dialogs. A checked
 * button writes its value into the shared one-element array that Save reads.
 */
public final class StreamFormatCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final String[] value;
    public final int kind;

    public StreamFormatCheckListener(String[] strArr, int i) {
        this.value = strArr;
        this.kind = i;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking is ignored, because the newly checked sibling writes its own value, so the
        // array always holds the checked choice.
        if (!isChecked) {
            return;
        }
        switch (this.kind) {
            case 0:
                this.value[0] = "native";
                return;
            case 1:
                this.value[0] = ".ts";
                return;
            case 2:
                this.value[0] = ".m3u8";
                return;
            case 3:
                this.value[0] = "WithEPG";
                return;
            // Any kind above 3 writes the all-channels value.
            default:
                this.value[0] = "AllChannels";
                return;
        }
    }
}
