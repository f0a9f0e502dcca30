/*
 * Applies to issue a payable note under business code B2eNbsDraftIssueApply. doBiz first runs
 * PreRegisterImpl as a pre-check against the same request, and only then calls the shared payable
 * flow. The issue result is later polled through QueryRegisterImpl.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.register;

import java.util.List;

import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

public class RegisterImpl extends AbstractCmbcNotePayableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryRegisterImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest req) {
        // A fresh PreRegisterImpl runs its whole flow, its own request plus the paged list search,
        // before anything is sent for the issue itself.
        PreRegisterImpl impl = new PreRegisterImpl();
        EBBankNotePayableResponse preResult = impl.doBiz(req);
        List<NotePayableInfo> infos = preResult.getNotePayableInfos();
        NotePayableInfo info = infos.get(0);
        // A FAIL status from the pre-check returns the pre-check result at once and skips the
        // issue application. A null status throws here.
        if (PaymentState.FAIL.getCode() == info.getStatus().intValue()) {
            return preResult;
        }
        // Any status other than FAIL, including SUBMITED from a list match, continues to the issue
        // application. The pre-check result is then discarded in favour of the issue response.
        return super.doBiz(req);
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftIssueApply";
    }

    @Override
    public String getBizDesc() {
        return null;
    }




}
