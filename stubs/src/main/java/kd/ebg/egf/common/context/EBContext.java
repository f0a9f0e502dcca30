// Stand-in for the host platform: the per-thread context of one bank call.
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String processFlag;
    private Throwable throwableAfterSend;
    private Exception exceptionMsg;
    private BankAcnt acnt;

    public static EBContext getContext() { return CONTEXT.get(); }

    public void setProcessFlag(String processFlag) { this.processFlag = processFlag; }
    public Throwable getThrowableAfterSend() { return throwableAfterSend; }
    public void setThrowableAfterSend(Throwable throwableAfterSend) { this.throwableAfterSend = throwableAfterSend; }
    public void setExceptionMsg(Exception exceptionMsg) { this.exceptionMsg = exceptionMsg; }
    public BankAcnt getAcnt() { return acnt; }
    public void setAcnt(BankAcnt acnt) { this.acnt = acnt; }
}
