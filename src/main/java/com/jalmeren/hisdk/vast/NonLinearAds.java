/*
 * Parses a NonLinearAds element into its NonLinear child and the Tracking entries found inside its
 * TrackingEvents children. No attributes are read.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NonLinearAds {


    /**
     * If there are several NonLinear children, only the last one parsed is kept.
     */
    private NonLinear nonLinear;// 1. 图片广告
    private List<Tracking> trackingEvents = new ArrayList<Tracking>(); // 2. 视屏监控跟踪事件

    public NonLinearAds(Node node) {

        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node node0 = childs.item(i);
            if (node0.getNodeName().equals("NonLinear")) {
                // 1. 图片广告
                this.nonLinear = new NonLinear(node0);
            }

            // Tracking entries from every TrackingEvents block go into one list, so two blocks
            // with two entries each give four.
            if (node0.getNodeName().equals("TrackingEvents")) {
                // 2. 视屏监控跟踪事件
                NodeList childs1 = node0.getChildNodes();
                for (int i1 = 0; i1 < childs1.getLength(); i1++) {
                    if (childs1.item(i1).getNodeName().equals("Tracking")) {
                        this.trackingEvents.add(new Tracking(childs1.item(i1)));
                    }
                }
            }
        }
    }

    public NonLinear getNonLinear() {
        return nonLinear;
    }

    /**
     * Returns the list itself, so changes made by a caller are seen by this object.
     */
    public List<Tracking> getTrackingEvents() {
        return trackingEvents;
    }

    @Override
    public String toString() {
        return "NonLinearAds{" +
                "TrackingEvents=" + trackingEvents +
                ", noLinear=" + nonLinear +
                '}';
    }
}
