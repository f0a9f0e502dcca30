// Stand-in for the host platform: a payable service run by the codeless engine; a reply with code "0" leaves
// the infos SUBMITED.
package kd.ebg.note.business.notePayable.atomic.codeless;

import java.util.List;

import kd.ebg.note.business.codeless.CodelessEngine;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class CodeLessAbstractNotePayableImpl extends AbstractNotePayableImpl {
    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        return isNeedPage() ? doBizWithPage(request) : doBizNoPage(request);
    }

    public abstract EBBankNotePayableResponse doBizNoPage(BankNotePayableRequest request);

    public abstract EBBankNotePayableResponse doBizWithPage(BankNotePayableRequest request);

    public abstract String doBussiness(String msg);

    public String packerUtil(BankNotePayableRequest request, String pageTag) {
        return isPackerAuto() ? getSendMsg(packerAuto(request, pageTag, getBizCode())) : pack(request, pageTag);
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responseStr) {
        return isParserAuto() ? CodelessEngine.parse(request.getNotePayableInfoList(), responseStr, okState())
                : parse(request, responseStr);
    }

    /** The state that a reply with code "0" gives. */
    protected PaymentState okState() { return PaymentState.SUBMITED; }

    public String packerAuto(BankNotePayableRequest request, String pageTag, String bizCode) {
        return CodelessEngine.pack(request.getAcnt(), request.getNotePayableInfoList().get(0), pageTag, getDateStr());
    }

    /** Packed by the engine. */
    @Override
    public String pack(BankNotePayableRequest request, String pageTag) { return null; }

    /** Parsed by the engine. */
    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) { return null; }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) { return true; }
}
