// Stand-in for the host platform: a payable request as the host hands it to the plug-in.
package kd.ebg.note.business.notePayable.bank;

import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public class BankNotePayableRequest extends BankRequest {
    private List<NotePayableInfo> notePayableInfoList;

    public List<NotePayableInfo> getNotePayableInfoList() { return notePayableInfoList; }
    public void setNotePayableInfoList(List<NotePayableInfo> infos) { this.notePayableInfoList = infos; }

    public NotePayableInfo[] getNotePayableInfosAsArray() {
        return notePayableInfoList.toArray(new NotePayableInfo[0]);
    }
}
