// Stand-in for the host platform: a receivable service run by the codeless engine; a reply with code "0"
// leaves the infos SUBMITED.
package kd.ebg.note.business.noteReceivable.atomic.codeless;

import java.util.List;

import kd.ebg.egf.common.framework.impl.AbstractBizImpl;
import kd.ebg.note.business.codeless.CodelessEngine;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class CodeLessAbstractNoteReceivableImpl extends AbstractBizImpl {
    public abstract int getBatchSize();

    /** The query that the host runs on the infos left open. */
    public abstract Class<? extends IQueryNoteReceivable> defaultQueryClass();

    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        return doBizNoPage(request);
    }

    public abstract EBBankNoteReceivableResponse doBizNoPage(BankNoteReceivableRequest request);

    public abstract String doBussiness(String msg);

    public String packerUtil(BankNoteReceivableRequest request, String pageTag) {
        return getSendMsg(packerAuto(request, pageTag, getBizCode()));
    }

    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responseStr) throws Exception {
        return CodelessEngine.parse(request.getNoteReceivableInfos(), responseStr, okState());
    }

    /** The state that a reply with code "0" gives. */
    protected PaymentState okState() { return PaymentState.SUBMITED; }

    public String packerAuto(BankNoteReceivableRequest request, String pageTag, String bizCode) {
        return CodelessEngine.pack(request.getAcnt(), request.getNoteReceivableInfos().get(0), pageTag, getDateStr());
    }
}
