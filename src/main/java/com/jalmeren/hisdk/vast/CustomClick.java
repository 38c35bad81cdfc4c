/*
 * Copies the text and the id attribute out of a DOM node when constructed; the object holds no
 * reference to the node.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one CustomClick element: its id attribute and its trimmed text.
 */
public class CustomClick {
    private String id;
    private String value;// 自定义点击地址

    public CustomClick(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            // getAttributes returns null for nodes that are not elements, which is why the map is
            // checked for null before this loop.
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("id")) {
                    this.id = attr.getValue();
                }
            }
        }
    }
}
