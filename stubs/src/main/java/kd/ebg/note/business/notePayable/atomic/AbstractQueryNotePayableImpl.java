// Stand-in for the host platform: the base of a payable query.
package kd.ebg.note.business.notePayable.atomic;

import java.util.List;

import kd.ebg.egf.common.framework.impl.AbstractBizImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class AbstractQueryNotePayableImpl extends AbstractBizImpl implements IQueryNotePayable {
    public abstract int getBatchSize();

    public abstract String pack(BankNotePayableRequest request, String pageTag);

    public abstract List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr);

    public abstract boolean match(NotePayableInfo notePayableInfo);
}
