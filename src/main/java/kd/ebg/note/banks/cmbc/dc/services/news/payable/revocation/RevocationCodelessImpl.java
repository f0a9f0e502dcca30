/*
 * Revokes a payable note, but first asks the bank which notes on the account may be revoked.
 * packerUtil builds a check message from the account number with CodelessUtil and sends it through
 * doBussiness. It parses the bill numbers in the reply and passes packing to the parent only when
 * the first note's bill number is in that list; otherwise it throws a service exception.
 * getBatchSize returns 1, and only the first note of the array is ever checked.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.revocation;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNotePayableImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.QueryPayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public class RevocationCodelessImpl extends AbstractCmbcNotePayableImpl {

    /**
     * One note per batch, which matches packerUtil checking only noteInfos[0]; with more notes per
     * batch, later notes would be packed without being checked.
     */
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // Names QueryPayableImpl as the default query implementation paired with this operation.
        return QueryPayableImpl.class;
    }

    @Override
    public String getDeveloper() {return "ebgdev";}

    @Override
    public String getBizCode() {
        return "B2eNbsDestructionRequest";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤票申请","RevocationCodelessImpl_0","ebg-note-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public String packerUtil(BankNotePayableRequest bankPayableRequest, String pageTag) {
        NotePayableInfo[] noteInfos = bankPayableRequest.getNotePayableInfosAsArray();
        BankAcnt bankAcnt = bankPayableRequest.getAcnt();

        //正式请求前先校验是否可撤票
        String checkCancleRequest = CodelessUtil.pack4CheckRevocation(bankAcnt.getAccNo());
        // This check is a complete bank round trip of its own, made while packing and before the
        // revocation message is built.
        String checkCancleResponse = doBussiness(checkCancleRequest);
        List<String> billNos = CodelessUtil.parse4CheckCancle(checkCancleResponse);
        // An exact string match on the bill number: if the bank lists "A1" and "A2" and the note
        // is "A3", no revocation message is built and the exception below is thrown.
        if (billNos.contains(noteInfos[0].getBillNo())) {
            return super.packerUtil(bankPayableRequest, pageTag);
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("可撤票列表中不存在该票据，撤票申请失败。","RevocationCodelessImpl_1","ebg-note-banks-cmbc-dc", new Object[0]));
        }

    }
}
