// Stand-in for the host platform: a receivable query, which the host runs to sync what is still open.
package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;

public interface IQueryNoteReceivable {
    EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request);
}
