/*
 * Sets up the discount application handler for receivable notes. All request packing and response
 * handling come from AbstractCmbcNoteReceivableImpl, so this class only supplies a batch size of
 * one, its business code and localized description, and QueryReceiveCodelessImpl as the result
 * query class.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.discount;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcNoteReceivableImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.QueryReceiveCodelessImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;

public class DiscountCodelessImpl extends AbstractCmbcNoteReceivableImpl{
    @Override
    public int getBatchSize() {
        return 1;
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
        return "B2eNbsDraftDiscount";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("贴现申请","DiscountCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }
}
