/*
 * Simple XML maps each programme's start, stop and channel attributes and its title and desc child
 * elements onto these public fields.
 */
package com.valvanor.player.GetterSetter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One programme element of an XMLTV document. start and stop keep the XMLTV text form
 * "yyyyMMddHHmmss Z".
 */
@Root(name = "programme", strict = false)
public class XMLTVProgrammePojo {

    /**
     * Every mapping has required = false, so a programme lacking any of them still loads, with
     * that field left null.
     */
    @Attribute(name = "start", required = false)
    public String start;

    @Attribute(name = "stop", required = false)
    public String stop;

    @Attribute(name = "channel", required = false)
    public String channel;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "desc", required = false)
    public String desc;

    public XMLTVProgrammePojo() {
    }
}
