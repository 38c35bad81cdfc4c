/*
 * Keeps only the element's trimmed text; attributes are not read, so any the element carries are
 * dropped.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one IFrameResource element: its trimmed text.
 */
public class IFrameResource {
    private String value;// iframe 资源地址

    public IFrameResource(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
    }
}
