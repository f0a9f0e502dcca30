// Stand-in for the host platform: a payable query run by the codeless engine, packed and parsed as a payable
// service is; a reply with code "0" makes the infos SUCCESS.
package kd.ebg.note.business.notePayable.atomic.codeless;

import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.entity.biz.status.PaymentState;

public abstract class CodeLessAbstractQueryNotePayableImpl extends CodeLessAbstractNotePayableImpl implements IQueryNotePayable {
    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() { return null; }

    @Override
    public EBBankNotePayableResponse doBizWithPage(BankNotePayableRequest request) { return doBizNoPage(request); }

    @Override
    protected PaymentState okState() { return PaymentState.SUCCESS; }
}
