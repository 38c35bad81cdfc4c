/*
 * Reads a DOM node once in the constructor, taking the text first and then the id attribute, and
 * keeps both as strings.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one ClickTracking element: its id attribute and its trimmed text.
 */
public class ClickTracking {
    private String id;
    private String value;// 点击监听地址

    public ClickTracking(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                // Every item of an element's attribute map is an Attr, which the cast above
                // depends on; the name must be exactly id.
                if (attr.getName().equals("id")) {
                    this.id = attr.getValue();
                }
            }
        }
    }
}
