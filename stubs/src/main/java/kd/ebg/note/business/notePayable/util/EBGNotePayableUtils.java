// Stand-in for the host platform: records the state of draft operations.
package kd.ebg.note.business.notePayable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;

public class EBGNotePayableUtils {
    public static void setPaymentState(NoteInfo info, PaymentState state, String codeOrMsg, String bankMsg) {
        info.setStatus(state.getCode());
        info.setBankStatus(codeOrMsg);
        info.setBankMsg(bankMsg);
    }

    public static void setPaymentState(List<? extends NoteInfo> infos, PaymentState state, String codeOrMsg, String bankMsg) {
        for (NoteInfo info : infos) {
            setPaymentState(info, state, codeOrMsg, bankMsg);
        }
    }
}
