/*
 * Checks the ways a draft operation is undone: revoking an acceptance prompt or an endorsement,
 * withdrawing an issued draft, and cancelling through the older interface with operation codes 02
 * and 03. It also checks the errors thrown when a draft is not on the bank's revocable or
 * withdrawable list. The helpers run each service through the host runner as the drawer. The last
 * test needs no server: it feeds hand-built reply XML to QueryCancleNotePayableImpl.parse and
 * checks how the reply's operStatus becomes a payment state.
 */
package kd.ebg.note.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import kd.ebg.note.banks.cmbc.dc.services.note.payable.cancel.QueryCancleNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import org.junit.jupiter.api.Test;

class RevokeTest extends WithBank {

    /**
     * Revokes with operationCode 02. On a draft awaiting acceptance, the draft is expected back at
     * CS01/TF0101.
     */
    private static NoteInfo revokePayable(String billNo) throws Exception {
        return note("news.payable.cancle.CanclePayableCodelessImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "billNo=" + billNo, "operationCode=02");
    }

    private static NoteInfo withdraw(String billNo) throws Exception {
        return note("news.payable.revocation.RevocationCodelessImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "billNo=" + billNo);
    }

    /**
     * The batch id is derived from the bill number, for example bill N1 gives BN1, so each cancel
     * carries its own id.
     */
    private static NoteInfo cancel(String billNo, String operationCode) throws Exception {
        return note("note.payable.cancel.CancleNotePayableImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "billNo=" + billNo, "operationCode=" + operationCode, "bankBatchSeqId=B" + billNo);
    }

    @Test
    void revokesAnAcceptancePrompt() throws Exception {
        assertState(PaymentState.SUCCESS, "CS01", "TF0101", revokePayable(issue("1", "0")));
    }

    @Test
    void revokesAnEndorsement() throws Exception {
        // received gives a draft that was accepted and then signed by the payee, who now holds it
        // and can endorse it.
        String billNo = received();
        note("news.receivable.endorse.EndorseCodelessImpl", "acct=" + PAYEE, "drawerAccNo=" + PAYEE, "billNo=" + billNo,
                "opponentAccNo=" + ENDORSEE);
        // operationCode 10 revokes the payee's endorsement, and the draft is expected back at
        // CS03.
        NoteInfo info = note("news.receivable.cancle.CancleReceiveCodelessImpl", "acct=" + PAYEE, "drawerAccNo=" + PAYEE,
                "billNo=" + billNo, "operationCode=10");
        assertState(PaymentState.SUCCESS, "CS03", "TF0101", info);
    }

    @Test
    void withdrawsAnIssuedDraft() throws Exception {
        // A draft issued with both flags 0 can be withdrawn, which is expected to end at CS05.
        assertState(PaymentState.SUCCESS, "CS05", "TF0101", withdraw(issue("0", "0")));
    }

    @Test
    void cancelsThroughTheOlderInterface() throws Exception {
        // Code 02 on a draft awaiting acceptance gives note status 010004 and sets a bank serial
        // number on the info.
        NoteInfo acceptance = cancel(issue("1", "0"), "02");
        assertEquals(PaymentState.SUCCESS.getCode(), acceptance.getStatus().intValue(), acceptance.getBankMsg());
        assertEquals("010004", acceptance.getNoteStatus());
        assertNotNull(((NotePayableInfo) acceptance).getBankSerialNo());

        String billNo = issue("1", "0");
        sign(ACCEPTOR, billNo);
        note("news.payable.receive.ReceivePayableCodelessImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER, "billNo=" + billNo);
        // After the acceptor signs and the drawer runs the receive step, code 03 gives note status
        // 020006.
        assertEquals("020006", cancel(billNo, "03").getNoteStatus());
    }

    @Test
    void nothingIsSentForADraftOffTheList() throws Exception {
        String waiting = issue("1", "0");
        // The first revoke succeeds and takes the draft off the revocable list, so the second call
        // is expected to throw the list message instead of sending anything.
        revokePayable(waiting);
        RuntimeException revoked = assertThrows(RuntimeException.class, () -> revokePayable(waiting));
        assertEquals("可撤销票据列表中不存在该票据，撤销申请失败。", revoked.getMessage());

        String accepted = issue("1", "0");
        sign(ACCEPTOR, accepted);
        // Once the acceptor has signed, the draft is no longer on the withdrawable list.
        RuntimeException withdrawn = assertThrows(RuntimeException.class, () -> withdraw(accepted));
        assertEquals("可撤票列表中不存在该票据，撤票申请失败。", withdrawn.getMessage());

        assertEquals("该票无法撤销，请确认票据状态。", assertThrows(RuntimeException.class, () -> cancel(accepted, "02")).getMessage());
        // Operation code 05 is rejected by message as an unsupported cancel type.
        assertEquals("不支持的撤销类型：05。", assertThrows(RuntimeException.class, () -> cancel(accepted, "05")).getMessage());
    }

    @Test
    void cancelResultFollowsTheBanksOperStatus() {
        // Columns are: expected state, note status, operation code, reply code, reply message,
        // operStatus. For operStatus 6, the note status depends on the code: 02 gives 010004 and
        // 03 gives 020006. Statuses 7 and 2 give FAIL, 1 gives SUBMITED and 9 gives UNKNOWN.
        assertResult(PaymentState.SUCCESS, "010004", "02", "0", "", "6");
        assertResult(PaymentState.SUCCESS, "020006", "03", "0", "", "6");
        assertResult(PaymentState.FAIL, null, "02", "0", "", "7");
        assertResult(PaymentState.FAIL, null, "02", "0", "", "2");
        assertResult(PaymentState.SUBMITED, null, "02", "0", "", "1");
        assertResult(PaymentState.UNKNOWN, null, "02", "0", "", "9");
        // With no list, both the no-record message under code 0 and a non-zero code such as E1001
        // leave the state UNKNOWN with no note status.
        assertResult(PaymentState.UNKNOWN, null, "02", "0", "没有相关的交易记录。", null);
        assertResult(PaymentState.UNKNOWN, null, "02", "E1001", "系统忙", null);
    }

    /**
     * The request has no header, so parse is exercised without an acting account. When operStatus
     * is null, xDataBody is left empty. The code and message go under responseHeader/status, where
     * the reply's status is read.
     */
    private static void assertResult(PaymentState state, String noteStatus, String operationCode, String code,
                                     String message, String operStatus) {
        NotePayableInfo info = new NotePayableInfo();
        info.setOperationCode(operationCode);
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setNotePayableInfoList(Collections.singletonList(info));
        String list = operStatus == null ? "" : "<List><Map><rgctId>R1</rgctId><operStatus>" + operStatus
                + "</operStatus><billNo>N1</billNo><processResult>ok</processResult></Map></List>";
        new QueryCancleNotePayableImpl().parse(request, "<CMBC><responseHeader><status><code>" + code
                + "</code><message>" + message + "</message></status></responseHeader><xDataBody>" + list
                + "</xDataBody></CMBC>");
        // operStatus is passed as the failure message so a failing row can be identified.
        assertEquals(state.getCode(), info.getStatus().intValue(), operStatus);
        assertEquals(noteStatus, info.getNoteStatus());
    }
}
