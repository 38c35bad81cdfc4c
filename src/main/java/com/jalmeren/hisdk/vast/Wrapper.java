/*
 * Parses a Wrapper ad element. Its three behaviour attributes are kept as raw strings. Its
 * children are dispatched by name into an ad system, pricing, the VAST tag URI, a
 * viewable-impression block, error and impression lists, verifications, a creative and extensions.
 * The containers AdVerifications, Creatives and Extensions are opened one level, and only their
 * Verification, Creative and Extension children are used. Ad creates a Wrapper when it finds a
 * Wrapper child.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jalmeren.hisdk.util.StringUtils;

// Wrapper 广告
public class Wrapper {


    /**
     * The three attributes are kept as text exactly as written, so values such as true or 1 are
     * not normalised here.
     */
    private String followAdditionalWrappers;// 附加的广告规则
    private String allowMultipleAds;// 是否允许返回多个广告
    private String fallbackOnNoAd;// 是否允许重定向
    private AdSystem adSystem;// 7. 广告系统 AdSystem
    private Pricing pricing;// 3. 实时竞价价格模型 Pricing
    private List<Verification> verifications = new ArrayList<Verification>();;// 4. 广告第三方验证 AdVerifications
    /**
     * Holds the trimmed text of the VASTAdTagURI element, and is null when that child is absent.
     */
    private String vastAdTagUri;// 9.广告VAST 的 URI地址 VASTAdTagURI
    private VastCreative creative; // 15. creative 页面视频广告
    private ViewableImpression viewableImpression;// 16. 广告展示结果信息 ViewableImpression
    private List<Extension> extensions = new ArrayList<Extension>(); // 17. 扩展广告的属性 Extensions
    /**
     * Error entries are stored as trimmed strings, while impressions are wrapped in Impression
     * objects.
     */
    private List<String> errors = new ArrayList<String>();
    private List<Impression> impressions=new ArrayList<Impression>();

    public Wrapper(Node node) {

        // Wrapper里面的字段解析
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {// 有可能为null
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("followAdditionalWrappers")) {
                    this.followAdditionalWrappers = attr.getValue();
                }
                if (attr.getName().equals("allowMultipleAds")) {
                    this.allowMultipleAds = attr.getValue();
                }
                if (attr.getName().equals("fallbackOnNoAd")) {
                    this.fallbackOnNoAd = attr.getValue();
                }
            }
        }

        // Each direct child is tested against every name in turn. The names are distinct, so at
        // most one branch fires for each child.
        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node node0 = childs.item(i);
            if (node0.getNodeName().equals("AdSystem")) {
                // 7. 广告系统 AdSystem
                this.adSystem = new AdSystem(node0);
            }

            if (node0.getNodeName().equals("Pricing")) {
                // 3. 实时竞价价格模型 Pricing
                this.pricing = new Pricing(node0);
            }
            // Trimming drops whitespace and line breaks that may surround the URI inside the
            // element.
            if (node0.getNodeName().equals("VASTAdTagURI")) {
                // 9.广告VAST 的 URI地址 VASTAdTagURI
                this.vastAdTagUri = StringUtils.trim(node0.getTextContent());
            }
            if (node0.getNodeName().equals("ViewableImpression")) {
                // 16. 广告展示结果信息 ViewableImpression
                this.viewableImpression = new ViewableImpression(node0);
            }

            // Verifications from several AdVerifications blocks all go into one list.
            if (node0.getNodeName().equals("AdVerifications")) {
                // 4. 广告第三方验证 AdVerifications
                NodeList childs1 = node0.getChildNodes();
                for (int i1 = 0; i1 < childs1.getLength(); i1++) {
                    Node child1 = childs1.item(i1);
                    if (child1.getNodeName().equals("Verification")) {
                        // 第三方验证器列表 AdVerification
                        this.verifications.add(new Verification(child1));
                    }
                }
            }

            if (node0.getNodeName().equals("Error")) {
                this.errors.add(StringUtils.trim(node0.getTextContent()));
            }

            if (node0.getNodeName().equals("Impression")) {
                this.impressions.add(new Impression(node0));
            }


            /**
             * 处理页面广告creatives
             */
            if (node0.getNodeName().equals("Creatives")) {
                // 13. 页面广告creatives
                NodeList childs1 = node0.getChildNodes();
                // Only the last Creative survives, even across several Creatives blocks, because
                // each one overwrites the single creative field; one without a Linear or
                // NonLinearAds (a companion) never replaces one with them.
                for (int i1 = 0; i1 < childs1.getLength(); i1++) {
                    if (childs1.item(i1).getNodeName().equals("Creative")) {
                        // creative 页面广告
                        VastCreative next = new VastCreative(childs1.item(i1));
                        // A Creative replaces the current one when none is stored yet or when its
                        // getContent() is non-null. For Creatives holding A (no content), B
                        // (content) and C (no content), A is stored first, B replaces it and C is
                        // skipped, leaving B. If none has content, the first one stays.
                        if (this.creative == null || next.getContent() != null) {
                            this.creative = next;
                        }
                    }
                }
            }

            if (node0.getNodeName().equals("Extensions")) {
                // 扩展广告的属性 Extensions
                NodeList childs1 = node0.getChildNodes();
                // Only Extension children are kept; other nodes inside Extensions, such as
                // whitespace text, are ignored.
                for (int i1 = 0; i1 < childs1.getLength(); i1++) {
                    if (childs1.item(i1).getNodeName().equals("Extension")) {
                        // Extension 扩展广告的属性
                        this.extensions.add(new Extension(childs1.item(i1)));
                    }
                }
            }
        }

    }

    /**
     * Prints the ad system, the impressions and the creative only.
     */
    @Override
    public String toString() {
        return "Wrapper{" +
                "adSystem=" + adSystem +
                ", impression=" + impressions +
                ", creative=" + creative +
                '}';
    }
}
