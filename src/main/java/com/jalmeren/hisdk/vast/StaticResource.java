/*
 * Copies the trimmed text and the creativeType attribute from a DOM node at construction, storing
 * both as strings.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one StaticResource element: its creativeType attribute and its trimmed text.
 */
public class StaticResource {
    private String creativeType;
    private String value;// 静态资源地址

    public StaticResource(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                // creativeType is stored exactly as written; it is not checked against any set of
                // types, and the text is not fetched or validated.
                if (attr.getName().equals("creativeType")) {
                    this.creativeType = attr.getValue();
                }
            }
        }
    }
}
