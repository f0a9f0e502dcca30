package kd.ebg.note.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;
import example.HostExample;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import standin.bank.BankServer;

/** Each test class gets a bank stand-in of its own, with fresh seed data, on a free loopback port. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class WithBank {
    /**
     * The account numbers the tests act as, one per role.
     */
    protected static final String DRAWER = "6001000001";
    protected static final String PAYEE = "6001000002";
    protected static final String ACCEPTOR = "6001000003";
    protected static final String ENDORSEE = "6001000004";
    protected static final String DISCOUNTER = "6001000005";

    private HttpServer bank;

    @BeforeAll
    void startBank() throws Exception {
        // Port 0 lets the system pick a free port. The chosen port is read back into bank.url
        // before any test runs a service.
        bank = BankServer.start("127.0.0.1", 0);
        System.setProperty("bank.url", "http://127.0.0.1:" + bank.getAddress().getPort());
    }

    @AfterAll
    void stopBank() {
        // Stops at once, without waiting for exchanges still open.
        bank.stop(0);
    }

    /** A service run as the host joins it (doBiz, then its query on what is still open); its one info. */
    protected static NoteInfo note(String service, String... keyValues) throws Exception {
        // Each service here returns its infos as a list. Only the first is used.
        return (NoteInfo) run(service, keyValues).get(0);
    }

    /** A draft query (pre, reply, hold, info) as the host runs it. */
    @SuppressWarnings("unchecked")
    protected static List<Detail> drafts(String subBizType, String... keyValues) throws Exception {
        return (List<Detail>) run(subBizType, keyValues);
    }

    private static List<?> run(String service, String... keyValues) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        for (String keyValue : keyValues) {
            // Split at the first '=', so a value may itself hold '='. A pair without '=' throws.
            values.put(keyValue.substring(0, keyValue.indexOf('=')), keyValue.substring(keyValue.indexOf('=') + 1));
        }
        // The host's printed output goes into a buffer and is discarded.
        return HostExample.run(service, values, new PrintStream(new ByteArrayOutputStream(), true, "UTF-8"));
    }

    /** A draft issued by the drawer to the payee, accepted by the acceptor; its bill number. */
    protected static String issue(String autoAccept, String autoReceive) throws Exception {
        // Amount and due date are fixed. Only the two flags, "1" or "0", vary.
        return note("news.payable.register.RegisterImpl", "acct=" + DRAWER, "drawerAccNo=" + DRAWER,
                "payeeAccNo=" + PAYEE, "acceptorAccNo=" + ACCEPTOR, "amount=1000.00", "dueDate=2027-06-30",
                "autoAccept=" + autoAccept, "autoReceive=" + autoReceive).getBillNo();
    }

    protected static NoteInfo sign(String account, String billNo) throws Exception {
        return note("news.receivable.signin.SignCodelessImpl", "acct=" + account, "drawerAccNo=" + account, "billNo=" + billNo);
    }

    /** A draft accepted and received by the payee, who holds it. */
    protected static String received() throws Exception {
        // Both flags on, so the acceptor's and then the payee's signatures complete the draft.
        String billNo = issue("1", "1");
        sign(ACCEPTOR, billNo);
        sign(PAYEE, billNo);
        return billNo;
    }

    /** The draft as the bank has it now. */
    protected static Detail face(String account, String billNo) throws Exception {
        // The bank's record of the draft, where noteNo is the bill number.
        return drafts("info", "acct=" + account, "noteNo=" + billNo).get(0);
    }

    protected static BankHeader header(String account) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(account);
        BankHeader header = new BankHeader();
        header.setAcnt(acnt);
        return header;
    }

    protected static void assertState(PaymentState state, String noteStatus, String cirStatus, NoteInfo info) {
        // The bank's message is shown when the state does not match.
        assertEquals(state.getCode(), info.getStatus().intValue(), info.getBankMsg());
        assertEquals(noteStatus, info.getNoteStatus());
        assertEquals(cirStatus, info.getCirStatus());
    }
}
