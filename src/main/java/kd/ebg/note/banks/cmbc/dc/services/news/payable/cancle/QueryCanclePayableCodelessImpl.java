/*
 * Queries the result of a revocation. The base class parses the transaction-status response. A
 * second bank call then fetches the note status and circulation status, and both are copied onto
 * the first returned info.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.cancle;

import java.util.List;

import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNoteQueryPayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryCanclePayableCodelessImpl extends AbstractCmbcNoteQueryPayableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsQryDraftTransStatus_PC";
    }

    @Override
    public String getBizDesc() {
        return null;
    }


    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest req, String rspStr) {
        List<NotePayableInfo> infos = super.parserUtil(req, rspStr);
        // Only the first parsed info is enriched, and an empty list throws here.
        NotePayableInfo info = infos.get(0);
        //查询票据状态和流通状态
        String query = CodelessUtil.pack4QueryStatus(info.getDrawerAccNo(), info.getBillNo(), info.getStartNo(),
                info.getEndNo());
        String res = doBussiness(query);
        // Index 0 is taken as the note status and index 1 as the circulation status. Unlike
        // QueryRegisterImpl, the payment state is left as the base parser set it.
        String[] status = CodelessUtil.parse4QueryStatus(res);
        info.setNoteStatus(status[0]);
        info.setCirStatus(status[1]);
        return infos;
    }
}
