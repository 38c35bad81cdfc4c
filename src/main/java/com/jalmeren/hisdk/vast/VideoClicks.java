/*
 * Parses a VideoClicks element into one ClickThrough and lists of ClickTracking and CustomClick
 * children, matched by exact node name among the direct children.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideoClicks {

    private ClickThrough clickThrough; // 点击地址
    private List<ClickTracking> clickTrackings = new ArrayList<ClickTracking>();;// 点击监听跟踪地址
    private List<CustomClick> customClicks = new ArrayList<CustomClick>();;// 自定义 点击

    public VideoClicks(Node node) {
        NodeList childs = node.getChildNodes();
        for (int j = 0; j < childs.getLength(); j++) {
            Node chid0 = childs.item(j);
            // With several ClickThrough children, the last one in document order is kept.
            if (chid0.getNodeName().equals("ClickThrough")) {
                // 点击地址
                this.clickThrough = new ClickThrough(chid0);
            }
            if (chid0.getNodeName().equals("ClickTracking")) {
                // 点击监听跟踪地址 列表
                this.clickTrackings.add(new ClickTracking(chid0));
            }
            if (chid0.getNodeName().equals("CustomClick")) {
                // 自定义 点击 列表
                this.customClicks.add(new CustomClick(chid0));
            }
        }
    }

    /**
     * Null when the element had no ClickThrough child.
     */
    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    /**
     * Returns the stored list itself, which is empty rather than null when there is no
     * ClickTracking child.
     */
    public List<ClickTracking> getClickTrackings() {
        return clickTrackings;
    }
}
