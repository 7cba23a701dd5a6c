/*
 * Simple XML reads an XMLTV document into this class, gathering its programmes into one list.
 */
package com.valvanor.player.GetterSetter;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root of an XMLTV document. strict = false makes the parser skip the channel elements and
 * anything else this class does not map.
 */
@Root(name = "tv", strict = false)
public class XMLTVCallback {

    /**
     * inline reads programme elements placed straight under tv. With required = false, a document
     * with none leaves programmes null instead of failing.
     */
    @ElementList(entry = "programme", inline = true, required = false)
    public List<XMLTVProgrammePojo> programmes;

    public XMLTVCallback() {
    }
}
