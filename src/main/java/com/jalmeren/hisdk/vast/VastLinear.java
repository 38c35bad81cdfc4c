/*
 * Parses a Linear element into its skip offset, duration, tracking events, click data, media
 * files, ad parameters and icons. Attributes are read first. Then each direct child is routed by
 * exact name, and Tracking and Icon items are pulled out of their container elements and appended
 * in document order. VastCreative stores the result as its content, and the getters hand the
 * parsed parts on to callers.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import com.jalmeren.hisdk.util.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastLinear {
    private List<Tracking> trackingEvents = new ArrayList<>();
    private VastMediaFiles mediaFiles;
    private VideoClicks videoClicks;
    private String duration;
    private List<VastIcon> icons = new ArrayList<>();
    private AdParameters adParameters;
    private String skipOffset;

    public VastLinear(Node child) {
        NamedNodeMap attrs = child.getAttributes();
        if (attrs != null && attrs.getLength() > 0) {
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr node = (Attr) attrs.item(i);
                // The attribute is matched in lower case as "skipoffset". Its value is kept
                // unparsed, so an offset given as a time or as a percentage comes back from
                // getSkipOffset as the same raw string.
                if (node.getName().equals("skipoffset")) {
                    this.skipOffset = node.getValue();
                }
            }
        }
        NodeList list = child.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeName().equals("Duration")) {
                this.duration = StringUtils.trim(node.getTextContent());
            }
            // Tracking items from every TrackingEvents container go into one list, so two
            // containers with two items each give four entries.
            if (node.getNodeName().equals("TrackingEvents")) {
                NodeList trackingEvent = node.getChildNodes();
                for (int x = 0; x < trackingEvent.getLength(); x++) {
                    if (trackingEvent.item(x).getNodeName().equals("Tracking")) {
                        this.trackingEvents.add(new Tracking(trackingEvent.item(x)));
                    }
                }
            }
            if (node.getNodeName().equals("VideoClicks")) {
                this.videoClicks = new VideoClicks(node);
            }
            // A second MediaFiles element replaces the first rather than merging with it.
            if (node.getNodeName().equals("MediaFiles")) {
                this.mediaFiles = new VastMediaFiles(node);
            }
            if (node.getNodeName().equals("AdParameters")) {
                this.adParameters = new AdParameters(node);
            }
            if (node.getNodeName().equals("Icons")) {
                NodeList iconNodeList = node.getChildNodes();
                for (int j = 0; j < iconNodeList.getLength(); j++) {
                    Node iconItem = iconNodeList.item(j);
                    if (iconItem.getNodeName().equals("Icon")) {
                        this.icons.add(new VastIcon(iconItem));
                    }
                }
            }
        }
    }
    public String getDuration() {
        return duration;
    }
    public VastMediaFiles getMediaFiles() {
        return mediaFiles;
    }
    public String getSkipOffset() {
        return skipOffset;
    }
    /**
     * trackingEvents is set at declaration and never reassigned here, so this returns the live
     * internal list. An empty list means no Tracking children were found.
     */
    public List<Tracking> getTrackingEvents() {
        return trackingEvents == null ? new ArrayList<>() : trackingEvents;
    }
    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
    @Override
    public String toString() {
        return "Linear{" +
                "skipOffset='" + skipOffset + '\'' +
                ", duration='" + duration + '\'' +
                ", trackingEvents=" + trackingEvents +
                ", videoClicks=" + videoClicks +
                ", mediaFiles=" + mediaFiles +
                '}';
    }
}
