/*
 * Syncs the result of a receivable sign-in request. After the inherited parser turns the bank
 * response into notes, a second query fetches the current note status and circulation status for
 * the first note. Unlike the revocation query, parsing exceptions are not wrapped here; they reach
 * the caller through the throws clause. SignCodelessImpl names this class as its default query
 * class.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.signin;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 应收-签收同步
 */
public class QuerySignCodelessImpl extends AbstractCmbcQueryNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsComprehensiveQueryByTransId_S";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("签收同步","QuerySignCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }

    /**
     * 解析后再根据票号及子票区间查询票据状态与流转状态
     * @return List<NoteReceivableInfo> 列表
     */
    @Override
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responseStr) throws Exception{
        List<NoteReceivableInfo> infos = super.parserUtil(request, responseStr);
        // Only the first parsed note is refreshed, which fits the batch size of one. An empty
        // result list would throw here.
        NoteReceivableInfo info = infos.get(0);
        // The status lookup is keyed by drawer account, bill number and the start and end sub-bill
        // numbers of that note.
        String query = CodelessUtil.pack4QueryStatus(info.getDrawerAccNo(),info.getBillNo(),info.getStartNo(),info.getEndNo());
        String res = doBussiness(query);
        String[] status = CodelessUtil.parse4QueryStatus(res);
        info.setNoteStatus(status[0]);  //单据状态
        info.setCirStatus(status[1]);    //流转状态
        return infos;
    }
}
