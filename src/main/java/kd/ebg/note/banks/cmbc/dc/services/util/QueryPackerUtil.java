package kd.ebg.note.banks.cmbc.dc.services.util;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 撤销结果查询报文
 */
public class QueryPackerUtil {

    /**
     * Asks for the result of the cancel with bank serial number insId; type "12" is a cancelled acceptance prompt,
     * "2" a cancelled receipt prompt.
     */
    public static String packerQuery(String bankSerialNo, String type, String accNo) {
        Element root = Packer.createMessageWithHead("QryCancelDraftResult");
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.gen16Sequence());
        // The bank serial number goes into insId.
        JDomUtils.addChild(xdataBody, "insId", bankSerialNo);
        // type is passed through unchecked. Only "12" and "2" are described above.
        JDomUtils.addChild(xdataBody, "type", type);
        JDomUtils.addChild(xdataBody, "appAcNo", accNo);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }
}
