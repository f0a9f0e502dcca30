/*
 * Adapter chosen when the request body's isNewECDS equals "0". It hands the inherited pretreatment
 * code three class names: CodelessNoteDetailImpl for replies, NoteHoldImpl for holdings and
 * NoteInfoImpl for bill info, with no pre class. Its own doBiz and descriptor methods return null.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.detail;

import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public class NoteDetailAdapterImpl extends AbstractNoteDetailPretreatImpl {
    protected String getPreClass() {
        return null;
    }

    protected String getReplyClass() {
        return CodelessNoteDetailImpl.class.getName();
    }

    protected String getHoldClass() {
        return NoteHoldImpl.class.getName();
    }

    protected String getInfoClass() {
        return NoteInfoImpl.class.getName();
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        // A null or any other isNewECDS value returns false, because "0".equals(null) is false.
        String isNewECDS = noteDetailRequest.getBody().getIsNewECDS();
        if("0".equals(isNewECDS)){
            return true;
        }
        return false;
    }
}
