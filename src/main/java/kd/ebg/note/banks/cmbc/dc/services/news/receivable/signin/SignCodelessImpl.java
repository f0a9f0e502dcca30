/*
 * Sets up the receivable sign-in application handler. All packing and parsing are inherited from
 * AbstractCmbcNoteReceivableImpl, and this class only sets a batch size of one, its business code
 * and localized description, and QuerySignCodelessImpl as the query that follows up on submitted
 * requests.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.signin;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;

/**
 * 应收-签收申请
 */
public class SignCodelessImpl extends AbstractCmbcNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QuerySignCodelessImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftSignUp";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("签收申请","SignCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }
}
