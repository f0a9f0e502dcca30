// Stand-in for the host platform: the base of a payable service.
package kd.ebg.note.business.notePayable.atomic;

import java.util.List;

import kd.ebg.egf.common.framework.impl.AbstractBizImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class AbstractNotePayableImpl extends AbstractBizImpl {
    public abstract int getBatchSize();

    /** The query that the host runs on the infos left open; null for none. */
    public abstract Class<? extends IQueryNotePayable> defaultQueryClass();

    public abstract String pack(BankNotePayableRequest request, String pageTag);

    public abstract List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr);

    public abstract boolean match(NotePayableInfo notePayableInfo);

    public abstract EBBankNotePayableResponse doBiz(BankNotePayableRequest request);

    /** Milliseconds the host waits between two calls of this service. */
    public long getBankInterval() { return 0L; }
}
