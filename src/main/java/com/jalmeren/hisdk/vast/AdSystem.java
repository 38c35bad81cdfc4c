/*
 * Reads one VAST AdSystem DOM node into its trimmed text and its version attribute, and prints
 * both for logs through toString.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one AdSystem element: its version attribute and its trimmed text.
 */
public class AdSystem {
    private String version;
    private String value;// 广告系统名称

    public AdSystem(Node node) {
        // getTextContent flattens any child markup into the one string that is trimmed here.
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                // The attribute name is matched exactly and case-sensitively, so Version or
                // VERSION is ignored.
                if (attr.getName().equals("version")) {
                    this.version = attr.getValue();
                }
            }
        }
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, for example
        // AdSystem{version='null', value='X'}.
        return "AdSystem{" +
                "version='" + version + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
