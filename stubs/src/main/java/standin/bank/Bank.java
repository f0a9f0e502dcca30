// Stand-in for the bank's front end: its drafts, accounts and transaction log in memory, and the answer to each
// transaction code, computed from that state and the request.
package standin.bank;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jdom2.Element;

class Bank {
    /** The answer to a query with nothing to list: it holds the host's "nothing" and "noRecord" texts. */
    static final String NO_DATA = "查询结果为空，无符合条件的记录。";

    /** Pending operation type (the bank's queryType) to the endrsmtType of the record its sign adds. */
    private static final Map<String, String> RECORD_TYPE = new HashMap<>();

    static {
        RECORD_TYPE.put("01", "2");
        RECORD_TYPE.put("02", "1");
        RECORD_TYPE.put("03", "3");
        RECORD_TYPE.put("07", "4");
        RECORD_TYPE.put("06", "5");
    }

    /** number to {number, name, bank number, bank name} */
    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final List<Draft> drafts = new ArrayList<>();
    /** {insId, type, rgctId, billNo, operStatus} of each cancel through the older interface */
    private final List<String[]> log = new ArrayList<>();
    private int sequence;

    static class Draft {
        String billId, hldrId, billNo, billRangeStart, billRangeEnd, billType, billMoney, remitDt, dueDt;
        String drawer, payee, acceptor, holder, billStatus, cirStatus = "TF0101", banEndrsmtMark = "EM00";
        boolean autoReceive;
        /** {endrsmtType, from, to, signDt} */
        final List<String[]> endorsements = new ArrayList<>();
        /** {type, from, to}, or null */
        String[] pending;
    }

    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    Bank() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Bank.class.getResourceAsStream("/bank-seed.txt"), StandardCharsets.UTF_8))) {
            Draft draft = null;
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if ("account".equals(f[0])) {
                    accounts.put(f[1], new String[]{f[1], f[2], f[3], f[4]});
                } else if ("draft".equals(f[0])) {
                    draft = new Draft();
                    draft.billId = "BID" + (++sequence);
                    draft.hldrId = "HID" + sequence;
                    draft.billNo = f[1];
                    draft.billRangeStart = f[2];
                    draft.billRangeEnd = f[3];
                    draft.billType = f[4];
                    draft.billMoney = f[5];
                    draft.remitDt = f[6];
                    draft.dueDt = f[7];
                    draft.drawer = f[8];
                    draft.payee = f[9];
                    draft.acceptor = f[10];
                    draft.holder = f[11];
                    draft.billStatus = f[12];
                    drafts.add(draft);
                } else if ("endorse".equals(f[0])) {
                    draft.endorsements.add(new String[]{f[1], f[2], f[3], f[4]});
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The whole reply to one request. */
    synchronized Element handle(Element request) {
        String trnCode = request.getAttributeValue("trnCode");
        Element body = request.getChild("xDataBody");
        Element out = new Element("xDataBody");
        try {
            answer(String.valueOf(trnCode), body == null ? new Element("xDataBody") : body, out);
            return envelope(trnCode, "0", "交易成功", out);
        } catch (Refused e) {
            return envelope(trnCode, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(trnCode, "E9999", "报文内容有误：" + e, null);
        }
    }

    private void answer(String trnCode, Element in, Element out) {
        String actor = actor(in);
        Draft draft;
        switch (trnCode) {
            case "B2eNbsDraftIssueAdd":
                draft = new Draft();
                draft.billId = "BID" + (++sequence);
                draft.hldrId = "HID" + sequence;
                draft.drawer = actor;
                draft.payee = account(text(in, "payeeAccNo"))[0];
                draft.acceptor = account(text(in, "acceptorAccNo"))[0];
                draft.billMoney = new BigDecimal(text(in, "amount")).setScale(2).toPlainString();
                draft.dueDt = text(in, "dueDate");
                draft.billType = text(in, "draftType") == null ? "AC01" : text(in, "draftType");
                drafts.add(draft);
                add(out, "reserved1", draft.billId);
                add(out, "reserved2", draft.hldrId);
                break;
            case "B2eNbsDraftIssueQry":
                List<Draft> unissued = drafts(d -> d.billNo == null && d.drawer.equals(actor));
                add(out, "total", String.valueOf(unissued.size()));
                list(out, page(unissued, text(in, "pageNo"), 50), d -> map("billId", d.billId, "hldrId", d.hldrId));
                break;
            case "B2eNbsDraftIssueApply":
                draft = first(drafts(d -> d.billNo == null && d.drawer.equals(actor)
                        && d.billId.equals(text(in, "reserved1")) && d.hldrId.equals(text(in, "reserved2"))), "没有该待出票的票据");
                draft.billNo = String.format("5305000018%s%09d", LocalDate.now().toString().replace("-", ""), ++sequence);
                draft.billRangeStart = "000000000001";
                draft.billRangeEnd = String.format("%012d", new BigDecimal(draft.billMoney).movePointRight(2).longValue());
                draft.remitDt = LocalDate.now().toString();
                draft.billStatus = "CS01";
                draft.holder = actor;
                draft.autoReceive = "1".equals(text(in, "autoReceive"));
                if ("1".equals(text(in, "autoAccept"))) {
                    prompt(draft, "01", draft.acceptor);
                }
                range(out, draft);
                break;
            case "B2eNbsQryDraftTransStatus":
            case "B2eNbsComprehensiveQueryByTransId":
                String billNo = text(in, "billNo");
                range(out, first(drafts(d -> billNo == null ? d.billId.equals(text(in, "reserved1")) : billNo.equals(d.billNo)), "票据不存在"));
                break;
            case "B2eNbsDraftDetail":
                draft = bill(in);
                out.addContent(billInfo(draft));
                list(out, "endoList", draft.endorsements, e -> map(
                        "endrsmtType", e[0], "transFromName", account(e[1])[1], "transToName", account(e[2])[1],
                        "banEndrsmtMark", "EM00", "signDt", e[3]));
                break;
            case "B2eNbsAcceptancebleDraft":
                draft = held(in, actor, "CS01");
                prompt(draft, "01", draft.acceptor);
                break;
            case "B2eNbsIssueDeliver":
                draft = held(in, actor, "CS02");
                prompt(draft, "02", draft.payee);
                break;
            case "B2eNbsEndorsement":
                prompt(held(in, actor, "CS03"), "03", account(text(in, "opponentAccNo"))[0]);
                break;
            case "B2eNbsDraftDiscount":
                prompt(held(in, actor, "CS03"), "07", account(text(in, "opponentAccNo"))[0]);
                break;
            case "B2eNbsSendAuthReceipt":
                draft = held(in, actor, "CS03");
                prompt(draft, "06", draft.acceptor);
                break;
            case "B2eNbsDraftSignUp":
                sign(bill(in), actor);
                break;
            case "B2eNbsDraftRevocation":
                draft = bill(in);
                if (draft.pending == null || !draft.pending[1].equals(actor)) {
                    throw refused("该账户没有可撤销的待签收业务");
                }
                draft.pending = null;
                draft.cirStatus = "TF0101";
                break;
            case "B2eNbsDestructionRequest":
                draft = bill(in);
                if (!destructible(draft, actor)) {
                    throw refused("票据已承兑、已流转或有待签收业务，不能撤票");
                }
                draft.billStatus = "CS05";
                break;
            case "B2eNbsQryRevocableDrafts":
                String queryType = text(in, "queryType");
                list(out, some(drafts(d -> d.pending != null && d.pending[0].equals(queryType) && d.pending[1].equals(actor))),
                        d -> map("billNo", d.billNo));
                break;
            case "B2eNbsQryDestructibleDrafts":
                list(out, some(drafts(d -> destructible(d, actor))), d -> map("billNo", d.billNo));
                break;
            case "B2eNbsQryStaySignUpDrafts":
                String type = text(in, "queryType");
                String billType = text(in, "billType");
                List<Draft> waiting = some(drafts(d -> d.pending != null && d.pending[0].equals(type)
                        && d.pending[2].equals(actor) && (billType == null || billType.equals(d.billType))));
                add(out, "allNum", String.valueOf(waiting.size()));
                list(out, page(waiting, text(in, "pageNo"), Integer.parseInt(text(in, "pageSize"))), this::waiting);
                break;
            case "B2eNbsDraftHoldingBillsQry":
                List<Draft> held = some(drafts(d -> d.billNo != null && actor.equals(d.holder)));
                add(out, "allNum", String.valueOf(held.size()));
                list(out, page(held, text(in, "pageNo"), 100), this::holding);
                break;
            case "QryCancelAcceptDraft":
            case "QryCancelableIssuanceDraft":
                String pendingType = trnCode.equals("QryCancelAcceptDraft") ? "01" : "02";
                list(out, some(drafts(d -> d.pending != null && d.pending[0].equals(pendingType) && d.pending[1].equals(actor))),
                        d -> map("billNo", d.billNo, "rgctId", d.billId));
                break;
            case "CancelAcceptDraft":
            case "CancelIssuanceDraft":
                boolean acceptance = trnCode.equals("CancelAcceptDraft");
                draft = first(drafts(d -> d.billId.equals(text(in, "rgctId")) && d.pending != null
                        && d.pending[0].equals(acceptance ? "01" : "02") && d.pending[1].equals(actor)), "该票据没有可撤销的业务");
                draft.pending = null;
                draft.cirStatus = "TF0101";
                String insId = text(in, "insId") == null ? "INS" + (++sequence) : text(in, "insId");
                log.add(new String[]{insId, acceptance ? "12" : "2", draft.billId, draft.billNo, "6"});
                add(out, "insId", insId);
                break;
            case "QryCancelDraftResult":
                List<String[]> results = log.stream().filter(r -> r[0].equals(text(in, "insId"))
                        && r[1].equals(text(in, "type"))).collect(Collectors.toList());
                if (results.isEmpty()) {
                    throw new Refused("0", "没有相关的交易记录。");
                }
                list(out, results, r -> map("rgctId", r[2], "operStatus", r[4], "billNo", r[3], "processResult", "处理成功"));
                break;
            default:
                throw refused("不支持的交易：" + trnCode);
        }
    }

    /** The counterparty's sign completes the operation waiting for it and adds its record to the back side. */
    private void sign(Draft draft, String signer) {
        String[] pending = draft.pending;
        if (pending == null || !pending[2].equals(signer)) {
            throw refused("该票据没有待该账户签收的业务");
        }
        draft.pending = null;
        draft.cirStatus = "TF0101";
        draft.endorsements.add(new String[]{RECORD_TYPE.get(pending[0]), pending[1], pending[2], LocalDate.now().toString()});
        if ("01".equals(pending[0])) {
            draft.billStatus = "CS02";
            if (draft.autoReceive) {
                prompt(draft, "02", draft.payee);
            }
        } else if ("02".equals(pending[0])) {
            draft.billStatus = "CS03";
            draft.holder = draft.payee;
        } else if ("06".equals(pending[0])) {
            draft.billStatus = "CS04";
        } else {
            draft.holder = pending[2];
        }
    }

    private void prompt(Draft draft, String type, String to) {
        draft.pending = new String[]{type, draft.holder, to};
        draft.cirStatus = "TF0301";
    }

    private boolean destructible(Draft draft, String account) {
        return "CS01".equals(draft.billStatus) && draft.pending == null && account.equals(draft.drawer) && account.equals(draft.holder);
    }

    /** The draft of the request's billNo, held by the acting account, in the status given, with nothing waiting. */
    private Draft held(Element in, String actor, String billStatus) {
        Draft draft = bill(in);
        if (!actor.equals(draft.holder)) {
            throw refused("该账户不是票据的持票人");
        }
        if (!billStatus.equals(draft.billStatus) || draft.pending != null) {
            throw refused("票据状态为" + draft.billStatus + "/" + draft.cirStatus + "，不能办理该业务");
        }
        return draft;
    }

    private Draft bill(Element in) {
        String billNo = text(in, "billNo");
        return first(drafts(d -> d.billNo != null && d.billNo.equals(billNo)), "票据不存在：" + billNo);
    }

    /** The acting account: the drawer's field on the payable side, the acting one on the receivable side, else the account the request names. */
    private String actor(Element in) {
        for (String name : new String[]{"drawerAccNo", "custAccount", "appAcNo", "accNo"}) {
            if (text(in, name) != null) {
                return account(text(in, name))[0];
            }
        }
        return "";
    }

    private String[] account(String number) {
        String[] account = accounts.get(number);
        if (account == null) {
            throw refused("账户不存在：" + number);
        }
        return account;
    }

    private Element billInfo(Draft d) {
        Element info = map("billNo", d.billNo, "billType", d.billType, "isAllowSplitBill", "1", "remitDt", d.remitDt,
                "dueDt", d.dueDt, "billMoney", d.billMoney, "transAmt", d.billMoney, "billRangeStart", d.billRangeStart,
                "billRangeEnd", d.billRangeEnd, "hldrAcctNo", d.holder, "hldrBankNo", account(d.holder)[2],
                "hldrBanEndrsmtMark", d.banEndrsmtMark, "billStatus", d.billStatus, "cirStatus", d.cirStatus);
        party(info, d.drawer, "drwrAcctNo", "drwrAcctName", "drwrBankNo", "drwrBankName");
        party(info, d.payee, "pyeeAcctNo", "pyeeAcctName", "pyeeBankNo", "pyeeBankName");
        party(info, d.acceptor, "acptAcctNo", "acptAcctName", "acptBankNo", "acptBankName");
        return info.setName("billInfo");
    }

    private Element waiting(Draft d) {
        Element map = map("billNo", d.billNo, "billRangeStart", d.billRangeStart, "billRangeEnd", d.billRangeEnd,
                "isAllowSplitBill", "1", "billType", d.billType, "remitDt", d.remitDt, "dueDt", d.dueDt,
                "billMoney", d.billMoney, "transFromName", account(d.pending[1])[1], "banEndrsmtMark", d.banEndrsmtMark);
        party(map, d.drawer, "drwrAcctNo", "drwrName", "drwrBankNo", "drwrBankName");
        party(map, d.payee, "pyeeAcctNo", "pyeeName", "pyeeBankNo", "pyeeBankName");
        party(map, d.acceptor, "acptAcctNo", "acptName", "acptBankNo", "acptBankName");
        return map;
    }

    /** Named as the host's draft properties. */
    private Element holding(Draft d) {
        Element map = map("noteNo", d.billNo, "startNo", d.billRangeStart, "endNo", d.billRangeEnd, "draftType", d.billType,
                "issueDate", d.remitDt, "dueDate", d.dueDt, "amount", d.billMoney, "holderAccNo", d.holder,
                "holderCnapsCode", account(d.holder)[2], "transferFlag", d.banEndrsmtMark, "noteStatus", d.billStatus,
                "cirStatus", d.cirStatus);
        party(map, d.drawer, "drawerAccNo", "drawerAccName", "drawerCnapsCode", "drawerBankName");
        party(map, d.payee, "payeeAccNo", "payeeAccName", "payeeCnapsCode", "payeeBankName");
        party(map, d.acceptor, "acceptorAccNo", "acceptorAccName", "acceptorCnapsCode", "acceptorBankName");
        return map;
    }

    /** The account's number, name, bank number and bank name under the four names given. */
    private void party(Element map, String number, String... names) {
        String[] account = account(number);
        for (int i = 0; i < names.length; i++) {
            add(map, names[i], account[i]);
        }
    }

    private static void range(Element out, Draft draft) {
        add(out, "billNo", draft.billNo);
        add(out, "startNo", draft.billRangeStart);
        add(out, "endNo", draft.billRangeEnd);
    }

    private List<Draft> drafts(Predicate<Draft> filter) {
        return drafts.stream().filter(filter).collect(Collectors.toList());
    }

    private static <T> T first(List<T> found, String otherwise) {
        if (found.isEmpty()) {
            throw refused(otherwise);
        }
        return found.get(0);
    }

    /** A list to answer: an empty one is refused with the no-data message. */
    private static <T> List<T> some(List<T> found) {
        if (found.isEmpty()) {
            throw new Refused("E1602", NO_DATA);
        }
        return found;
    }

    private static <T> List<T> page(List<T> all, String pageNo, int size) {
        int from = Math.min((pageNo == null ? 0 : Integer.parseInt(pageNo) - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static <T> void list(Element parent, List<T> items, Function<T, Element> map) {
        list(parent, "List", items, map);
    }

    private static <T> void list(Element parent, String name, List<T> items, Function<T, Element> map) {
        Element list = new Element(name);
        items.forEach(item -> list.addContent(map.apply(item)));
        parent.addContent(list);
    }

    private static Element map(String... namesAndValues) {
        Element map = new Element("Map");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            add(map, namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    private static void add(Element parent, String name, String value) {
        parent.addContent(new Element(name).setText(value));
    }

    private static String text(Element in, String name) {
        String text = in.getChildTextTrim(name);
        return text == null || text.isEmpty() ? null : text;
    }

    private static Refused refused(String message) {
        return new Refused("E1001", message);
    }

    static Element envelope(String trnCode, String code, String message, Element body) {
        Element root = new Element("CMBC").setAttribute("header", "100").setAttribute("version", "100")
                .setAttribute("security", "none").setAttribute("lang", "chs").setAttribute("trnCode", String.valueOf(trnCode));
        Element header = new Element("responseHeader");
        header.addContent(map("code", code, "severity", "0".equals(code) ? "info" : "error", "message", message).setName("status"));
        add(header, "dtServer", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        root.addContent(header);
        return root.addContent(body == null ? new Element("xDataBody") : body);
    }
}
