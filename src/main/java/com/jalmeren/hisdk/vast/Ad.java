/*
 * Builds an ad from a DOM element. Its id, sequence, conditionalAd and adType attributes become
 * strings. An InLine or Wrapper child becomes the parsed body held in value. VastParser creates
 * one for each Ad element directly under the VAST root.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Ad 节点
public class Ad {
    private String id;//1. 唯一标识 id
    private String sequence;//2. 序列号 sequence;
    private String conditionalAd;
    private String adType;
    /**
     * Holds a VastInLine or a Wrapper, and is typed as Object so that either can be stored. It
     * stays null when neither child is present.
     */
    private Object value;

    public Ad(Node node) {
        // Ad里面的字段解析
        NamedNodeMap namedNodeMap = node.getAttributes();
        // Attribute names are matched exactly, case included, and a DOM attribute map holds each
        // name once, so each field is set at most once.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("id")) {
                    this.id = attr.getValue();
                }
                if (attr.getName().equals("sequence")) {
                    this.sequence = attr.getValue();
                }
                if (attr.getName().equals("conditionalAd")) {
                    this.conditionalAd = attr.getValue();
                }
                if (attr.getName().equals("adType")) {
                    this.adType = attr.getValue();
                }
            }
        }
        NodeList child = node.getChildNodes();
        if (child != null && child.getLength() > 0) {// 有可能为null
            for (int i = 0; i < child.getLength(); i++) {
                Node node0 = child.item(i);
                // If both an InLine and a Wrapper child appear, the later one in document order
                // overwrites value.
                if (node0.getNodeName().equals("InLine")) {
                    this.value = new VastInLine(node0);
                }
                if (node0.getNodeName().equals("Wrapper")) {
                    this.value = new Wrapper(node0);
                }
            }
        }

    }

    public String getId() {
        return id;
    }

    public String getSequence() {
        return sequence;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints id, sequence and value only; conditionalAd and adType are not printed.
        return "AdBean{" +
                "id='" + id + '\'' +
                ", sequence='" + sequence + '\'' +
                ", value=" + value +
                '}';
    }
}
