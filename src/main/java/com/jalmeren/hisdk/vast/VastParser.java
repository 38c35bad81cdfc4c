/*
 * Parses a VAST XML string with the platform DOM parser in its constructor. It reads the root's
 * version and mute attributes, collects each Ad child as an Ad object and keeps each Error child
 * as trimmed text. Exceptions raised while parsing are caught and logged. Whatever was added
 * before a failure remains, and a failure to parse the document leaves both lists empty. Results
 * are read afterwards through getAds, getErrors and isMute.
 */
package com.jalmeren.hisdk.vast;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jalmeren.hisdk.util.Logger;
import com.jalmeren.hisdk.util.StringUtils;

/**
 * vast解析类
 */
public class VastParser {

    private String version;
    private String mute;
    /**
     * Both lists are final and are filled only during construction; the getters hand out these
     * same instances.
     */
    private final List<Ad> ads = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public VastParser(String strVastXml) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体；不支持这些特性的解析器保持默认
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            // getBytes encodes the string in the platform default charset, and the parser then
            // decodes those bytes by the document's own encoding declaration.
            Document document = documentBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(strVastXml.getBytes()));
            Node root = document.getDocumentElement();
            // The document element is the VAST root, whatever comments or document type come
            // before it. Its version and mute attributes are read as plain strings.
            if (root != null) {
                // vast 版本信息
                if (root.hasAttributes()) {
                    NamedNodeMap namedNodeMap = root.getAttributes();
                    for (int i = 0; i < namedNodeMap.getLength(); i++) {
                        Attr attr = (Attr) namedNodeMap.item(i);
                        if (attr.getName().equals("version")) {
                            this.version = attr.getValue();
                        }
                        if (attr.getName().equals("mute")) {
                            this.mute = attr.getValue();
                        }
                    }
                }

                // 广告信息
                NodeList children = root.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    // Every direct child is checked by name; text nodes, named #text, fall through
                    // both tests.
                    if (!TextUtils.isEmpty(node.getNodeName())) {
                        if (node.getNodeName().equals("Ad")) {
                            this.ads.add(new Ad(node));
                        }
                        if (node.getNodeName().equals("Error")) {
                            this.errors.add(StringUtils.trim(node.getTextContent()));
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Logger.error("VAST", e.getMessage());
        }
    }

    public List<Ad> getAds() {
        return ads;
    }

    public List<String> getErrors() {
        return errors;
    }

    public boolean isMute() {
        // Only the exact strings true and TRUE count as muted; a missing, empty or mixed-case
        // value such as True gives false.
        return TextUtils.isEmpty(mute) ? false : (mute.equals("true") || mute.equals("TRUE"));

    }

}
