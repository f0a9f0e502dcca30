/*
 * Tests the drawer's acceptance and receipt prompts and the signatures that answer them, each run
 * through the WithBank helpers. It checks the status pairs the draft passes through. issue("0",
 * "0") leaves a draft still to be prompted, while issue("1", ...) leaves it waiting for the
 * acceptor. With issue("1", "1"), the acceptor's signature moves straight to the receipt prompt.
 * Refused operations fail with the bank's message and leave the draft unchanged.
 */
package kd.ebg.note.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import org.junit.jupiter.api.Test;

class PromptAndSignTest extends WithBank {

    private static NoteInfo promptAcceptance(String billNo) throws Exception {
        return note("news.payable.accept.AcceptCodelessImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER, "billNo=" + billNo);
    }

    @Test
    void promptsAcceptance() throws Exception {
        // Prompting acceptance leaves the draft at CS01 with circulation status TF0301.
        assertState(PaymentState.SUCCESS, "CS01", "TF0301", promptAcceptance(issue("0", "0")));
    }

    @Test
    void acceptorSigns() throws Exception {
        String billNo = issue("1", "0");
        assertState(PaymentState.SUCCESS, "CS02", "TF0101", sign(ACCEPTOR, billNo));
    }

    @Test
    void promptsReceiptAndThePayeeSigns() throws Exception {
        String billNo = issue("1", "0");
        sign(ACCEPTOR, billNo);
        NoteInfo info = note("news.payable.receive.ReceivePayableCodelessImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "billNo=" + billNo);
        assertState(PaymentState.SUCCESS, "CS02", "TF0301", info);
        assertState(PaymentState.SUCCESS, "CS03", "TF0101", sign(PAYEE, billNo));
        assertEquals(PAYEE, face(PAYEE, billNo).getHolderAccNo());
    }

    @Test
    void acceptanceLeadsToTheReceiptPromptWhenIssuedSo() throws Exception {
        // Because of the second "1", the acceptor's signature ends at CS02 TF0301, already waiting
        // for the payee, with no separate receipt prompt.
        String billNo = issue("1", "1");
        assertState(PaymentState.SUCCESS, "CS02", "TF0301", sign(ACCEPTOR, billNo));
        assertState(PaymentState.SUCCESS, "CS03", "TF0101", sign(PAYEE, billNo));
    }

    @Test
    void refusedOperationsFailAndLeaveTheDraft() throws Exception {
        String billNo = issue("1", "0");
        // Prompting acceptance again on a draft that is already waiting fails with the bank's
        // refusal text.
        NoteInfo again = promptAcceptance(billNo);
        assertEquals(PaymentState.FAIL.getCode(), again.getStatus().intValue());
        assertTrue(again.getBankMsg().contains("不能办理"), again.getBankMsg());

        NoteInfo wrongSigner = sign(PAYEE, billNo);
        assertEquals(PaymentState.FAIL.getCode(), wrongSigner.getStatus().intValue());
        assertTrue(wrongSigner.getBankMsg().contains("没有待该账户签收"), wrongSigner.getBankMsg());

        // After both failures, the draft face still shows CS01 TF0301, as it was after issuing.
        Detail draft = face(DRAWER, billNo);
        assertEquals("CS01", draft.getNoteStatus());
        assertEquals("TF0301", draft.getCirStatus());
    }
}
