/*
 * Runs the pre-check that RegisterImpl performs before applying to issue a note. It sends its own
 * request, then pages through the bank's issuable-note list, looking for a record whose billId and
 * hldrId match the first request info's reserved1 and reserved2. A match marks the first parsed
 * info SUBMITED; no match marks it FAIL, with a message naming both ids. Paging is driven by a
 * string page tag that starts at 1 and is incremented after each page.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.register;

import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNotePayableImpl;
import kd.ebg.note.banks.cmbc.dc.services.util.Parser;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class PreRegisterImpl extends AbstractCmbcNotePayableImpl {
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // No query class is given, since this service only acts as a pre-check inside
        // RegisterImpl.doBiz.
        return null;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftIssueAdd";
    }

    @Override
    public String getBizDesc() {
        return "preRegister";
    }

    @Override
    public String getDateStr() {
        return "yyyy-MM-dd";
    }

    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest req, String rspStr) {
        // The base parser handles the response to this class's own request; the list search below
        // then decides the payment state.
        List<NotePayableInfo> infos = super.parserUtil(req, rspStr);
        NotePayableInfo info = infos.get(0);
        boolean found = false;
        // The first page requested is 1, and each loop pass sends one list query for the current
        // tag.
        String pageTag = "1";
        String listRsp = null;
        try {
            do {
                String listRqs = packerAuto(req, pageTag, "B2eNbsDraftIssueQry");
                // The list query is packed under business code B2eNbsDraftIssueQry rather than
                // this class's own code, and that code is also added to the root element.
                listRqs = CodelessUtil.addAttributeToRoot(listRqs, "B2eNbsDraftIssueQry");
                listRsp = doBussiness(listRqs);
                found = parsePreRegisterList(req, listRsp);
                // The tag is advanced before the last-page test, so isLastlist receives the number
                // of the next page, not the page just read.
                pageTag = getPreRegisterTag(pageTag);
            } while (!found && !isLastlist(listRsp, pageTag));
        } catch (Exception e) {
            // Any parsing or call failure inside the loop, including a non-numeric total or tag,
            // is rethrown as a service exception.
            throw EBExceiptionUtil.serviceException(e);
        }
        if (found) {
            EBGNotePayableUtils.setPaymentState(info, PaymentState.SUBMITED, "",
                    "");
        } else {
            // The match is tested against the request's first info, but the resulting state is
            // written on the first parsed info.
            EBGNotePayableUtils.setPaymentState(info, PaymentState.FAIL, "", String.format(
                    ResManager.loadKDString("可出票查询列表中没有该billID为%1$s,hldrId为%2$s的记录", "PreRegisterImpl_1",
                            "ebg-note-banks-cmbc-dc"), info.getReserved1(), info.getReserved2()));
        }
        return infos;
    }

    /**
     * Treats pages as holding 50 records. With total 120: after page 1 the tag is 2, and 50 < 120
     * continues; after page 2 the tag is 3, and 100 < 120 continues; after page 3 the tag is 4,
     * and 150 is not below 120, so paging stops. An empty total stops at once.
     */
    public boolean isLastlist(String rspStr, String pageTag) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        Element xDataBody = root.getChild("xDataBody");
        String total = xDataBody.getChildTextTrim("total");
        if (StringUtils.isEmpty(total)) {
            return true;
        }
        int cur = Integer.parseInt(pageTag);
        int t = Integer.parseInt(total);
        if ((cur - 1) * 50 < t) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only if the response code is "0" and some Map entry matches both ids. A missing
     * List or Map element yields false, so paging continues.
     */
    public boolean parsePreRegisterList(BankNotePayableRequest req, String rspStr) {
        List<NotePayableInfo> notePayableInfoList = req.getNotePayableInfoList();
        NotePayableInfo payableInfo = notePayableInfoList.get(0);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = Parser.parseResponse(root);
        boolean flag = false;
        if ("0".equals(rsp.getResponseCode())) {
            Element body = root.getChild("xDataBody");
            Element list = body.getChild("List");
            if (list == null) {
                return flag;
            }
            List<Element> map = list.getChildren("Map");
            if (map == null) {
                return flag;
            }
            Iterator<Element> iterator = map.iterator();
            while (iterator.hasNext()) {
                Element info = iterator.next();
                String billId = info.getChildTextTrim("billId");
                String hldrId = info.getChildTextTrim("hldrId");
                // Both ids must match on the same entry; the first match ends the scan.
                if (payableInfo.getReserved1().equals(billId) && payableInfo.getReserved2().equals(hldrId)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Adds one to the numeric tag and returns it as a string, for example "3" becomes "4".
     */
    public String getPreRegisterTag(String pageTag) {
        int i = Integer.parseInt(pageTag);
        i = i + 1;
        return i + "";
    }
}
