/*
 * Tests the holder's operations on a received draft: endorsement, discount and payment prompt,
 * each run through the WithBank helpers. After each operation the test checks the resulting state
 * and draft status codes. Once the counterparty signs, it checks the draft face shows the new
 * holder. A holder that does not hold the draft gets a failure with the bank's message.
 */
package kd.ebg.note.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import org.junit.jupiter.api.Test;

class EndorseDiscountPayTest extends WithBank {

    /**
     * The acting account is also sent as drawerAccNo, and the opponent is the account the draft
     * goes to.
     */
    private static NoteInfo receivable(String service, String holder, String billNo, String opponent) throws Exception {
        return note("news.receivable." + service, "acct=" + holder, "drawerAccNo=" + holder, "billNo=" + billNo,
                "opponentAccNo=" + opponent);
    }

    @Test
    void endorses() throws Exception {
        String billNo = received();
        // Right after endorsing, the draft keeps status CS03 and moves to circulation status
        // TF0301 until the endorsee signs.
        assertState(PaymentState.SUCCESS, "CS03", "TF0301",
                receivable("endorse.EndorseCodelessImpl", PAYEE, billNo, ENDORSEE));
        sign(ENDORSEE, billNo);
        Detail draft = face(ENDORSEE, billNo);
        assertEquals(ENDORSEE, draft.getHolderAccNo());
        NoteSidesInfo endorsement = draft.getNoteSidesInfo().get(0);
        assertEquals("上海乙制造有限公司", endorsement.getInitiatorName());
        assertEquals("深圳丁科技有限公司", endorsement.getOpponentName());
    }

    @Test
    void discounts() throws Exception {
        String billNo = received();
        assertState(PaymentState.SUCCESS, "CS03", "TF0301",
                receivable("discount.DiscountCodelessImpl", PAYEE, billNo, DISCOUNTER));
        sign(DISCOUNTER, billNo);
        assertEquals(DISCOUNTER, face(DISCOUNTER, billNo).getHolderAccNo());
    }

    @Test
    void promptsPayment() throws Exception {
        String billNo = received();
        assertState(PaymentState.SUCCESS, "CS03", "TF0301",
                note("news.receivable.payment.PaymentCodelessImpl", "acct=" + PAYEE, "drawerAccNo=" + PAYEE, "billNo=" + billNo));
        // When the acceptor signs the payment prompt, the draft moves to CS04 and back to TF0101.
        assertState(PaymentState.SUCCESS, "CS04", "TF0101", sign(ACCEPTOR, billNo));
    }

    @Test
    void endorsingADraftNotHeldFails() throws Exception {
        // ENDORSEE has not received this draft, so the endorsement fails and the bank's message
        // mentions the holder (持票人).
        NoteInfo info = receivable("endorse.EndorseCodelessImpl", ENDORSEE, received(), DISCOUNTER);
        assertEquals(PaymentState.FAIL.getCode(), info.getStatus().intValue());
        assertTrue(info.getBankMsg().contains("持票人"), info.getBankMsg());
    }
}
