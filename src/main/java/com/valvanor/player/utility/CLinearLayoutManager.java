/*
 * One-argument constructor for a LinearLayoutManager in the given orientation that never lays
 * items out in reverse.
 */
package com.valvanor.player.utility;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager of the category lists: not reversed, orientation as given
 * (LinearLayoutManager does not use its Context, so none is taken).
 */
public class CLinearLayoutManager extends LinearLayoutManager {

    public CLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
