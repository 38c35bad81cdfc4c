/*
 * Parses a Verification element into its vendor attribute, its JavaScriptResource and
 * FlashResource children as lists, and a ViewableImpression child. Wrapper creates one for each
 * Verification found inside AdVerifications.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Verification {

    private String vendor;// 认证
    private List<JavaScriptResource> javaScriptResources = new ArrayList<JavaScriptResource>();// 认证js资源列表
    /**
     * Both resource lists keep every matching child in document order; an element with none leaves
     * them empty.
     */
    private List<FlashResource> flashResources = new ArrayList<FlashResource>();;// 认证flash资源列表
    private ViewableImpression viewableImpression;// 认证广告展示结果信息 ViewableImpression

    public Verification(Node node) {
        // 认证
        NamedNodeMap namedNodeMap = node.getAttributes();
        // vendor stays null when the attribute is missing, and no other attribute is read.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {// 有可能为null
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("vendor")) {
                    this.vendor = attr.getValue();
                }
            }
        }

        // Only direct children are matched, so resources nested deeper are not found.
        NodeList childs = node.getChildNodes();
        for (int j = 0; j < childs.getLength(); j++) {
            Node chid0 = childs.item(j);
            if (chid0.getNodeName().equals("JavaScriptResource")) {
                // 认证js资源列表
                this.javaScriptResources.add(new JavaScriptResource(chid0));
            }
            if (chid0.getNodeName().equals("FlashResource")) {
                // 认证flash资源列表
                this.flashResources.add(new FlashResource(chid0));
            }
            // A second ViewableImpression child replaces the first; the two are not merged.
            if (chid0.getNodeName().equals("ViewableImpression")) {
                // 认证广告展示结果信息 ViewableImpression结果
                this.viewableImpression = new ViewableImpression(chid0);
            }
        }
    }
}
