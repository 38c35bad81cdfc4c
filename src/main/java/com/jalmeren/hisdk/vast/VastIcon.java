/*
 * Reads one Icon element into strings and nested resource objects. Nine attributes are copied
 * verbatim with no parsing. The direct children supply the static, iframe and HTML resources, the
 * click element and the view-tracking URLs. VastLinear builds one of these for each Icon under an
 * Icons element.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import com.jalmeren.hisdk.util.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastIcon {
    private String program;
    private String width;
    private String height;
    private String xPosition;
    private String yPosition;
    private String duration;
    private String offset;
    private String apiFramework;
    private String pxRatio;
    private StaticResource staticResource;
    private List<IFrameResource> iframeResources = new ArrayList<>();
    private List<HTMLResource> htmlResources = new ArrayList<>();
    private IconClicks iconClicks;
    private List<String> viewTrackings = new ArrayList<>();

    /**
     * Attribute values are kept as raw strings, so width, height, positions, duration and offset
     * are not checked or converted here. An absent attribute leaves its field null.
     */
    public VastIcon(Node icon) {
        NamedNodeMap attrs = icon.getAttributes();
        if (attrs != null && attrs.getLength() > 0) {
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr attr = (Attr) attrs.item(i);
                if (attr.getName().equals("program")) {
                    this.program = attr.getValue();
                }
                if (attr.getName().equals("width")) {
                    this.width = attr.getValue();
                }
                if (attr.getName().equals("height")) {
                    this.height = attr.getValue();
                }
                if (attr.getName().equals("xPosition")) {
                    this.xPosition = attr.getValue();
                }
                if (attr.getName().equals("yPosition")) {
                    this.yPosition = attr.getValue();
                }
                if (attr.getName().equals("duration")) {
                    this.duration = attr.getValue();
                }
                if (attr.getName().equals("offset")) {
                    this.offset = attr.getValue();
                }
                if (attr.getName().equals("apiFramework")) {
                    this.apiFramework = attr.getValue();
                }
                // This name is matched in lower case, unlike the camel-case names above, so an
                // attribute spelled "pxRatio" is not picked up.
                if (attr.getName().equals("pxratio")) {
                    this.pxRatio = attr.getValue();
                }
            }
        }
        NodeList list = icon.getChildNodes();
        for(int i = 0;i < list.getLength();i ++){
            Node node = list.item(i);
            // Only one static resource is kept, the last in document order. Iframe and HTML
            // resources accumulate in lists in the order they appear.
            if(node.getNodeName().equals("StaticResource")){
                staticResource = new StaticResource(node);
            }
            if(node.getNodeName().equals("IFrameResource")){
                this.iframeResources.add(new IFrameResource(node));
            }
            if(node.getNodeName().equals("HTMLResource")){
                this.htmlResources.add(new HTMLResource(node));
            }
            if(node.getNodeName().equals("IconClicks")){
                this.iconClicks = new IconClicks(node);
            }
            // Each IconViewTracking becomes one trimmed entry, so three such elements give a list
            // of three strings even if two are identical.
            if(node.getNodeName().equals("IconViewTracking")){
                this.viewTrackings.add(StringUtils.trim(node.getTextContent()));
            }
        }
    }
}
