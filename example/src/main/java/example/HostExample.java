// The example: plays the host platform's part in one run of a plug-in service against the bank stand-in.
//   <service> key=value ...
// <service> is a class under kd.ebg.note.banks.cmbc.dc.services (news.payable.accept.AcceptCodelessImpl, ...) or
// pre / reply / hold / info for a draft query. acct= is the acting account; every other key sets the property of
// that name of the one draft operation, or of the draft query's conditions.
package example;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.banks.cmbc.dc.services.news.detail.NoteDetailAdapterImpl;
import kd.ebg.note.business.codeless.CodelessEngine;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodeLessAbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class HostExample {
    private static final String SERVICES = "kd.ebg.note.banks.cmbc.dc.services.";

    /**
     * Every argument after the service must contain '=' and is split at the first one, so
     * "billNo=A=B" gives key billNo with value "A=B". A repeated key keeps its first position in
     * the map but takes the last value.
     */
    public static void main(String[] args) throws Exception {
        // Standard output is wrapped with UTF-8 and auto-flush, so the Chinese bank texts print
        // the same whatever the default charset is.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        if (args.length == 0) {
            out.println("usage: <service> acct=<account> key=value ...");
            System.exit(2);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            values.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        try {
            // Only runtime failures become an "error:" line and exit code 1. That includes a
            // service name that is neither payable nor receivable, which fails at the cast.
            // Checked exceptions leave main uncaught.
            run(args[0], values, out);
        } catch (RuntimeException e) {
            out.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    /** Runs the service as the host would, printing each step; returns its infos, or the drafts of a query. */
    public static List<?> run(String service, Map<String, String> values, PrintStream out) throws Exception {
        // The map is copied because acct is removed below and the caller's map must stay intact.
        Map<String, String> properties = new LinkedHashMap<>(values);
        BankAcnt acnt = new BankAcnt();
        // acct is taken out so fill does not look for an "acct" property on the bean. Without it,
        // the account number stays null.
        acnt.setAccNo(properties.remove("acct"));
        // The same account object goes both into the shared context and into the header of the
        // request.
        EBContext.getContext().setAcnt(acnt);
        BankHeader header = new BankHeader();
        header.setAcnt(acnt);
        header.setBizSeqID(Sequence.gen16Sequence());
        // Only these four names are draft queries, and the name becomes the subBizType. Any other
        // name is loaded as a class.
        if (Arrays.asList("pre", "reply", "hold", "info").contains(service)) {
            header.setSubBizType(service);
            return query(header, fill(new BankNoteDetailRequestBody(), properties), out);
        }
        // The service name is appended to the package prefix. For example,
        // news.payable.accept.AcceptCodelessImpl loads
        // kd.ebg.note.banks.cmbc.dc.services.news.payable.accept.AcceptCodelessImpl, which needs a
        // public no-argument constructor.
        Object impl = Class.forName(SERVICES + service).newInstance();
        if (impl instanceof AbstractNotePayableImpl) {
            AbstractNotePayableImpl payable = (AbstractNotePayableImpl) impl;
            BankNotePayableRequest request = new BankNotePayableRequest();
            request.setHeader(header);
            // The operation always carries exactly one info, filled from the remaining key=value
            // pairs in the order they were given.
            request.setNotePayableInfoList(Collections.singletonList(fill(new NotePayableInfo(), properties)));
            Class<? extends IQueryNotePayable> query = payable.defaultQueryClass();
            // doBiz and the query get the same request object, so the query's results land in the
            // same info objects that sync reads and returns. A fresh query instance is created
            // only when the step actually runs.
            return sync(request.getNotePayableInfoList(), () -> payable.doBiz(request),
                    query, () -> query.newInstance().doBiz(request), out);
        }
        CodeLessAbstractNoteReceivableImpl receivable = (CodeLessAbstractNoteReceivableImpl) impl;
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        request.setHeader(header);
        request.setNoteReceivableInfos(Collections.singletonList(fill(new NoteReceivableInfo(), properties)));
        Class<? extends IQueryNoteReceivable> query = receivable.defaultQueryClass();
        return sync(request.getNoteReceivableInfos(), () -> receivable.doBiz(request),
                query, () -> query.newInstance().doBiz(request), out);
    }

    /**
     * Lets sync run doBiz and the query, which both throw checked exceptions, as plain callbacks.
     */
    private interface Step {
        Object run() throws Exception;
    }

    /** doBiz, then, as the host syncs only what is still open, the service's query on the same infos. */
    private static List<? extends NoteInfo> sync(List<? extends NoteInfo> infos, Step submit, Class<?> queryClass,
                                                 Step query, PrintStream out) throws Exception {
        print(out, "doBiz", submit.run(), infos);
        // Only the first info's status decides whether to query. That is enough here, since run
        // always passes a single info.
        Integer status = infos.get(0).getStatus();
        // A service with no default query class, a null status, or any final status stops after
        // doBiz. Only SUBMITED or UNKNOWN lead on to the query.
        if (queryClass != null && status != null && (status == PaymentState.SUBMITED.getCode()
                || status == PaymentState.UNKNOWN.getCode())) {
            print(out, queryClass.getSimpleName() + ".doBiz", query.run(), infos);
        }
        return infos;
    }

    private static void print(PrintStream out, String step, Object response, List<? extends NoteInfo> infos) {
        out.println("after " + step + ":");
        // A null response or a throwable recorded after sending both count as no answer from the
        // bank.
        Throwable afterSend = EBContext.getContext().getThrowableAfterSend();
        if (response == null || afterSend != null) {
            out.println("  no answer from the bank: " + afterSend);
            // The recorded throwable is cleared so that the query step after doBiz does not report
            // the same failure again.
            EBContext.getContext().setThrowableAfterSend(null);
        }
        for (NoteInfo info : infos) {
            String state = "";
            // Every state is checked and the last one whose code matches wins. A null or unknown
            // status leaves the state empty.
            for (PaymentState each : PaymentState.values()) {
                state = info.getStatus() != null && each.getCode() == info.getStatus() ? each.name() : state;
            }
            out.println("  state=" + state + " " + CodelessEngine.properties(info));
        }
    }

    /** A draft query: the adapter that takes it, then the service that the adapter names for the subBizType. */
    private static List<Detail> query(BankHeader header, BankNoteDetailRequestBody body, PrintStream out) {
        NoteDetailRequest noteDetailRequest = new NoteDetailRequest();
        // isNewECDS is set to "0" because, as adapterTakesOnlyTheOlderDraftSystem in
        // DraftQueryTest shows, the adapter rejects both an unset value and "1".
        noteDetailRequest.getBody().setIsNewECDS("0");
        NoteDetailAdapterImpl adapter = new NoteDetailAdapterImpl();
        if (!adapter.match(noteDetailRequest)) {
            throw new IllegalStateException("the adapter does not take this query");
        }
        BankNoteDetailRequest request = new BankNoteDetailRequest();
        request.setHeader(header);
        request.setBody(body);
        List<Detail> details = adapter.dispatch(request).getDetails();
        for (Detail detail : details) {
            Map<String, Object> properties = CodelessEngine.properties(detail);
            // The sides are removed from the map so they print one per line below, not inside the
            // draft's line.
            properties.remove("noteSidesInfo");
            out.println(properties);
            // A draft whose sides list is null is treated like one with no sides.
            for (NoteSidesInfo side : detail.getNoteSidesInfo() == null ? Collections.<NoteSidesInfo>emptyList()
                    : detail.getNoteSidesInfo()) {
                out.println("  back side: " + CodelessEngine.properties(side));
            }
        }
        out.println(details.size() + " draft(s)");
        return details;
    }

    private static <T> T fill(T bean, Map<String, String> values) {
        values.forEach((name, value) -> {
            // Each key must name a property of the bean. The first unknown key throws, and the
            // bean is left partly filled.
            if (!CodelessEngine.setProperty(bean, name, value)) {
                throw new IllegalArgumentException("no property " + name + " on " + bean.getClass().getSimpleName());
            }
        });
        return bean;
    }
}
