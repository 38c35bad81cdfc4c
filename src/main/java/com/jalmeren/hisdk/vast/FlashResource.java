/*
 * Reads the element's text and its apiFramework attribute from a DOM node in the constructor and
 * stores them as plain strings.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one FlashResource element: its apiFramework attribute and its trimmed text.
 */
public class FlashResource {
    private String apiFramework;
    private String value;// 认证 flash 资源地址

    public FlashResource(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                // apiFramework is kept as the raw attribute text; nothing checks it against a list
                // of known values.
                if (attr.getName().equals("apiFramework")) {
                    this.apiFramework = attr.getValue();
                }
            }
        }
    }
}
