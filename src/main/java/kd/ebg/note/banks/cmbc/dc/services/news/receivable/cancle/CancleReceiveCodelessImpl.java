/*
 * Submits a revocation request for a single receivable note, but first asks the bank which bills
 * may be revoked. packerUtil maps the first note's operation code to a revocation type and sends a
 * check request, built by CodelessUtil, through doBussiness. It hands off to the inherited packing
 * only when the note's bill number is in the returned list, and otherwise throws a service
 * exception. Results are then polled through QueryCancleReceiveCodelessImpl, the class named by
 * defaultQueryClass.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.receivable.cancle;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.receivable.AbstractCmbcNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class CancleReceiveCodelessImpl extends AbstractCmbcNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryCancleReceiveCodelessImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftRevocation_R";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应收撤销","CancleReceiveCodelessImpl_0","ebg-note-banks-cmbc-dc");
    }

    @Override
    public String packerUtil(BankNoteReceivableRequest request,String pageTag){
        NoteReceivableInfo[] infos = request.getNotePayableInfosAsArray();
        // 操作码转换为银行的可撤销类型
        String type = "";
        // For example, operation code "11" yields type "07". Any code other than "10", "11" or
        // "20" leaves type empty, and the empty type is still passed to the check.
        if ("10".equals(infos[0].getOperationCode())){
            type = "03";
        }else if("11".equals(infos[0].getOperationCode())){
            type = "07";
        }else if("20".equals(infos[0].getOperationCode())){
            type = "06";
        }
        String check = CodelessUtil.pack4CheckCancle(infos[0].getDrawerAccNo(),type);
        // The check is its own bank round trip and happens before any revocation message is
        // packed.
        String resp = doBussiness(check);
        List<String> billNos = CodelessUtil.parse4CheckCancle(resp);
        // The bill number must match exactly. If it is not in the list, nothing is packed and the
        // request fails here.
        if (billNos.contains(infos[0].getBillNo())){
            return super.packerUtil(request,pageTag);
        }else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("可撤销票据列表中不存在该票据，撤销申请失败。","CancleReceiveCodelessImpl_1","ebg-note-banks-cmbc-dc"));
        }
    }
}
