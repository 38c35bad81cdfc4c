/*
 * Walks the direct children of the node once and keeps the texts of the matching children; the
 * node's own text and attributes are not read.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one IconClicks element: the trimmed texts of its IconClickThrough and IconClickTracking
 * children.
 */
public class IconClicks {
    private String iconClickThrough;// 图标点击地址
    private List<String> iconClickTrackings = new ArrayList<>();// 图标点击监听地址

    public IconClicks(Node node) {
        NodeList childs = node.getChildNodes();
        // A later IconClickThrough overwrites an earlier one; trackings accumulate in order.
        for (int j = 0; j < childs.getLength(); j++) {
            Node chid0 = childs.item(j);
            // getNodeName gives the qualified name, so a prefixed child would match neither
            // branch; text nodes between elements also match neither and are skipped.
            if (chid0.getNodeName().equals("IconClickThrough")) {
                this.iconClickThrough = StringUtils.trim(chid0.getTextContent());
            }
            if (chid0.getNodeName().equals("IconClickTracking")) {
                this.iconClickTrackings.add(StringUtils.trim(chid0.getTextContent()));
            }
        }
    }
}
