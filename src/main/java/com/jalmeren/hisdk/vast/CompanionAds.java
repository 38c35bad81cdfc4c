/*
 * Collects the Companion children of a CompanionAds element into a list and keeps the required
 * attribute as raw text.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 伴随广告 CompanionAds
 */
public class CompanionAds {


    /**
     * Stays null when the attribute is absent; its value is not interpreted here.
     */
    private String required;
    private List<Companion> companions = new ArrayList<Companion>();// 14. companion 页面相关的广告

    public CompanionAds(Node node) {

        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("required")) {
                    this.required = attr.getValue();
                }
            }
        }
        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node node0 = childs.item(i);
            // Other children, including whitespace text nodes, are skipped. Each Companion becomes
            // a separate entry, in document order.
            if (node0.getNodeName().equals("Companion")) {
                // Companion list
                this.companions.add(new Companion(node0));// 14. companion 页面相关的广告
            }
        }
    }
}
