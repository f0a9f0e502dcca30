/*
 * Queries the bills an account currently holds, then looks up each bill's endorsement entries.
 * Building the request and parsing the list are left to inherited code: isPackerAuto and
 * isParserAuto return true, while pack and parse return null. getSendMsg adds an attribute to the
 * outgoing message's root through CodelessUtil. parserUtil then sends one extra status query per
 * bill, reading each reply with NoteInfoImpl.parse. Paging follows the same 100-per-page rule as
 * CodelessNoteDetailImpl.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.detail;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.util.Parser;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;

import org.jdom2.Element;

public class NoteHoldImpl extends AbstractCmbcNoteDetailImpl {

    /**
     * Same yyyy-MM-dd pattern that CodelessNoteDetailImpl.pack uses for its date bounds.
     */
    public String getDateStr() {
        return "yyyy-MM-dd";
    }

    public String getDeveloper() {
        return "ebgdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftHoldingBillsQry";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("持票查询", "NoteHoldImpl_0", "ebg-note-banks-cmbc-dc", new Object[0]);

    }

    @Override
    public String getSendMsg(String rqs) {
        return CodelessUtil.addAttributeToRoot(rqs, getBizCode());
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        return true;
    }
    public String pack(BankNoteDetailRequest bankNoteDetailRequest, String pageTag) {
        return null;
    }

    public List<Detail> parse(BankNoteDetailRequest bankNoteDetailRequest, String rspStr) {
        return null;
    }

    public boolean isPackerAuto() {
        return true;
    }

    public boolean isParserAuto() {
        return true;
    }

    @Override
    public List<Detail> parserUtil(BankNoteDetailRequest request, String responseStr) {

        List<Detail> details =  super.parserUtil(request,responseStr);
        BankAcnt acnt = request.getAcnt();
        NoteInfoImpl impl = new NoteInfoImpl();
        for(Detail info:details){
            //逐张查询票据背面信息
            String packMessage = CodelessUtil.pack4QueryStatus(acnt.getAccNo(), info.getNoteNo(),info.getStartNo(), info.getEndNo());
            // The status query goes out through the inherited doBussiness rather than
            // NoteInfoImpl's own pack. pack4QueryStatus builds the same message that
            // NoteInfoImpl.pack would.
            String res = doBussiness(packMessage);
            List<Detail> response = impl.parse(request,res);
            // Index 0 is always present when parse returns, since NoteInfoImpl.parse puts exactly
            // one Detail in its list.
            List<NoteSidesInfo> noteSidesInfo = response.get(0).getNoteSidesInfo();
            info.setNoteSidesInfo(noteSidesInfo);
        }
        return details;

    }

    public boolean isNeedPage() {
        return true;
    }

    @Override
    public String getFirstPageTag() {
        return "1";
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse bankResponse = Parser.parseResponse(root);
        if (-1 != bankResponse.getResponseMessage().indexOf(PropertiesConstantsUtils.getValue("nothing"))) {//银行返回无数据，视为最后一页
            return true;
        }
        Element xDataBodyElement = root.getChild("xDataBody");
        String allNum = xDataBodyElement.getChildTextTrim("allNum");
        if (!StringUtils.isEmpty(allNum)) {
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
}
