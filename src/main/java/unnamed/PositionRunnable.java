/*
 * Runs posted work for a list or the player screen, chosen by kind. target is cast to the type
 * that kind expects, so whoever posts it must pair target and kind correctly. Any kind other than
 * 1, 2 or 3 scrolls a RecyclerView to position; the other kinds ignore position.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;

/**
 * Posted position work. Kind 0 scrolls a RecyclerView to a row (the movie grid restoring its place).
 * On the movie player: kind 1 the once-a-second progress tick, 2 hides the controls, 3 closes the
 * audio sync overlay.
 */
public final class PositionRunnable implements Runnable {
    public final Object target;
    public final int position;
    public final int kind;

    public PositionRunnable(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((PlayerActivity) target).onProgressTick();
                return;
            case 2: {
                PlayerActivity activity = (PlayerActivity) target;
                // The controls stay up while the settings popup is open, so hiding does not pull
                // them away from under the popup.
                if (activity.settingsPopup == null || !activity.settingsPopup.isShowing()) {
                    activity.controls.setVisibility(View.GONE);
                }
                return;
            }
            case 3:
                ((PlayerActivity) target).savePlaybackState();
                return;
            default:
                ((RecyclerView) target).scrollToPosition(position);
                return;
        }
    }
}
