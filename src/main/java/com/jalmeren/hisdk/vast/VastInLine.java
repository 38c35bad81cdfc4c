/*
 * Parses an InLine ad element by scanning its direct children once and routing each by exact
 * element name. Plain text elements are trimmed into strings, and repeatable ones such as Error,
 * Impression and Category are appended to lists. Container elements such as Creatives,
 * AdVerifications and Extensions are opened one level to build their items. Only a single creative
 * is retained, and it is picked while the Creatives children are scanned. Callers read the result
 * through getCreative and getImpressions.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import com.jalmeren.hisdk.util.StringUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastInLine {
    private AdSystem adSystem;
    private String adTitle;
    private String description;
    private String advertiser;
    private List<String> errors = new ArrayList<>();
    private List<Impression> impressions = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<Extension> extensions = new ArrayList<>();
    private List<Survey> surveys = new ArrayList<>();
    public String expires;
    private String adServingId;
    private VastCreative creative;
    private Pricing pricing;
    private List<Verification> verifications = new ArrayList<>();
    private ViewableImpression viewableImpression;

    /**
     * A single-valued element that appears twice, such as AdTitle or Pricing, is overwritten, so
     * the last occurrence wins. List-valued elements keep every occurrence in document order.
     */
    public VastInLine(Node child) {
        NodeList list = child.getChildNodes();
        // getChildNodes also returns text and comment nodes, whose names ("#text", "#comment")
        // never match any branch below, so whitespace between elements is skipped without special
        // handling.
        if(list != null && list.getLength() > 0) {
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if(node.getNodeName().equals("AdSystem")){
                    adSystem = new AdSystem(node);
                }
                if(node.getNodeName().equals("AdTitle")){
                    adTitle = StringUtils.trim(node.getTextContent());
                }
                if(node.getNodeName().equals("Description")){
                    description = StringUtils.trim(node.getTextContent());
                }
                if(node.getNodeName().equals("Error")){
                    errors.add(StringUtils.trim(node.getTextContent()));
                }
                if(node.getNodeName().equals("Expires")){
                    expires = StringUtils.trim(node.getTextContent());
                }
                if(node.getNodeName().equals("Impression")){
                    impressions.add(new Impression(node));
                }
                if(node.getNodeName().equals("AdServingId")){
                    adServingId = StringUtils.trim(node.getTextContent());
                }
                if(node.getNodeName().equals("Category")){
                    categories.add(new Category(node));
                }
                // Each Creative overwrites the previous one, but one without a Linear or
                // NonLinearAds (a companion) never replaces one with them, so the last Creative
                // with content is kept.
                if(node.getNodeName().equals("Creatives")){
                    NodeList creatives = node.getChildNodes();
                    for(int j = 0; j < creatives.getLength(); j ++){
                        if(creatives.item(j).getNodeName().equals("Creative")){
                            // Every Creative is parsed in full before the choice is made,
                            // including ones that are then discarded. If no creative has content,
                            // the first one stays: with two companion-only creatives, the first is
                            // stored and the second fails both tests. With Linear, companion,
                            // Linear in that order, the third is kept.
                            VastCreative next = new VastCreative(creatives.item(j));
                            if (creative == null || next.getContent() != null) {
                                creative = next;
                            }
                        }
                    }
                }
                if(node.getNodeName().equals("Pricing")){
                    this.pricing = new Pricing(node);
                }
                // Only Verification children of AdVerifications are kept; any other children of
                // the container are ignored.
                if(node.getNodeName().equals("AdVerifications")){
                    NodeList verificationNodeList = node.getChildNodes();
                    for(int j = 0; j < verificationNodeList.getLength(); j ++){
                        Node verificationItem = verificationNodeList.item(j);
                        if(verificationItem.getNodeName().equals("Verification")){
                            this.verifications.add(new Verification(verificationItem));
                        }
                    }
                }
                if(node.getNodeName().equals("Extensions")){
                    NodeList extensionNodeList = node.getChildNodes();
                    for(int j = 0; j < extensionNodeList.getLength(); j ++){
                        if(extensionNodeList.item(j).getNodeName().equals("Extension")){
                            this.extensions.add(new Extension(extensionNodeList.item(j)));
                        }
                    }
                }
                if(node.getNodeName().equals("Advertiser")){
                    this.advertiser = StringUtils.trim(node.getTextContent());
                }
                if(node.getNodeName().equals("Survey")){
                    this.surveys.add(new Survey(node));
                }
                if(node.getNodeName().equals("ViewableImpression")){
                    this.viewableImpression = new ViewableImpression(node);
                }
            }
        }
    }
    /**
     * Returns null when the ad has no Creative element at all.
     */
    public VastCreative getCreative() {
        return creative;
    }
    /**
     * Returns the internal list itself, so changes made by the caller are seen by this object.
     */
    public List<Impression> getImpressions() {
        return impressions;
    }
    /**
     * Only the ad system, title, description, impressions and creative are printed; the other
     * fields are left out.
     */
    @Override
    public String toString() {
        return "InLine{" +
                "adSystem=" + adSystem +
                ", adTitle='" + adTitle + '\'' +
                ", description='" + description + '\'' +
                ", impression=" + impressions +
                ", creative=" + creative +
                '}';
    }
}
