/*
 * Builds one creative from a DOM Creative element by copying its id, sequence, adId and
 * apiFramework attributes into strings, then walking the direct children to build the nested
 * parts. A Linear child becomes a VastLinear and a NonLinearAds child a NonLinearAds, and both go
 * into the one content field, so getContent returns an Object the caller has to type-check.
 * VastInLine uses a null content to tell a companion-only creative from one carrying a playable
 * ad.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastCreative {
    private String creativeId;
    private String sequence;
    private String adId;
    private String apiFramework;
    private UniversalAdId universalAdId;
    private List<CreativeExtension> extensions= new ArrayList<>();
    private Object content;
    private CompanionAds companionAds;
    /**
     * Element and attribute names are matched exactly and case-sensitively, so a prefixed name
     * such as "vast:Linear" is ignored. getAttributes returns null for nodes that are not
     * elements, and the null check covers that case.
     */
    public VastCreative(Node root) {
        NamedNodeMap attrs = root.getAttributes();
        if (attrs != null && attrs.getLength() > 0) {
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr node = (Attr) attrs.item(i);
                if (node.getName().equals("id")) {
                    creativeId = node.getValue();
                }
                if (node.getName().equals("sequence")) {
                    sequence = node.getValue();
                }
                if (node.getName().equals("adId")) {
                    adId = node.getValue();
                }
                if (node.getName().equals("apiFramework")) {
                    apiFramework = node.getValue();
                }
            }
        }
        NodeList list = root.getChildNodes();
        for(int i = 0;i < list.getLength();i ++){
            Node node = list.item(i);
            if(node.getNodeName().equals("UniversalAdId")){
                universalAdId = new UniversalAdId(node);
            }
            if(node.getNodeName().equals("CreativeExtensions")){
                NodeList extension = node.getChildNodes();
                for(int j = 0; j < extension.getLength(); j ++){
                    Node extenderNode = extension.item(j);
                    if(extenderNode.getNodeName().equals("CreativeExtension")){
                        extensions.add(new CreativeExtension(extenderNode));
                    }
                }
            }
            // Linear and NonLinearAds share the content field, so whichever appears later among
            // the children wins; a creative with both keeps only the second.
            if(node.getNodeName().equals("Linear")){
                content = new VastLinear(node);
            }
            if(node.getNodeName().equals("NonLinearAds")){
                content = new NonLinearAds(node);
            }
            if(node.getNodeName().equals("CompanionAds")){
                companionAds = new CompanionAds(node);
            }
        }
    }
    public String getCreativeId() {
        return creativeId;
    }
    public Object getContent(){
        return content;
    }
    @Override
    public String toString() {
        return "Creative{" +
                "value=" + content +
                '}';
    }
}
