/*
 * Captures one MediaFile element: its trimmed text becomes the media URL, and a fixed set of
 * attributes is copied as raw strings. VastMediaFiles makes one of these per MediaFile child, and
 * its width sort reads getWidth, so the width string here feeds an integer parse there.
 */
package com.jalmeren.hisdk.vast;

import com.jalmeren.hisdk.util.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VastMediaFile {
    private String delivery;
    private String type;
    private String width;
    private String height;
    private String scalable;
    private String maintainAspectRatio;
    private String codec;
    private String apiFramework;
    private String mediaUrl;
    private String bitrate;
    private String mediaFileId;
    private String minBitrate;
    private String maxBitrate;

    /**
     * The URL is taken from the whole text content before any attribute is read, so text inside
     * CDATA sections is included and surrounding whitespace is trimmed away.
     */
    public VastMediaFile(Node child) {
        mediaUrl = StringUtils.trim(child.getTextContent());
        NamedNodeMap attrs = child.getAttributes();
        if (attrs != null && attrs.getLength() > 0) {
            // Each attribute is compared against every name, case-sensitively. An unmatched
            // attribute is ignored, and a missing one leaves its field null.
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr node = (Attr) attrs.item(i);
                if (node.getName().equals("id")) {
                    this.mediaFileId = node.getValue();
                }
                if (node.getName().equals("delivery")) {
                    this.delivery = node.getValue();
                }
                if (node.getName().equals("type")) {
                    this.type = node.getValue();
                }
                if (node.getName().equals("width")) {
                    this.width = node.getValue();
                }
                if (node.getName().equals("height")) {
                    this.height = node.getValue();
                }
                if (node.getName().equals("scalable")) {
                    this.scalable = node.getValue();
                }
                if (node.getName().equals("maintainAspectRatio")) {
                    this.maintainAspectRatio = node.getValue();
                }
                if (node.getName().equals("codec")) {
                    this.codec = node.getValue();
                }
                if (node.getName().equals("apiFramework")) {
                    this.apiFramework = node.getValue();
                }
                if (node.getName().equals("bitrate")) {
                    this.bitrate = node.getValue();
                }
                if (node.getName().equals("minBitrate")) {
                    this.minBitrate = node.getValue();
                }
                if (node.getName().equals("maxBitrate")) {
                    this.maxBitrate = node.getValue();
                }
            }
        }
    }
    /**
     * Calls trim on the field itself, so it relies on the type attribute having been present on
     * the element.
     */
    public String getType() {
        return this.type.trim();
    }
    public String getUrl() {
        return StringUtils.trim(mediaUrl);
    }
    /**
     * The raw attribute string is returned. VastMediaFiles parses it with Integer.parseInt when
     * sorting, so a non-numeric or absent width raises an exception there.
     */
    public String getWidth() {
        return width;
    }
    /**
     * The bitrate, minBitrate and maxBitrate values are stored but not included in this string.
     */
    @Override
    public String toString() {
        return "MediaFile{" +
                "id='" + mediaFileId + '\'' +
                ", delivery='" + delivery + '\'' +
                ", type='" + type + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", scalable='" + scalable + '\'' +
                ", maintainAspectRatio='" + maintainAspectRatio + '\'' +
                ", codec='" + codec + '\'' +
                ", apiFramework='" + apiFramework + '\'' +
                ", mediaFile='" + mediaUrl + '\'' +
                '}';
    }
}
