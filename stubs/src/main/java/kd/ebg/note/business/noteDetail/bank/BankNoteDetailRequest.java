// Stand-in for the host platform: a draft query as the host hands it to the plug-in.
package kd.ebg.note.business.noteDetail.bank;

import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankNoteDetailRequest extends BankRequest {
    private BankNoteDetailRequestBody body;

    public BankNoteDetailRequestBody getBody() { return body; }
    public void setBody(BankNoteDetailRequestBody body) { this.body = body; }
}
