/*
 * Maps one XML channel element for Simple XML. It requires the id attribute, treats display-name
 * and icon children as optional inline lists, and ignores unknown content.
 */
package com.valvanor.player.GetterSetter;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
class Channel {

    @Attribute(name = "id")
    public String id;

    @ElementList(entry = "display-name", inline = true, required = false)
    public List<String> displayNames;

    @ElementList(entry = "icon", inline = true, required = false)
    public List<Icon> icons;

    public Channel() {
    }

    /**
     * Only the first display name is used; a missing or empty list gives "".
     */
    public String getDisplayName() {
        return (displayNames != null && !displayNames.isEmpty()) ? displayNames.get(0) : "";
    }

    /**
     * Returns null, not an empty Icon, when no icon element was parsed.
     */
    public Icon getIcon() {
        return (icons != null && !icons.isEmpty()) ? icons.get(0) : null;
    }
}
