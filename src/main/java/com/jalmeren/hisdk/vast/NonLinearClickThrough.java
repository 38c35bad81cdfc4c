/*
 * Stores only the element's trimmed text; the node's attributes and structure are not kept.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one NonLinearClickThrough element: its trimmed text.
 */
public class NonLinearClickThrough {
    private String value;// 非线性广告点击地址

    public NonLinearClickThrough(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
    }
}
