// Stand-in for the host platform: a receivable request as the host hands it to the plug-in.
package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class BankNoteReceivableRequest extends BankRequest {
    private List<NoteReceivableInfo> noteReceivableInfos;

    public List<NoteReceivableInfo> getNoteReceivableInfos() { return noteReceivableInfos; }
    public void setNoteReceivableInfos(List<NoteReceivableInfo> infos) { this.noteReceivableInfos = infos; }

    /** The host's name for it, though it holds receivable infos. */
    public NoteReceivableInfo[] getNotePayableInfosAsArray() {
        return noteReceivableInfos.toArray(new NoteReceivableInfo[0]);
    }
}
