/*
 * A FileProvider subclass that adds no behavior to the library class.
 */
package com.valvanor.player.miscelleneious;

import androidx.core.content.FileProvider;

public class VedioFile extends FileProvider {
}
