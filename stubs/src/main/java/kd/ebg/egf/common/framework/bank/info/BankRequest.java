// Stand-in for the host platform: what every request the host hands to the plug-in has, its header.
package kd.ebg.egf.common.framework.bank.info;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankRequest {
    private BankHeader header;

    public BankHeader getHeader() { return header; }
    public void setHeader(BankHeader header) { this.header = header; }

    /** The acting account: the header's. */
    public BankAcnt getAcnt() { return header.getAcnt(); }
}
