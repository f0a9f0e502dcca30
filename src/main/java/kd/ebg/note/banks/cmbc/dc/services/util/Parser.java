package kd.ebg.note.banks.cmbc.dc.services.util;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

/**
 * 报文解析：银行响应头的返回码与返回信息
 */
public class Parser {

    /**
     * Reads responseHeader/status; the message is "" when the bank sends none, so callers can search it.
     */
    public static BankResponse parseResponse(Element root) {
        // A reply without responseHeader or status fails here with NullPointerException.
        Element status = root.getChild("responseHeader").getChild("status");
        BankResponse response = new BankResponse();
        // A missing code stays null. Callers compare with "0".equals, so a null code counts as a
        // failure.
        response.setResponseCode(status.getChildTextTrim("code"));
        String message = status.getChildTextTrim("message");
        response.setResponseMessage(message == null ? "" : message);
        return response;
    }
}
