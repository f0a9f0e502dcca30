package kd.ebg.note.banks.cmbc.dc.services.news;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.banks.cmbc.dc.services.util.Parser;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;

import org.jdom2.Attribute;
import org.jdom2.Element;

/**
 * 普适性票据工具：补全报文根节点属性，票据状态查询与可撤销、可撤票列表查询
 */
public class CodelessUtil {

    /**
     * Gives an auto-packed message the bank's root attributes. Several services share one bank code and are told
     * apart by a suffix after "_" (B2eNbsDraftRevocation_P, _R), which the bank does not see.
     */
    public static String addAttributeToRoot(String xml, String bizCode) {
        // The same request charset parses the message and writes it back.
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(xml, encoding);
        int suffix = bizCode.indexOf('_');
        // For example, "B2eNbsDraftRevocation_P" gives "B2eNbsDraftRevocation". A code without '_'
        // is used whole.
        String trnCode = suffix < 0 ? bizCode : bizCode.substring(0, suffix);
        // Only the attributes of a fresh header root are copied, not its requestHeader. An
        // attribute the message already has is overwritten.
        for (Attribute attribute : Packer.createMessageWithHead(trnCode).getAttributes()) {
            root.setAttribute(attribute.getName(), attribute.getValue());
        }
        return JDomUtils.root2String(root, encoding);
    }

    /**
     * 票面信息查询（票据状态、流通状态及背书记录）
     */
    public static String pack4QueryStatus(String accNo, String billNo, String startNo, String endNo) {
        return pack("B2eNbsDraftDetail", "custAccount", accNo, "billNo", billNo, "billRangeStart", startNo,
                "billRangeEnd", endNo);
    }

    /**
     * Returns {billStatus, cirStatus} of the draft; a failure code throws with the bank's message.
     */
    public static String[] parse4QueryStatus(String rsp) {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        // Any code other than "0", a missing code included, throws.
        if (!"0".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询票据状态失败，银行返回信息：%s",
                    "CodelessUtil_0", "ebg-note-banks-cmbc-dc"), response.getResponseMessage()));
        }
        // A reply without xDataBody or billInfo fails here with NullPointerException. A missing
        // status element gives a null entry in the array.
        Element billInfo = root.getChild("xDataBody").getChild("billInfo");
        return new String[]{billInfo.getChildTextTrim("billStatus"), billInfo.getChildTextTrim("cirStatus")};
    }

    /**
     * 可撤销票据查询：type is the bank's kind of waiting operation (01 acceptance, 02 receipt, 03 endorsement,
     * 06 payment, 07 discount) that the account started.
     */
    public static String pack4CheckCancle(String accNo, String type) {
        return pack("B2eNbsQryRevocableDrafts", "custAccount", accNo, "queryType", type);
    }

    /**
     * 可撤票查询：the account's issued drafts with nothing waiting.
     */
    public static String pack4CheckRevocation(String accNo) {
        return pack("B2eNbsQryDestructibleDrafts", "custAccount", accNo);
    }

    /**
     * Bill numbers of either list. The bank answers an empty list with a failure code and its no-record text,
     * which gives no bill numbers; any other failure throws with the bank's message.
     */
    public static List<String> parse4CheckCancle(String rsp) {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        List<String> billNos = new ArrayList<>();
        // This check must run before the code check, because an empty list comes with a failure
        // code. Parser turns a missing message into "", so indexOf is always safe to call.
        if (-1 != response.getResponseMessage().indexOf(PropertiesConstantsUtils.getValue("noRecord"))) {
            return billNos;
        }
        if (!"0".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询可撤销票据失败，银行返回信息：%s",
                    "CodelessUtil_1", "ebg-note-banks-cmbc-dc"), response.getResponseMessage()));
        }
        for (Element map : root.getChild("xDataBody").getChild("List").getChildren("Map")) {
            billNos.add(map.getChildTextTrim("billNo"));
        }
        return billNos;
    }

    /**
     * The arguments alternate name, value. An odd count throws ArrayIndexOutOfBoundsException.
     * Every message gets its own trnId ahead of the fields.
     */
    private static String pack(String trnCode, String... namesAndValues) {
        Element root = Packer.createMessageWithHead(trnCode);
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.gen16Sequence());
        for (int i = 0; i < namesAndValues.length; i += 2) {
            JDomUtils.addChild(xdataBody, namesAndValues[i], namesAndValues[i + 1]);
        }
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }
}
