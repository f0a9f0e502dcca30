// Stand-in for the host platform: a draft query service. The codeless engine is off unless the service turns it
// on; then each xDataBody/List/Map of the reply becomes one detail.
package kd.ebg.note.business.noteDetail.atomic.codeless;

import java.util.List;

import kd.ebg.egf.common.framework.impl.AbstractBizImpl;
import kd.ebg.note.business.codeless.CodelessEngine;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public abstract class CodeLessAbstractNoteDetailImpl extends AbstractBizImpl {
    public abstract boolean match(NoteDetailRequest noteDetailRequest);

    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        return isNeedPage() ? doBizWithPage(request) : doBizNoPage(request);
    }

    public abstract EBBankDetailResponse doBizNoPage(BankNoteDetailRequest request);

    public abstract EBBankDetailResponse doBizWithPage(BankNoteDetailRequest request);

    public abstract String doBussiness(String msg);

    public abstract String pack(BankNoteDetailRequest request, String pageTag);

    public abstract List<Detail> parse(BankNoteDetailRequest request, String responseStr);

    @Override
    public boolean isPackerAuto() { return false; }

    @Override
    public boolean isParserAuto() { return false; }

    public String packerUtil(BankNoteDetailRequest request, String pageTag) {
        return isPackerAuto() ? getSendMsg(packerAuto(request, pageTag, getBizCode())) : pack(request, pageTag);
    }

    public List<Detail> parserUtil(BankNoteDetailRequest request, String responseStr) {
        return isParserAuto() ? CodelessEngine.parseDetails(responseStr) : parse(request, responseStr);
    }

    public String packerAuto(BankNoteDetailRequest request, String pageTag, String bizCode) {
        return CodelessEngine.pack(request.getAcnt(), request.getBody(), pageTag, getDateStr());
    }
}
