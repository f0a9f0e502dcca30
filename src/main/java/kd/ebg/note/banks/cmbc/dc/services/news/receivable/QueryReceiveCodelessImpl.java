/*
 * Synchronizes receivable transactions by transaction id, one note per batch. After the parent
 * parses the reply, a second bank call fetches the first note's note status and circulation status
 * and writes them onto that note in the returned list.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryReceiveCodelessImpl extends AbstractCmbcQueryNoteReceivableImpl {

    @Override
    public int getBatchSize() {
        // Matches the follow-up status query below, which covers only the first parsed note.
        return 1;
    }

    @Override
    public String getDeveloper() {return "ebgdev";}

    @Override
    public String getBizCode() {
        return "B2eNbsComprehensiveQueryByTransId_R";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应收交易同步","QueryReceiveCodelessImpl_0","ebg-note-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) throws Exception {
        List<NoteReceivableInfo> noteInfos =super.parserUtil(bankNoteReceivableRequest, responseStr);

        //再查询首张票据的票据状态和流通状态
        NoteReceivableInfo info = noteInfos.get(0);
        String statusReq = CodelessUtil.pack4QueryStatus(info.getDrawerAccNo(),info.getBillNo(),info.getStartNo(),info.getEndNo());
        // This second request goes through this class's doBussiness, so a failure here also raises
        // the localized sync-error exception.
        String statusResp = doBussiness(statusReq);
        // Index 0 holds the note status and index 1 the circulation status.
        String[] status = CodelessUtil.parse4QueryStatus(statusResp);
        info.setNoteStatus(status[0]);
        info.setCirStatus(status[1]);

        return noteInfos;
    }

}
