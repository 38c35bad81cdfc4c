/*
 * Reads a ViewableImpression element: its id attribute plus the trimmed text of its Viewable,
 * NotViewable and ViewUndetermined children, each kept as a plain string. Wrapper and Verification
 * build it from a child of that name.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jalmeren.hisdk.util.StringUtils;

public class ViewableImpression {

    private String id;// 唯一标识
    /**
     * Each of the three result fields stays null when its child element is absent.
     */
    private String viewable;// 广告可展示
    private String notViewable;// 广告不可见
    private String viewUndetermined;// 广告可展示未定

    public ViewableImpression(Node node) {

        // ViewableImpression
        // 广告展示结果信息
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("id")) {
                    // 唯一标识
                    this.id = attr.getValue();
                }
            }
        }
        NodeList childs = node.getChildNodes();
        // When a child name repeats, the last child's text wins.
        if (childs != null && childs.getLength() > 0) {
            for (int i = 0; i < childs.getLength(); i++) {
                Node node0 = childs.item(i);
                if (node0.getNodeName().equals("Viewable")) {
                    // 广告可展示
                    this.viewable = StringUtils.trim(node0.getTextContent());
                }
                if (node0.getNodeName().equals("NotViewable")) {
                    // 广告不可见
                    this.notViewable = StringUtils.trim(node0.getTextContent());
                }
                if (node0.getNodeName().equals("ViewUndetermined")) {
                    // 广告可展示未定
                    this.viewUndetermined = StringUtils.trim(node0.getTextContent());
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints the XML element names rather than the field names.
        return "ViewableImpression{" +
                "id='" + id + '\'' +
                ", Viewable='" + viewable + '\'' +
                ", NotViewable='" + notViewable + '\'' +
                ", ViewUndetermined='" + viewUndetermined + '\'' +
                '}';
    }
}
