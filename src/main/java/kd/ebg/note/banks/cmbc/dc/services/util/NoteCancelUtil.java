package kd.ebg.note.banks.cmbc.dc.services.util;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.QueryPayableImpl;

import org.jdom2.Element;

/**
 * 可撤销票据查询：票号到银行票据标识（rgctId）的对照
 */
public class NoteCancelUtil {

    /**
     * Sends transtype (QryCancelAcceptDraft or QryCancelableIssuanceDraft) for the account and maps each listed
     * bill number to its rgctId. A bank with no such drafts answers a failure code, which gives an empty map.
     */
    public Map<String, String> getinfo(String transtype, String accNo) {
        // transtype becomes the message's trnCode.
        Element request = Packer.createMessageWithHead(transtype);
        Element xdataBody = JDomUtils.addChild(request, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.gen16Sequence());
        JDomUtils.addChild(xdataBody, "appAcNo", accNo);
        String encoding = RequestContextUtils.getCharset();
        // The query exchange returns the reply, or throws when the bank cannot be reached.
        String responseStr = new QueryPayableImpl().doBussiness(JDomUtils.root2String(request, encoding));
        Element root = JDomUtils.string2Root(responseStr, encoding);
        Map<String, String> rgctIds = new HashMap<>();
        // Only code "0" reads the list. Every other code, not just an empty list, gives an empty
        // map and is not thrown.
        if ("0".equals(Parser.parseResponse(root).getResponseCode())) {
            for (Element map : root.getChild("xDataBody").getChild("List").getChildren("Map")) {
                // If a bill number is listed twice, the later rgctId wins.
                rgctIds.put(map.getChildTextTrim("billNo"), map.getChildTextTrim("rgctId"));
            }
        }
        return rgctIds;
    }
}
