/*
 * Sets up the payment presentment request handler for receivable notes. Packing and parsing are
 * inherited from AbstractCmbcNoteReceivableImpl, so this class only provides a batch size of one,
 * its business code, its localized description and QueryReceiveCodelessImpl as the class used to
 * query results.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcNoteReceivableImpl;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.QueryReceiveCodelessImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;

public class PaymentCodelessImpl extends AbstractCmbcNoteReceivableImpl {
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
        return "B2eNbsSendAuthReceipt";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示付款申请","PaymentCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }
}
