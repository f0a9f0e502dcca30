/*
 * Reads the outcome of a receivable revocation in two steps: the inherited parser reads the
 * response, then a second status query refreshes the first parsed note. Any parsing failure is
 * rethrown as a service exception. The status query is built from the note's drawer account, bill
 * number and sub-bill range, and is sent through doBussiness. The returned note status and
 * circulation status are written back onto that note before the whole list is returned.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.cancle;

import java.util.List;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryCancleReceiveCodelessImpl extends AbstractCmbcQueryNoteReceivableImpl{
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsQryDraftTransStatus_RC";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responseStr){
        List<NoteReceivableInfo> infos = null;
        try {
            infos = super.parserUtil(request, responseStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        // Only the first parsed note is updated; any others are returned as parsed. An empty list
        // throws here.
        NoteReceivableInfo info = infos.get(0);
        String query = CodelessUtil.pack4QueryStatus(info.getDrawerAccNo(),info.getBillNo(),info.getStartNo(),info.getEndNo());
        String res = doBussiness(query);
        String[] status = CodelessUtil.parse4QueryStatus(res);
        info.setNoteStatus(status[0]);
        info.setCirStatus(status[1]);
        return infos;
    }
}
