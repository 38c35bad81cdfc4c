/*
 * Parses a NonLinear element: the width and height attributes as raw strings, plus its static,
 * iframe and HTML resources and its click-through and click-tracking children. Repeatable children
 * accumulate in lists in document order, while StaticResource and NonLinearClickThrough keep only
 * the last occurrence. NonLinearAds builds it from its NonLinear child, and the static resource is
 * exposed through getStaticResource.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NonLinear {


    private StaticResource staticResource;// 1. 图片地址
    private String height;// 广告图片高
    private String width;// 广告图片宽
    /**
     * The lists are created when the object is, so a NonLinear with no such children yields empty
     * lists instead of null.
     */
    private List<NonLinearClickTracking> nonLinearClickTrackings = new ArrayList<NonLinearClickTracking>();// 广告点击监控跟踪NonLinearClickTracking列表
    private List<IFrameResource> iFrameResources = new ArrayList<IFrameResource>();// 广告框架资源IFrameResource列表
    private List<HTMLResource> htmlResources = new ArrayList<HTMLResource>();// 广告HTMLResource列表
    private NonLinearClickThrough nonLinearClickThrough;// 落地页

    public NonLinear(Node node) {
        // 广告图片宽高等信息
        NamedNodeMap namedNodeMap = node.getAttributes();
        // Only width and height are read; any other attribute on the element is ignored.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {// 有可能为null
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("width")) {
                    this.width = attr.getValue();
                }
                if (attr.getName().equals("height")) {
                    this.height = attr.getValue();
                }
            }
        }
        NodeList child = node.getChildNodes();
        // Children are matched by exact node name; text and comment nodes never match and fall
        // through.
        for (int i = 0; i < child.getLength(); i++) {
            Node node0 = child.item(i);
            if (node0.getNodeName().equals("StaticResource")) {
                // 1. 图片地址
                this.staticResource = new StaticResource(node0);
            }
            if (node0.getNodeName().equals("NonLinearClickTracking")) {
                // 广告点击监控跟踪NonLinearClickTracking列表
                this.nonLinearClickTrackings.add(new NonLinearClickTracking(node0));
            }
            if (node0.getNodeName().equals("NonLinearClickThrough")) {
                // 落地页
                this.nonLinearClickThrough = new NonLinearClickThrough(node0);
            }
            if (node0.getNodeName().equals("IFrameResource")) {
                // 广告框架资源IFrameResource列表
                this.iFrameResources.add(new IFrameResource(node0));
            }
            if (node0.getNodeName().equals("HTMLResource")) {
                // 广告HTMLResource列表
                this.htmlResources.add(new HTMLResource(node0));
            }
        }
    }

    public StaticResource getStaticResource() {
        return staticResource;
    }

    /**
     * Prints only the static resource, so sizes and click data are absent from the output.
     */
    @Override
    public String toString() {
        return "NonLinear{" + "staticResource=" + staticResource + '}';
    }
}
