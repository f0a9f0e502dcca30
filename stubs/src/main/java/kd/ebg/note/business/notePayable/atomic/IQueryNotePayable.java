// Stand-in for the host platform: a payable query, which the host runs to sync what is still open.
package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

public interface IQueryNotePayable {
    EBBankNotePayableResponse doBiz(BankNotePayableRequest request);
}
