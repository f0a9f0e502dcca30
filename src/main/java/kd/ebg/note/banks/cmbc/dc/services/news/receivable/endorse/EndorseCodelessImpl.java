/*
 * Sets up the endorsement application handler for receivable notes by overriding settings only,
 * since packing and parsing come from AbstractCmbcNoteReceivableImpl. It returns a batch size of
 * 0, where the discount and payment handlers return 1. It also supplies its business code, its
 * localized description and QueryReceiveCodelessImpl for result queries.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.endorse;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcNoteReceivableImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.QueryReceiveCodelessImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;

public class EndorseCodelessImpl extends AbstractCmbcNoteReceivableImpl{
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryReceiveCodelessImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsEndorsement";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("背书申请","EndorseCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }
}
