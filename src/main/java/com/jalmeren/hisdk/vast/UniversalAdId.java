/*
 * Reads the element's text and its idRegistry and idValue attributes from a DOM node in the
 * constructor, keeping the three as separate strings.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one UniversalAdId element: its idRegistry, idValue attributes and its trimmed text.
 */
public class UniversalAdId {
    private String idRegistry;
    private String idValue;
    private String value;// 创意的通用标识

    public UniversalAdId(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                // The two tests are separate ifs, so both attributes are found in either order;
                // the element's text is kept apart from the idValue attribute.
                if (attr.getName().equals("idRegistry")) {
                    this.idRegistry = attr.getValue();
                }
                if (attr.getName().equals("idValue")) {
                    this.idValue = attr.getValue();
                }
            }
        }
    }
}
