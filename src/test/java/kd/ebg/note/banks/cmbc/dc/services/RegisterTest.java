/*
 * Checks the draft-issuing services against the bank server that WithBank starts for this class.
 * Issuing runs through the host runner via note, which returns the first info. QueryRegisterImpl
 * and PreRegisterImpl are instead called directly with a request that wraps one info. Those
 * services write status, note status, circulation status and bank message back into that same info
 * object, so each assertion reads the object the service just changed. Drafts are prepared with
 * WithBank's issue and sign, and every service acts for the drawer account.
 */
package kd.ebg.note.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.util.Collections;

import kd.ebg.note.banks.cmbc.dc.services.news.payable.register.PreRegisterImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.register.QueryRegisterImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import org.junit.jupiter.api.Test;

class RegisterTest extends WithBank {

    @Test
    void issuesADraft() throws Exception {
        // Each "key=value" string is split at its first '=' into a host value. With autoAccept and
        // autoReceive both 0, issuing alone is expected to finish with CS01/TF0101.
        NoteInfo info = note("news.payable.register.RegisterImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "payeeAccNo=" + PAYEE, "acceptorAccNo=" + ACCEPTOR, "amount=2500.00", "dueDate=2027-03-31",
                "autoAccept=0", "autoReceive=0");
        assertState(PaymentState.SUCCESS, "CS01", "TF0101", info);
        assertEquals("出票已登记", info.getBankMsg());
        // face runs the bank's info query for this bill as the drawer, so this checks that the
        // amount reached the bank unchanged as the text 2500.00.
        assertEquals("2500.00", face(DRAWER, info.getBillNo()).getAmount());
    }

    @Test
    void queryRegisterFollowsTheFlags() throws Exception {
        NotePayableInfo info = new NotePayableInfo();
        // The request holds a reference to info in a singleton list. Fields set on info after this
        // line, such as each new billNo, are therefore what every later doBiz call sees.
        BankNotePayableRequest request = request(info);
        // The query reads autoAccept and autoReceive from the info, not from the bank. The two
        // lines below set them to the values this draft was issued with.
        info.setBillNo(issue("1", "0"));
        info.setAutoAccept("1");
        info.setAutoReceive("0");
        new QueryRegisterImpl().doBiz(request);
        // Until the acceptor signs, the acceptance prompt stays open, so the query reports
        // SUBMITED with TF0301.
        assertState(PaymentState.SUBMITED, "CS01", "TF0301", info);
        assertEquals("提示承兑待签收", info.getBankMsg());

        // Once the acceptor signs, the same query reports SUCCESS and the draft moves to CS02.
        sign(ACCEPTOR, info.getBillNo());
        new QueryRegisterImpl().doBiz(request);
        assertState(PaymentState.SUCCESS, "CS02", "TF0101", info);
        assertEquals("提示承兑已签收", info.getBankMsg());

        // With both flags 1, the result follows the receive prompt. Only the state and the message
        // are checked here.
        info.setBillNo(issue("1", "1"));
        info.setAutoReceive("1");
        new QueryRegisterImpl().doBiz(request);
        assertEquals(PaymentState.SUCCESS.getCode(), info.getStatus().intValue());
        assertEquals("提示收票已签收", info.getBankMsg());

        info.setBillNo(issue("0", "0"));
        info.setAutoAccept("0");
        info.setAutoReceive("0");
        // The drawer's accept call goes through the host runner. With both flags 0, the query
        // still reports SUBMITED and the in-progress issuing message.
        note("news.payable.accept.AcceptCodelessImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER, "billNo=" + info.getBillNo());
        new QueryRegisterImpl().doBiz(request);
        assertState(PaymentState.SUBMITED, "CS01", "TF0301", info);
        assertEquals("出票处理中", info.getBankMsg());
    }

    @Test
    void preRegisterPagesThroughTheIssuableList() {
        NotePayableInfo info = null;
        // Each pass builds a fresh info, so after the loop info is the last draft added, and only
        // it is asserted.
        for (int i = 0; i < 51; i++) {
            info = payable(PAYEE);
            new PreRegisterImpl().doBiz(request(info));
        }
        // the 51st added draft is on the second page of 50
        assertEquals(PaymentState.SUBMITED.getCode(), info.getStatus().intValue(), info.getBankMsg());
        // A non-null reserved1 shows that the service wrote a value for the draft it found on the
        // second page.
        assertNotNull(info.getReserved1());
    }

    @Test
    void failedPreCheckKeepsTheApplicationBack() throws Exception {
        // The payee account is outside the seeded 600100000x accounts, so the pre-check is
        // expected to fail.
        NoteInfo info = note("news.payable.register.RegisterImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "payeeAccNo=6009999999", "acceptorAccNo=" + ACCEPTOR, "amount=10.00", "dueDate=2027-03-31",
                "autoAccept=0", "autoReceive=0");
        assertEquals(PaymentState.FAIL.getCode(), info.getStatus().intValue());
        // the application would have given the draft its number
        assertNull(info.getBillNo());
    }

    /**
     * Builds an info without a bill number, with a fixed amount and due date, naming the given
     * payee.
     */
    private static NotePayableInfo payable(String payee) {
        NotePayableInfo info = new NotePayableInfo();
        info.setDrawerAccNo(DRAWER);
        info.setPayeeAccNo(payee);
        info.setAcceptorAccNo(ACCEPTOR);
        info.setAmount("100.00");
        info.setDueDate(LocalDate.of(2027, 1, 31));
        return info;
    }

    /**
     * header(DRAWER) makes the drawer the acting account, since BankRequest.getAcnt reads the
     * header's account.
     */
    private static BankNotePayableRequest request(NotePayableInfo info) {
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setHeader(header(DRAWER));
        request.setNotePayableInfoList(Collections.singletonList(info));
        return request;
    }
}
