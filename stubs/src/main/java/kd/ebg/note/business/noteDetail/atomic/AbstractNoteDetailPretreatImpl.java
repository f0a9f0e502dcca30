// Stand-in for the host platform: a bank's draft query adapter. The host asks it whether it takes a query, then
// runs the service that it names for the header's subBizType (pre, reply, hold, info).
package kd.ebg.note.business.noteDetail.atomic;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.note.business.noteDetail.atomic.codeless.CodeLessAbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public abstract class AbstractNoteDetailPretreatImpl {
    protected abstract String getPreClass();

    protected abstract String getReplyClass();

    protected abstract String getHoldClass();

    protected abstract String getInfoClass();

    public abstract boolean match(NoteDetailRequest noteDetailRequest);

    public abstract EBBankDetailResponse doBiz(BankNoteDetailRequest request);

    /** Creates the service named for the request's subBizType and runs it. */
    public EBBankDetailResponse dispatch(BankNoteDetailRequest request) {
        String type = request.getHeader().getSubBizType();
        String name = "pre".equals(type) ? getPreClass() : "reply".equals(type) ? getReplyClass()
                : "hold".equals(type) ? getHoldClass() : "info".equals(type) ? getInfoClass() : null;
        if (name == null) {
            throw EBExceiptionUtil.serviceException("no draft query service for subBizType " + type);
        }
        try {
            return ((CodeLessAbstractNoteDetailImpl) Class.forName(name).newInstance()).doBiz(request);
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
