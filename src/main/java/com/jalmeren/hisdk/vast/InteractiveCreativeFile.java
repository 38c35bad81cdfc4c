/*
 * Reads the text and three attributes from a DOM node once; each attribute is tested against all
 * three names in turn, so the order in which the attributes appear does not matter.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one InteractiveCreativeFile element: its type, apiFramework, variableDuration attributes and its trimmed text.
 */
public class InteractiveCreativeFile {
    private String type;
    private String apiFramework;
    private String variableDuration;
    private String value;// 互动创意文件地址

    public InteractiveCreativeFile(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("type")) {
                    this.type = attr.getValue();
                }
                if (attr.getName().equals("apiFramework")) {
                    this.apiFramework = attr.getValue();
                }
                // variableDuration is stored as the raw text, not parsed into a boolean; an
                // attribute with any other name falls through all three tests.
                if (attr.getName().equals("variableDuration")) {
                    this.variableDuration = attr.getValue();
                }
            }
        }
    }
}
