/*
 * Reads the price text and the model and currency attributes from a DOM node in the constructor
 * and keeps all three as strings.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one Pricing element: its model, currency attributes and its trimmed text.
 */
public class Pricing {
    private String model;
    private String currency;
    private String value;// 价格

    public Pricing(Node node) {
        // The price stays text and is never parsed, so a value written 1.50 is kept as the string
        // 1.50 rather than as a number.
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("model")) {
                    this.model = attr.getValue();
                }
                if (attr.getName().equals("currency")) {
                    this.currency = attr.getValue();
                }
            }
        }
    }
}
