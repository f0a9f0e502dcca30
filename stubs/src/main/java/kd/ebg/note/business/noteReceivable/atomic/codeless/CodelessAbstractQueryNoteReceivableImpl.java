// Stand-in for the host platform: a receivable query run by the codeless engine, packed and parsed as a
// receivable service is; a reply with code "0" makes the infos SUCCESS.
package kd.ebg.note.business.noteReceivable.atomic.codeless;

import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.common.entity.biz.status.PaymentState;

public abstract class CodelessAbstractQueryNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl implements IQueryNoteReceivable {
    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() { return null; }

    @Override
    protected PaymentState okState() { return PaymentState.SUCCESS; }
}
