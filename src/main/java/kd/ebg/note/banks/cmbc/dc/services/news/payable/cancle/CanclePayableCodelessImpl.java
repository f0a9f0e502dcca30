/*
 * Packs the general revocation request for a payable note. Before doing so, it asks the bank which
 * notes the drawer account may revoke. If the note is not in that list, it refuses to build the
 * request. Results are then polled through QueryCanclePayableCodelessImpl.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.cancle;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public class CanclePayableCodelessImpl extends AbstractCmbcNotePayableImpl {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryCanclePayableCodelessImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsDraftRevocation_P";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用撤销服务", "CanclePayableCodelessImpl_0", "ebg-note-banks-cmbc-dc",
                new Object[0]);
    }

    @Override
    public String packerUtil(BankNotePayableRequest bankRequest, String value) {

        // Only the first info in the request is examined, both for the operation code and for the
        // bill number matched below.
        NotePayableInfo[] infos = bankRequest.getNotePayableInfosAsArray();
        String type = "";
        // Operation code 02 maps to list type 01 and 03 maps to 02. Any other code leaves the type
        // empty, and the check is still sent with it.
        if ("02".equals(infos[0].getOperationCode())) {
            type = "01";//根据出票人账号查询可撤销票据
        } else if ("03".equals(infos[0].getOperationCode())) {
            type = "02";
        }
        String check = CodelessUtil.pack4CheckCancle(infos[0].getDrawerAccNo(), type);
        // The check is its own bank round trip made while packing, so it always runs before the
        // revocation request is sent.
        String resp = doBussiness(check);
        List<String> billNos = CodelessUtil.parse4CheckCancle(resp);
        if (billNos.contains(infos[0].getBillNo())) {//可撤销列表中存在该票据才调用请求撤销接口
            // The note is in the revocable list, so packing falls through to the shared base
            // packer unchanged.
            return super.packerUtil(bankRequest, value);
        } else {//提示不可以撤销
            // Throwing here means the revocation request is never packed or sent, even though the
            // check call has already gone out.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("可撤销票据列表中不存在该票据，撤销申请失败。",
                    "CanclePayableCodelessImpl_1", "ebg-note-banks-cmbc-dc", new Object[0]));

        }
    }
}
