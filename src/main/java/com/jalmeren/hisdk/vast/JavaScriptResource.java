/*
 * Copies the trimmed text plus the apiFramework and browserOptional attributes out of a DOM node
 * in the constructor, all as strings.
 */
package com.jalmeren.hisdk.vast;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.jalmeren.hisdk.util.StringUtils;

/**
 * Holds one JavaScriptResource element: its apiFramework, browserOptional attributes and its trimmed text.
 */
public class JavaScriptResource {
    private String apiFramework;
    private String browserOptional;
    private String value;// 认证 js 资源地址

    public JavaScriptResource(Node node) {
        this.value = StringUtils.trim(node.getTextContent());
        NamedNodeMap namedNodeMap = node.getAttributes();
        // An absent attribute leaves its field null.
        if (namedNodeMap != null && namedNodeMap.getLength() > 0) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Attr attr = (Attr) namedNodeMap.item(i);
                if (attr.getName().equals("apiFramework")) {
                    this.apiFramework = attr.getValue();
                }
                // browserOptional keeps the raw attribute text and is not converted to a boolean;
                // the two tests are independent ifs, so attribute order does not matter.
                if (attr.getName().equals("browserOptional")) {
                    this.browserOptional = attr.getValue();
                }
            }
        }
    }
}
