/*
 * Builds the receive-prompt request for a payable note. The shared payable flow comes from the
 * base class. This class supplies bank business code B2eNbsIssueDeliver and a localized
 * description, and relies on QueryPayableImpl for result queries.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.receive;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNotePayableImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.QueryPayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;

public class ReceivePayableCodelessImpl extends AbstractCmbcNotePayableImpl {

    @Override
    public int getBatchSize () {
        // Returns 0, whereas the acceptance and revocation services return 1.
        return 0;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass () {
        return QueryPayableImpl.class;
    }

    @Override
    public String getDeveloper () {
        return "kdev";
    }

    @Override
    public String getBizCode () {
        return "B2eNbsIssueDeliver";
    }

    @Override
    public String getBizDesc () {
        return ResManager.loadKDString("提示收票","ReceivePayableCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }

}
