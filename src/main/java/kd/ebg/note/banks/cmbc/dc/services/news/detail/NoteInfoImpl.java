/*
 * Asks the bank for one bill's face and endorsement details and returns them as a single Detail.
 * pack uses the account number and the bill's number and range through
 * CodelessUtil.pack4QueryStatus. parse copies xDataBody/billInfo into the Detail and keeps only
 * the endoList entries whose endrsmtType is "3", as NoteSidesInfo. CodelessNoteDetailImpl and
 * NoteHoldImpl both rely on its parse returning exactly one Detail.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.detail;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;

import org.jdom2.Element;

public class NoteInfoImpl extends AbstractCmbcNoteDetailImpl {
    public String getDeveloper() {
        return "ebgdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftDetail";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("票面信息查询", "NoteInfoImpl_0", "ebg-note-banks-cmbc-dc", new Object[0]);

    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {

        return true;
    }

    /**
     * pageTag is ignored, since one bill needs one request. The account and the body's noteNo,
     * startNo and endNo must be set before this is called.
     */
    public String pack(BankNoteDetailRequest bankNoteDetailRequest, String pageTag) {
        BankAcnt acnt = bankNoteDetailRequest.getAcnt();
        BankNoteDetailRequestBody body = bankNoteDetailRequest.getBody();
        return CodelessUtil.pack4QueryStatus(acnt.getAccNo(), body.getNoteNo(),body.getStartNo(), body.getEndNo());
    }

    /**
     * The response code is not checked. If billInfo or endoList is absent, getChild yields null
     * and the next access throws. CodelessNoteDetailImpl catches that exception; NoteHoldImpl lets
     * it propagate.
     */
    public List<Detail> parse(BankNoteDetailRequest bankNoteDetailRequest, String resp) {
        List<Detail> result = new ArrayList<>(1);

        Detail detail = new Detail();
        Element root = JDomUtils.string2Root(resp,RequestContextUtils.getCharset());
        Element xDataBody = root.getChild("xDataBody");
        Element billInfo = xDataBody.getChild("billInfo");
        String billNo = billInfo.getChildTextTrim("billNo");

        detail.setNoteNo(billNo);
        String billType = billInfo.getChildTextTrim("billType");
        detail.setDraftType(billType);
        String isAllowSplitBill = billInfo.getChildTextTrim("isAllowSplitBill");
        detail.setGrdBag(isAllowSplitBill);
        String remitDt = billInfo.getChildTextTrim("remitDt");
        detail.setIssueDate(remitDt);
        String dueDt = billInfo.getChildTextTrim("dueDt");
        detail.setDueDate(dueDt);
        String billMoney = billInfo.getChildTextTrim("billMoney");
        detail.setAmount(billMoney);
        // The holder account and bank code are filled only here, not in the list parse of
        // CodelessNoteDetailImpl.
        String hldrAcctNo = billInfo.getChildTextTrim("hldrAcctNo");

        detail.setHolderAccNo(hldrAcctNo);
        String hldrBankNo = billInfo.getChildTextTrim("hldrBankNo");

        detail.setHolderCnapsCode(hldrBankNo);
        // Name elements here are drwrAcctName, pyeeAcctName and acptAcctName. The list response
        // read by CodelessNoteDetailImpl uses drwrName, pyeeName and acptName, so the two parsers
        // are not interchangeable.
        String drwrAcctName = billInfo.getChildTextTrim("drwrAcctName");
        detail.setDrawerAccName(drwrAcctName);
        String drwrAcctNo = billInfo.getChildTextTrim("drwrAcctNo");
        detail.setDrawerAccNo(drwrAcctNo);
        String drwrBankNo = billInfo.getChildTextTrim("drwrBankNo");

        detail.setDrawerCnapsCode(drwrBankNo);
        String drwrBankName = billInfo.getChildTextTrim("drwrBankName");
        detail.setDrawerBankName(drwrBankName);
        String pyeeAcctNo = billInfo.getChildTextTrim("pyeeAcctNo");

        detail.setPayeeAccNo(pyeeAcctNo);
        String pyeeAcctName = billInfo.getChildTextTrim("pyeeAcctName");
        detail.setPayeeAccName(pyeeAcctName);
        String pyeeBankName = billInfo.getChildTextTrim("pyeeBankName");
        detail.setPayeeBankName(pyeeBankName);
        String pyeeBankNo = billInfo.getChildTextTrim("pyeeBankNo");

        detail.setPayeeCnapsCode(pyeeBankNo);
        String acptAcctNo = billInfo.getChildTextTrim("acptAcctNo");
        detail.setAcceptorAccNo(acptAcctNo);
        String acptAcctName = billInfo.getChildTextTrim("acptAcctName");
        detail.setAcceptorAccName(acptAcctName);
        String acptBankNo = billInfo.getChildTextTrim("acptBankNo");
        detail.setAcceptorCnapsCode(acptBankNo);
        String acptBankName = billInfo.getChildTextTrim("acptBankName");
        detail.setAcceptorBankName(acptBankName);
        String billRangeStart = billInfo.getChildTextTrim("billRangeStart");
        detail.setStartNo(billRangeStart);
        String billRangeEnd = billInfo.getChildTextTrim("billRangeEnd");
        detail.setEndNo(billRangeEnd);
        String transAmt = billInfo.getChildTextTrim("transAmt");
        // transAmt, when the bank sends it, replaces the billMoney amount set above.
        if (!StringUtils.isEmpty(transAmt)) {
            detail.setAmount(transAmt);
        }
        String hldrBanEndrsmtMark = billInfo.getChildTextTrim("hldrBanEndrsmtMark");
        // The transfer flag here comes from the holder-level hldrBanEndrsmtMark. Each endorsement
        // entry below carries its own banEndrsmtMark.
        detail.setTransferFlag(hldrBanEndrsmtMark);
        String transCtrctNo = billInfo.getChildTextTrim("transCtrctNo");
        detail.setContractNo(transCtrctNo);
        String invoiceNo = billInfo.getChildTextTrim("invoiceNo");
        detail.setInvoiceNumer(invoiceNo);
        String billStatus = billInfo.getChildTextTrim("billStatus");
        detail.setNoteStatus(billStatus);
        String cirStatus = billInfo.getChildTextTrim("cirStatus");
        detail.setCirStatus(cirStatus);
        //endoList
        Element endoList = xDataBody.getChild("endoList");
        List<Element> map = endoList.getChildren("Map");
        // map.size() is only an upper bound, because entries of other types are skipped.
        List<NoteSidesInfo> noteSideInfos = new ArrayList<>(map.size());
        // index counts kept entries only, so resv1 numbers them without gaps. For example, types
        // 1, 3, 3 give resv1 "0" and "1".
        int index = 0;
        for (Element info : map) {
            String endrsmtType = info.getChildTextTrim("endrsmtType");
            // 只取背书类型为3的记录
            if (endrsmtType.equals("3")) {
                NoteSidesInfo sidesInfo = new NoteSidesInfo();

                String transFromName = info.getChildTextTrim("transFromName");
                sidesInfo.setInitiatorName(transFromName);
                String transToName = info.getChildTextTrim("transToName");
                sidesInfo.setOpponentName(transToName);
                String banEndrsmtMark = info.getChildTextTrim("banEndrsmtMark");
                sidesInfo.setTransferFlag(banEndrsmtMark);
                String signDt = info.getChildTextTrim("signDt");
                sidesInfo.setSignDate(signDt);
                String payRefuseFlag = info.getChildTextTrim("payRefuseFlag");
                // The payRefuseFlag value is stored as the reply code.
                sidesInfo.setReplyCode(payRefuseFlag);
                sidesInfo.setResv1(index + "");
                // Every kept entry gets business code "10", whatever the other fields contain.
                sidesInfo.setBusinessCode("10");
                index++;
                noteSideInfos.add(sidesInfo);
            }
        }
        // When no entry is of type "3", the detail gets an empty list rather than null.
        detail.setNoteSidesInfo(noteSideInfos);
        result.add(detail);

        return result;
    }
}
