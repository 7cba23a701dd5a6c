/*
 * Maps an icon element for Simple XML and reads only its required src attribute.
 */
package com.valvanor.player.GetterSetter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "icon", strict = false)
class Icon {

    @Attribute(name = "src")
    public String src;

    public Icon() {
    }

}
