/*
 * Queries the bank for bills waiting to be signed for, 100 per page, and turns each returned row
 * into a Detail. Paging runs on a numeric page tag: getFirstPageTag gives "1", pack builds the
 * request XML for that page, parse reads the response, isLastPage decides from the same response
 * whether to stop, and getNextPageTag adds one. When the request's tranType is "10", parse also
 * asks NoteInfoImpl for each bill's endorsement entries and attaches them to the row, marking the
 * row instead of failing when that lookup throws.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.detail;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.util.Packer;
import kd.ebg.note.banks.cmbc.dc.services.util.Parser;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;

import org.jdom2.Element;

public class CodelessNoteDetailImpl extends AbstractCmbcNoteDetailImpl {
    /**
     * Used only to record a failed endorsement lookup in parse.
     */
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessNoteDetailImpl.class);

    public String getDeveloper() {
        return "ebgdev";
    }

    @Override
    public String getBizCode() {
        // pack passes this same code to Packer.createMessageWithHead, so the message head always
        // names this transaction.
        return "B2eNbsQryStaySignUpDrafts";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("待签收票据查询", "CodelessNoteDetailImpl_0", "ebg-note-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {

        return true;
    }

    public boolean isNeedPage() {
        return true;
    }

    @Override
    public String getFirstPageTag() {
        // Page numbers start at one; getNextPageTag turns "1" into "2" and so on, and pack sends
        // the tag unchanged as pageNo.
        return "1";
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse bankResponse = Parser.parseResponse(root);
        // The text looked for comes from PropertiesConstantsUtils under key "nothing". If the
        // message contains it, paging stops without reading allNum.
        if (-1 != bankResponse.getResponseMessage().indexOf(PropertiesConstantsUtils.getValue("nothing"))) {//银行返回无数据，视为最后一页
            return true;
        }
        Element xDataBodyElement = root.getChild("xDataBody");
        String allNum = xDataBodyElement.getChildTextTrim("allNum");
        if (!StringUtils.isEmpty(allNum)) {
            // pageTag is the next page to request, so page-1 pages have been fetched in full; e.g.
            // pageTag "3" with allNum 250 gives 200 < 250, so another page is requested.
            int page = Integer.parseInt(pageTag) - 1;
            // 每页100条
            if ((page * 100) < Integer.parseInt(allNum)) {//不是最后一页
                return false;
            } else {
                return true;//是最后一页
            }
        } else {
            return true;//返回没有记录，所以为最后一页
        }

    }

    @Override
    public String getNextPageTag(String rspStr, String pageTag) {
        int page = Integer.parseInt(pageTag);
        int nextPage = page + 1;
        return "" + nextPage;
    }

    /**
     * Builds the request in a fixed order: head, then xDataBody with trnId, custAccount,
     * queryType, pageNo, pageSize, billType and the optional date bounds. The result is serialized
     * in the request charset. An unsupported tranType throws before anything is serialized.
     */
    public String pack(BankNoteDetailRequest bankNoteDetailRequest, String pageTag) {

        BankAcnt acnt = bankNoteDetailRequest.getAcnt();
        BankNoteDetailRequestBody info = bankNoteDetailRequest.getBody();

        Element root = Packer.createMessageWithHead(getBizCode());
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        // trnId is drawn from Sequence.gen16Sequence each time pack runs, which is once per page.
        JDomUtils.addChild(xdataBody, "trnId", Sequence.gen16Sequence());
        JDomUtils.addChild(xdataBody, "custAccount", acnt.getAccNo());
        // tranType maps to queryType as follows: 02→01, 03→02, 10→03, 18→04, 20→06. Any other
        // value, including null (since "02".equals(null) is false), reaches the exception branch.
        String tranType = info.getTranType();
        if ("02".equals(tranType)) {
            JDomUtils.addChild(xdataBody, "queryType", "01");
        } else if ("03".equals(tranType)) {
            JDomUtils.addChild(xdataBody, "queryType", "02");
        } else if ("10".equals(tranType)) {
            JDomUtils.addChild(xdataBody, "queryType", "03");
        } else if ("18".equals(tranType)) {
            JDomUtils.addChild(xdataBody, "queryType", "04");
        } else if ("20".equals(tranType)) {
            JDomUtils.addChild(xdataBody, "queryType", "06");
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("暂不支持的回复类型。请联系银企平台。", "CodelessNoteDetailImpl_1", "ebg-note-banks-cmbc-dc", new Object[0]));

        }
        JDomUtils.addChild(xdataBody, "pageNo", pageTag);
        // This "100" and the factor 100 in isLastPage must agree. If they differ, isLastPage
        // counts pages wrongly and either stops early or asks for pages past the end.
        JDomUtils.addChild(xdataBody, "pageSize", "100");
        JDomUtils.addChild(xdataBody, "billType", info.getDraftType());
        // Each date bound is written only when set; a null bound leaves that element out of the
        // message. All four use the yyyy-MM-dd pattern.
        if (info.getStartIssueDate() != null) {
            JDomUtils.addChild(xdataBody, "beginAcptDt", LocalDateUtil.formatDate(info.getStartIssueDate(), "yyyy-MM-dd"));
        }
        if (info.getEndIssueDate() != null) {
            JDomUtils.addChild(xdataBody, "endAcptDt", LocalDateUtil.formatDate(info.getEndIssueDate(), "yyyy-MM-dd"));
        }
        if (info.getStartDueDate() != null) {
            JDomUtils.addChild(xdataBody, "beginEndDate", LocalDateUtil.formatDate(info.getStartDueDate(), "yyyy-MM-dd"));
        }
        if (info.getEndDueDate() != null) {
            JDomUtils.addChild(xdataBody, "endDate", LocalDateUtil.formatDate(info.getEndDueDate(), "yyyy-MM-dd"));
        }

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Returns a new list, never null. A response whose message contains the configured "noRecord"
     * text gives an empty list. Any other response code than "0" throws with the bank's message.
     * Otherwise each Map under xDataBody/List becomes one Detail, in response order.
     */
    public List<Detail> parse(BankNoteDetailRequest bankNoteDetailRequest, String rspStr) {

        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = Parser.parseResponse(root);

        List<Detail> detailList = new ArrayList<>(16);
        // This check comes before the response-code check, so a no-record response yields an empty
        // list whatever its code is.
        if (-1 != rsp.getResponseMessage().indexOf(PropertiesConstantsUtils.getValue("noRecord"))) {
            return detailList;
        }
        if (!"0".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询待签收票据失败，银行返回信息：%s", "CodelessNoteDetailImpl_2", "ebg-note-banks-cmbc-dc", new Object[0]), rsp.getResponseMessage()));

        }
        Element body = root.getChild("xDataBody");
        Element list = body.getChild("List");
        List<Element> map = list.getChildren("Map");
        for (Element info : map) {
            Detail detail = new Detail();
            // Each field is the child's trimmed text. JDOM's getChildTextTrim returns null when
            // the child is absent, so a missing field leaves the setter with null rather than
            // failing.
            String billNo = info.getChildTextTrim("billNo");
            detail.setNoteNo(billNo);
            String billRangeStart = info.getChildTextTrim("billRangeStart");
            detail.setStartNo(billRangeStart);
            String billRangeEnd = info.getChildTextTrim("billRangeEnd");
            detail.setEndNo(billRangeEnd);
            String isAllowSplitBill = info.getChildTextTrim("isAllowSplitBill");
            detail.setGrdBag(isAllowSplitBill);
            String billType = info.getChildTextTrim("billType");
            detail.setDraftType(billType);
            String remitDt = info.getChildTextTrim("remitDt");
            detail.setIssueDate(remitDt);
            String dueDt = info.getChildTextTrim("dueDt");
            detail.setDueDate(dueDt);
            String billMoney = info.getChildTextTrim("billMoney");
            detail.setAmount(billMoney);
            String drwrName = info.getChildTextTrim("drwrName");
            detail.setDrawerAccName(drwrName);
            String drwrAcctNo = info.getChildTextTrim("drwrAcctNo");
            detail.setDrawerAccNo(drwrAcctNo);
            String drwrBankName = info.getChildTextTrim("drwrBankName");
            detail.setDrawerBankName(drwrBankName);
            String drwrBankNo = info.getChildTextTrim("drwrBankNo");
            detail.setDrawerCnapsCode(drwrBankNo);
            String pyeeName = info.getChildTextTrim("pyeeName");
            detail.setPayeeAccName(pyeeName);
            String pyeeAcctNo = info.getChildTextTrim("pyeeAcctNo");

            detail.setPayeeAccNo(pyeeAcctNo);
            String pyeeBankName = info.getChildTextTrim("pyeeBankName");
            detail.setPayeeBankName(pyeeBankName);
            String pyeeBankNo = info.getChildTextTrim("pyeeBankNo");

            detail.setPayeeCnapsCode(pyeeBankNo);
            String acptName = info.getChildTextTrim("acptName");
            detail.setAcceptorAccName(acptName);
            String acptAcctNo = info.getChildTextTrim("acptAcctNo");

            detail.setAcceptorAccNo(acptAcctNo);
            String acptBankName = info.getChildTextTrim("acptBankName");
            detail.setAcceptorBankName(acptBankName);
            String acptBankNo = info.getChildTextTrim("acptBankNo");
            detail.setAcceptorCnapsCode(acptBankNo);
            String transFromName = info.getChildTextTrim("transFromName");
            detail.setPreHolderName(transFromName);
            String transFromRmark = info.getChildTextTrim("transFromRmark");
            detail.setRemark(transFromRmark);
            String banEndrsmtMark = info.getChildTextTrim("banEndrsmtMark");
            detail.setTransferFlag(banEndrsmtMark);
            String sttlmMk = info.getChildTextTrim("sttlmMk");
            detail.setSettleWay(sttlmMk);

            // The row is added before the endorsement lookup. That lookup changes the same object,
            // so the row stays in the list even when the lookup fails.
            detailList.add(detail);

            // 交易类型10时逐张查询票据背面信息
            if (bankNoteDetailRequest.getBody().getTranType().equals("10")) {
                try {
                    // The nested request's header takes its account from EBContext's current
                    // context, not from bankNoteDetailRequest. NoteInfoImpl.pack reads that
                    // account's number plus noteNo, startNo and endNo from the body, so these
                    // copies from the parsed row are what identify the bill.
                    BankNoteDetailRequest request = new BankNoteDetailRequest();
                    BankHeader header = new BankHeader();
                    header.setAcnt(EBContext.getContext().getAcnt());
                    header.setSubBizType("reply");

                    request.setHeader(header);

                    BankNoteDetailRequestBody requestBody = new BankNoteDetailRequestBody();
                    requestBody.setStartNo(detail.getStartNo());
                    requestBody.setEndNo(detail.getEndNo());
                    requestBody.setNoteNo(detail.getNoteNo());
                    requestBody.setDraftType(detail.getDraftType());

                    request.setBody(requestBody);
                    NoteInfoImpl impl = new NoteInfoImpl();
                    EBBankDetailResponse response = impl.doBiz(request);
                    // Only the first detail is read. NoteInfoImpl.parse builds a list holding
                    // exactly one Detail.
                    List<NoteSidesInfo> noteSidesInfo = response.getDetails().get(0).getNoteSidesInfo();
                    detail.setNoteSidesInfo(noteSidesInfo);
                }catch (Exception e){
                    logger.info("票号为{}查询背面信息失败",billNo);
                    detail.setIsNoteSidesError("Y");
                }
            }
        }

        return detailList;
    }


}
