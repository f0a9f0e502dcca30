package kd.ebg.note.banks.cmbc.dc.services.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;

import org.jdom2.Element;

/**
 * 报文组装：银行前置的报文根节点与请求头（签约信息取自平台配置）
 */
public class Packer {

    /**
     * Path of the bank front end's entry, joined by the connection to the configured bank address.
     */
    public static String getURL() {
        return "/eweb/b2e/connect.do";
    }

    /**
     * Root element with the bank's attributes and the request header; the caller adds xDataBody.
     */
    public static Element createMessageWithHead(String trnCode) {
        // Every call builds a new element, so callers may add to it freely.
        Element root = new Element("CMBC");
        root.setAttribute("header", "100");
        root.setAttribute("version", "100");
        root.setAttribute("security", "none");
        root.setAttribute("lang", "chs");
        // This attribute is the one CodelessUtil copies onto auto-packed messages along with the
        // others.
        root.setAttribute("trnCode", trnCode);
        Element requestHeader = JDomUtils.addChild(root, "requestHeader");
        // Client time is in local time, to the second.
        JDomUtils.addChild(requestHeader, "dtClient",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // The sign-on values come from the platform configuration and are not checked here.
        JDomUtils.addChild(requestHeader, "clientId", PropertiesConstantsUtils.getValue("clientId"));
        JDomUtils.addChild(requestHeader, "userId", PropertiesConstantsUtils.getValue("userId"));
        JDomUtils.addChild(requestHeader, "userPswd", PropertiesConstantsUtils.getValue("userPswd"));
        JDomUtils.addChild(requestHeader, "language", "chs");
        JDomUtils.addChild(requestHeader, "appId", "ebg");
        JDomUtils.addChild(requestHeader, "appVer", "100");
        return root;
    }
}
