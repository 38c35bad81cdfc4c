/*
 * Collects the children of a MediaFiles element into media files, interactive creative files and
 * an optional mezzanine URL. The media files are then served sorted by width on each call to
 * getMediaFiles.
 */
package com.jalmeren.hisdk.vast;

import java.util.ArrayList;
import java.util.List;

import com.jalmeren.hisdk.util.StringUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastMediaFiles {
    private List<VastMediaFile> mediaFiles = new ArrayList<>();
    private List<InteractiveCreativeFile> interactiveCreativeFiles = new ArrayList<>();
    private String mezzanine;

    public VastMediaFiles(Node child) {
        NodeList list = child.getChildNodes();
        for(int i = 0;i < list.getLength();i ++){
            Node node = list.item(i);
            if(node.getNodeName().equals("Mezzanine")){
                this.mezzanine = StringUtils.trim(node.getTextContent());
            }
            if(node.getNodeName().equals("MediaFile")){
                mediaFiles.add(new VastMediaFile(node));
            }
            if(node.getNodeName().equals("InteractiveCreativeFile")){
                interactiveCreativeFiles.add(new InteractiveCreativeFile(node));
            }
        }
    }

    // Sorts the list in place, widest first.
    private static List<VastMediaFile> sortByWidth(List<VastMediaFile> medias) {
        if(medias == null || medias.size() == 0) {
            return medias;
        } else if(medias.size() == 1) {
            return medias;
        }
        // Each pass k moves the widest remaining file into slot k by swapping whenever a later
        // file is strictly wider, and equal widths never swap. Widths 640, 1280, 320 become 1280,
        // 640, 320 after the first pass.
        for (int k = 0;k < medias.size() -1;k ++){
            for (int j = k + 1; j < medias.size(); j++) {
                if(Integer.parseInt(medias.get(k).getWidth()) < Integer.parseInt(medias.get(j).getWidth())) {
                    VastMediaFile tmp = medias.get(k);
                    medias.set(k,medias.get(j));
                    medias.set(j,tmp);
                }
            }
        }
        return medias;
    }

    /**
     * Sorts the stored list in place before returning it, so callers receive and share the live,
     * reordered list, and the widths are parsed again on every call.
     */
    public List<VastMediaFile> getMediaFiles() {
        sortByWidth(mediaFiles);
        return mediaFiles;
    }
}
