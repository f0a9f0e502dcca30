/*
 * Queries the outcome of a note issue. After the base parser runs, a second bank call fetches the
 * note status and circulation status. A payment state is then chosen from the autoAccept and
 * autoReceive flags together with those statuses. Each branch picks either SUCCESS or SUBMITED,
 * with a localized message. A flag combination that matches no branch leaves the state as the base
 * parser set it.
 */
package kd.ebg.note.banks.cmbc.dc.services.news.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.cmbc.dc.services.news.CodelessUtil;
import kd.ebg.note.banks.cmbc.dc.services.news.payable.AbstractCmbcNoteQueryPayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryRegisterImpl extends AbstractCmbcNoteQueryPayableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        return "B2eNbsQryDraftTransStatus";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest req, String rspStr) {
        List<NotePayableInfo> infos = super.parserUtil(req, rspStr);
        NotePayableInfo info = infos.get(0);
        // Without a bill number the status query is skipped, and the base result is returned
        // unchanged.
        if(StringUtils.isEmpty(info.getBillNo())){
            return infos;
        }
        String query = CodelessUtil.pack4QueryStatus(info.getDrawerAccNo(),info.getBillNo(),info.getStartNo(),info.getEndNo());
        String res = doBussiness(query);
        String[] status = CodelessUtil.parse4QueryStatus(res);
        info.setNoteStatus(status[0]);
        info.setCirStatus(status[1]);
        // Both flags "1" means linked mode. It succeeds on note status CS03, or on circulation
        // status TF0301 or TF0303; otherwise it stays SUBMITED. The state is set on the whole
        // list, not only on the first info.
        if("1".equals(info.getAutoAccept()) && "1".equals(info.getAutoReceive())){//联动模式
            if(("CS03".equals(info.getNoteStatus()))||("TF0301".equals(info.getCirStatus()))||("TF0303".equals(info.getCirStatus()))){
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, "", ResManager.loadKDString("提示收票已签收","QueryRegisterImpl_0","ebg-note-banks-cmbc-dc"));
            }else{
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("联动出票银行处理中","QueryRegisterImpl_1","ebg-note-banks-cmbc-dc"));
            }
        }else if("1".equals(info.getAutoAccept())){
            // Reached when autoAccept is "1" and autoReceive is anything other than "1". Success
            // needs both CS02 and TF0101.
            if("CS02".equals(info.getNoteStatus())&&"TF0101".equals(info.getCirStatus())){
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, "", ResManager.loadKDString("提示承兑已签收","QueryRegisterImpl_2","ebg-note-banks-cmbc-dc"));
            }else{
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("提示承兑待签收","QueryRegisterImpl_3","ebg-note-banks-cmbc-dc"));
            }
        }else if("0".equals(info.getAutoAccept()) && "0".equals(info.getAutoReceive())){
            // Reached only when both flags are "0". Success needs both CS01 and TF0101. A mix such
            // as autoAccept "0" with autoReceive "1" reaches no branch.
            if("CS01".equals(info.getNoteStatus())&&"TF0101".equals(info.getCirStatus())){
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, "", ResManager.loadKDString("出票已登记","QueryRegisterImpl_4","ebg-note-banks-cmbc-dc"));
            }else{
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("出票处理中","QueryRegisterImpl_5","ebg-note-banks-cmbc-dc"));
            }
        }
        return infos;
    }

}
