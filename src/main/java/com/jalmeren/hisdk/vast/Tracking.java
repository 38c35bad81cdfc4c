/*
 * Turns a Tracking element into its event, ua and offset attributes and its trimmed text content,
 * which holds the address to call.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

public class Tracking {
    private String event;// 1. 视屏监控跟踪事件
    private String ua;
    private String offset;// 偏移量
    private String value;// 2. 监听地址

    public Tracking(Node node) {
        // The whole text content of the element, including any nested text, is taken and trimmed.
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("event")) {
                    this.event = attr.getValue();
                }
                if (attr.getName().equals("ua")) {
                    this.ua = attr.getValue();
                }
                if (attr.getName().equals("offset")) {
                    this.offset = attr.getValue();
                }
            }
        }
    }

    public String getEvent() {
        return event;
    }

    /**
     * Trims on every read. ua is stored untrimmed from the attribute, so this is where its
     * whitespace is removed.
     */
    public String getUa() {
        return StringUtils.trim(ua);
    }

    public String getValue() {
        return StringUtils.trim(value);
    }

    /**
     * Prints the stored values, so ua appears here without the trimming that getUa applies.
     */
    @Override
    public String toString() {
        return "Tracking{" +
                "event='" + event + '\'' +
                ", ua='" + ua + '\'' +
                ", offset='" + offset + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
