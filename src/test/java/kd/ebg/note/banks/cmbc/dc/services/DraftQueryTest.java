/*
 * Tests the draft queries of the older draft system from both ends. One set runs operations
 * through the WithBank helpers (issue, sign, note, received) and then reads the reply, hold and
 * draft-face lists back. Another set calls the packing and parsing classes directly on hand-built
 * replies. The direct tests pin down how reply types map to the bank's queryType, when paging
 * stops, which endorsement records a draft face keeps, how status names map to codes, and which
 * queries the adapter accepts.
 */
package kd.ebg.note.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.detail.CodelessNoteDetailImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.detail.NoteDetailAdapterImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.detail.NoteInfoImpl;
import kd.ebg.note.banks.cmbc.dc.services.util.StatusMap;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import org.junit.jupiter.api.Test;

class DraftQueryTest extends WithBank {

    /**
     * Duplicates collapse into one entry in the set, which everyPageOfAReplyComesBack uses to
     * detect a draft that came back twice.
     */
    private static Set<String> billNos(List<Detail> details) {
        return details.stream().map(Detail::getNoteNo).collect(Collectors.toSet());
    }

    @Test
    void repliesListTheDraftsWaitingForTheAccount() throws Exception {
        String first = issue("1", "0");
        String second = issue("1", "0");
        // Reply type 02 is packed as the bank's queryType 01, the acceptance waits, as
        // replyTypesMapToTheBanksQueryTypes checks.
        List<Detail> waiting = drafts("reply", "acct=" + ACCEPTOR, "tranType=02");
        assertTrue(billNos(waiting).containsAll(Arrays.asList(first, second)));
        Detail draft = waiting.get(0);
        assertEquals("北京甲贸易有限公司", draft.getDrawerAccName());
        assertEquals("测试银行上海分行", draft.getPayeeBankName());
        // An account with nothing waiting gets an empty list rather than an error. Type 20 is
        // packed as queryType 06.
        assertTrue(drafts("reply", "acct=" + DISCOUNTER, "tranType=20").isEmpty());
    }

    @Test
    void endorsementRepliesCarryTheDraftsHistory() throws Exception {
        String billNo = received();
        note("news.receivable.endorse.EndorseCodelessImpl", "acct=" + PAYEE, "drawerAccNo=" + PAYEE, "billNo=" + billNo,
                "opponentAccNo=" + ENDORSEE);
        sign(ENDORSEE, billNo);
        note("news.receivable.endorse.EndorseCodelessImpl", "acct=" + ENDORSEE, "drawerAccNo=" + ENDORSEE,
                "billNo=" + billNo, "opponentAccNo=" + DISCOUNTER);
        // Type 10 asks for the endorsements waiting for the account, which is packed as queryType
        // 03. The second endorsee's draft lists the first endorsee as the opponent in its first
        // side.
        Detail draft = drafts("reply", "acct=" + DISCOUNTER, "tranType=10").get(0);
        assertEquals(billNo, draft.getNoteNo());
        assertEquals("深圳丁科技有限公司", draft.getNoteSidesInfo().get(0).getOpponentName());
    }

    @Test
    void everyPageOfAReplyComesBack() throws Exception {
        List<String> issued = new ArrayList<>();
        // 101 drafts need more than one page. By the allNum cases in
        // lastPageComesWhenTheFetchedPagesCoverAllNum, a page holds 100, so a second page must be
        // fetched.
        for (int i = 0; i < 101; i++) {
            issued.add(issue("1", "0"));
        }
        List<Detail> waiting = drafts("reply", "acct=" + ACCEPTOR, "tranType=02");
        assertTrue(billNos(waiting).containsAll(issued));
        // The sizes are equal only if no draft was returned on two pages.
        assertEquals(waiting.size(), billNos(waiting).size());
    }

    @Test
    void holdingsAndOneDraft() throws Exception {
        String billNo = received();
        // get fails the test if the hold list does not contain the received bill.
        Detail held = drafts("hold", "acct=" + PAYEE).stream().filter(d -> billNo.equals(d.getNoteNo())).findFirst().get();
        assertEquals("1000.00", held.getAmount());
        // Hold entries carry an empty sides list, not null.
        assertTrue(held.getNoteSidesInfo().isEmpty());
        Detail draft = face(PAYEE, billNo);
        assertEquals("CS03", draft.getNoteStatus());
        assertEquals("TF0101", draft.getCirStatus());
    }

