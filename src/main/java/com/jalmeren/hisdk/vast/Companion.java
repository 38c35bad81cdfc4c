/*
 * Parses one Companion element into its size, slot and framework attributes and its resources,
 * click targets and tracking entries. Attributes map to string fields by exact name, so adSlotID
 * fills adSlotId and pxratio fills pxRatio. Child elements are dispatched by node name. Repeatable
 * ones (IFrameResource, HTMLResource, CompanionClickTracking, Tracking) are appended to lists.
 * Single-valued ones (StaticResource, AdParameters, CompanionClickThrough, AltText) are
 * overwritten by a later sibling of the same name. CompanionAds builds one instance for each
 * Companion child.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jalmeren.hisdk.util.StringUtils;

// 14. companion 页面相关的广告
public class Companion {
    /**
     * The four lists start empty rather than null, so an element without these children leaves
     * them empty.
     */
    private List<IFrameResource> iFrameResources = new ArrayList<IFrameResource>();// 广告框架的URL地址列表(iframe)
    private List<HTMLResource> htmlResources = new ArrayList<HTMLResource>();// 广告HTMLResource列表
    private List<Tracking> trackingEvents = new ArrayList<Tracking>();; // 视屏监控跟踪事件
    private List<CompanionClickTracking> companionClickTrackings = new ArrayList<CompanionClickTracking>();; // 点击监控跟踪列表

    /**
     * Sizes are kept as the raw attribute text and are not parsed to numbers, so a value such as
     * 300, or a malformed one, is stored unchanged.
     */
    private String id;// 唯一标识
    private String width;// 广告宽
    private String height;// 广告高
    private String assetWidth;// 资源宽
    private String assetHeight;// 资源高
    private String expandedWidth;// 扩展宽
    private String expandedHeight;// 扩展高
    private String adSlotId;// 广告位ID
    private String pxRatio;// 像素比
    private String apiFramework;
    private StaticResource staticResource;// 广告图片地址
    private AdParameters adParameters;// 广告参数地址
    private String companionClickThrough;// 落地页地址
    private String altText;// 广告描述

    public Companion(Node node) {

        // Companion 属性
        NamedNodeMap namedNodeMap = node.getAttributes();
        // Attribute lookup is case-sensitive: an attribute spelled adSlotId or pxRatio does not
        // match the names tested below and is ignored.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("id")) {
                    // 唯一标识
                    this.id = attr.getValue();
                }
                if (attr.getName().equals("width")) {
                    // 广告宽
                    this.width = attr.getValue();
                }
                if (attr.getName().equals("height")) {
                    // 广告高
                    this.height = attr.getValue();
                }
                if (attr.getName().equals("assetWidth")) {
                    // 资源宽
                    this.assetWidth = attr.getValue();
                }
                if (attr.getName().equals("assetHeight")) {
                    // 资源高
                    this.assetHeight = attr.getValue();
                }
                if (attr.getName().equals("expandedWidth")) {
                    // 扩展宽
                    this.expandedWidth = attr.getValue();
                }
                if (attr.getName().equals("expandedHeight")) {
                    // 扩展高
                    this.expandedHeight = attr.getValue();
                }
                if (attr.getName().equals("adSlotID")) {
                    // 广告位ID
                    this.adSlotId = attr.getValue();
                }
                if (attr.getName().equals("pxratio")) {
                    // 像素比
                    this.pxRatio = attr.getValue();
                }
                if (attr.getName().equals("apiFramework")) {
                    this.apiFramework = attr.getValue();
                }
            }
        }

        // Only direct children are examined here; nested descendants are reached only through the
        // TrackingEvents branch below.
        NodeList childs = node.getChildNodes();
        for (int j = 0; j < childs.getLength(); j++) {
            Node chid0 = childs.item(j);
            if (chid0.getNodeName().equals("StaticResource")) {
                // 图片地址
                this.staticResource = new StaticResource(chid0);
            }

            if (chid0.getNodeName().equals("IFrameResource")) {
                // 广告框架的URL地址列表(iframe)
                this.iFrameResources.add(new IFrameResource(chid0));
            }
            if (chid0.getNodeName().equals("HTMLResource")) {
                // 广告HTMLResource列表
                this.htmlResources.add(new HTMLResource(chid0));
            }
            if (chid0.getNodeName().equals("AdParameters")) {
                // 参数地址
                this.adParameters = new AdParameters(chid0);
            }
            // The click-through target is stored as the trimmed text of the element, so whitespace
            // or line breaks around a URL in the XML are removed.
            if(chid0.getNodeName().equals("CompanionClickThrough")){
                this.companionClickThrough = StringUtils.trim(chid0.getTextContent());
            }
            if(chid0.getNodeName().equals("CompanionClickTracking")){
                this.companionClickTrackings.add(new CompanionClickTracking(chid0));
            }

            // Alt text is trimmed the same way, and a second AltText element replaces the first.
            if(chid0.getNodeName().equals("AltText")){
                this.altText = StringUtils.trim(chid0.getTextContent());
            }


            // Descends one level into TrackingEvents and keeps only Tracking elements, skipping
            // whitespace text nodes. Several TrackingEvents blocks all append to the same list.
            if (chid0.getNodeName().equals("TrackingEvents")) {
                // 视屏监控跟踪事件
                NodeList childs1 = chid0.getChildNodes();
                for (int i1 = 0; i1 < childs1.getLength(); i1++) {
                    if (childs1.item(i1).getNodeName().equals("Tracking")) {
                        this.trackingEvents.add(new Tracking(childs1.item(i1)));
                    }
                }
            }


        }
    }
}
