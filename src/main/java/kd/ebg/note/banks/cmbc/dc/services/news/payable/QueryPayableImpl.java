/*
 * Looks up the transaction status of a single payable note. The base class sends the
 * B2eNbsQryDraftTransStatus request and parses the reply. When the first parsed note carries a
 * bill number, a second status request is sent through doBussiness, and the note and circulation
 * statuses from its reply are copied onto that note.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable;

import java.util.List;

import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryPayableImpl extends AbstractCmbcNoteQueryPayableImpl {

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
        // 单笔状态更新
        return "B2eNbsQryDraftTransStatus";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> parseInfos = super.parserUtil(request, responseStr);

        // Only the first entry is used, in line with a batch size of 1; an empty parsed list makes
        // get(0) throw.
        NotePayableInfo info = parseInfos.get(0);

        if (StringUtils.isEmpty(info.getBillNo())){
            return parseInfos;
        }
        
        String query = CodelessUtil.pack4QueryStatus(info.getDrawerAccNo(), info.getBillNo(), info.getStartNo(), info.getEndNo());

        String res = doBussiness(query);

        String[] status = CodelessUtil.parse4QueryStatus(res);

        // parse4QueryStatus returns the note status at index 0 and the circulation status at index
        // 1.
        info.setNoteStatus(status[0]);
        info.setCirStatus(status[1]);

        return parseInfos;
    }
}