    @Test
    void statusNamesMapToCodes() {
        assertEquals("010004", StatusMap.getCode("出票已登记"));
        assertNull(StatusMap.getCode("没有这个状态"));
    }

    @Test
    void replyTypesMapToTheBanksQueryTypes() {
        // Each pair is {tranType given by the host, queryType packed for the bank}. Every tranType
        // is packed with page tag "1".
        String[][] types = {{"02", "01"}, {"03", "02"}, {"10", "03"}, {"18", "04"}, {"20", "06"}};
        for (String[] type : types) {
            String packed = new CodelessNoteDetailImpl().pack(request(type[0]), "1");
            assertEquals(type[1], JDomUtils.string2Root(packed, "GBK").getChild("xDataBody").getChildText("queryType"));
        }
        // Any tranType outside the table throws with this exact message instead of packing a
        // request.
        RuntimeException unsupported = assertThrows(RuntimeException.class, () -> new CodelessNoteDetailImpl().pack(request("99"), "1"));
        assertEquals("暂不支持的回复类型。请联系银企平台。", unsupported.getMessage());
    }

    @Test
    void lastPageComesWhenTheFetchedPagesCoverAllNum() {
        CodelessNoteDetailImpl reply = new CodelessNoteDetailImpl();
        // the tag is the next page's, as the pager takes it before asking
        assertFalse(reply.isLastPage(reply("0", "", "<allNum>250</allNum>"), "3"));
        assertTrue(reply.isLastPage(reply("0", "", "<allNum>200</allNum>"), "3"));
        // A reply without allNum ends paging, and so does the bank's failure code with its
        // no-record text.
        assertTrue(reply.isLastPage(reply("0", "", ""), "2"));
        assertTrue(reply.isLastPage(reply("E1602", "查询结果为空，无符合条件的记录。", ""), "2"));
    }

    @Test
    void draftFaceKeepsOnlyEndorsements() {
        StringBuilder endorsements = new StringBuilder();
        // Four endorsement records of types 2, 3, 1 and 3 are built. The draft face keeps two of
        // them, and the second one kept is initiated by F3 with resv1 "1".
        for (String type : new String[]{"2", "3", "1", "3"}) {
            endorsements.append("<Map><endrsmtType>").append(type).append("</endrsmtType><transFromName>F")
                    .append(type).append("</transFromName><transToName>T</transToName></Map>");
        }
        Detail draft = new NoteInfoImpl().parse(request("10"), reply("0", "",
                "<billInfo><billNo>N1</billNo><billMoney>500.00</billMoney><billStatus>CS03</billStatus></billInfo><endoList>" + endorsements + "</endoList>")).get(0);
        List<NoteSidesInfo> sides = draft.getNoteSidesInfo();
        assertEquals(2, sides.size());
        assertEquals("F3", sides.get(1).getInitiatorName());
        assertEquals("1", sides.get(1).getResv1());
        assertEquals("CS03", draft.getNoteStatus());
        assertEquals("500.00", draft.getAmount());
    }

    @Test
    void adapterTakesOnlyTheOlderDraftSystem() {
        // A new request has no isNewECDS value and is rejected. Only "0" is accepted.
        NoteDetailRequest query = new NoteDetailRequest();
        NoteDetailAdapterImpl adapter = new NoteDetailAdapterImpl();
        assertFalse(adapter.match(query));
        query.getBody().setIsNewECDS("1");
        assertFalse(adapter.match(query));
        query.getBody().setIsNewECDS("0");
        assertTrue(adapter.match(query));
    }

    private static BankNoteDetailRequest request(String tranType) {
        BankNoteDetailRequestBody body = new BankNoteDetailRequestBody();
        body.setTranType(tranType);
        BankNoteDetailRequest request = new BankNoteDetailRequest();
        // Every packed request acts for ACCEPTOR, and tranType is the only field set in the body.
        request.setHeader(header(ACCEPTOR));
        request.setBody(body);
        return request;
    }

    /**
     * Builds the smallest reply that Parser and the draft parsers read: a status code and message
     * under responseHeader, and the given body under xDataBody.
     */
    private static String reply(String code, String message, String body) {
        return "<CMBC><responseHeader><status><code>" + code + "</code><message>" + message
                + "</message></status></responseHeader><xDataBody>" + body + "</xDataBody></CMBC>";
    }
}
