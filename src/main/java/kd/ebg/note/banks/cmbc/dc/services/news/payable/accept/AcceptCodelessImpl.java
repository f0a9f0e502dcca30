/*
 * Builds the acceptance-prompt request for a payable note. The shared payable flow comes from the
 * base class. This class supplies bank business code B2eNbsAcceptancebleDraft and a localized
 * description, and names QueryPayableImpl as the class that queries the outcome.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.accept;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNotePayableImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.QueryPayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;

public class AcceptCodelessImpl extends AbstractCmbcNotePayableImpl {

    @Override
    public int getBatchSize() {
        // Batch size is 1 here, while the register, pre-register and receive services return 0.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryPayableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsAcceptancebleDraft";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示承兑", "AcceptCodelessImpl_0", "ebg-note-banks-cmbc-dc", new Object[0]);
    }

}
