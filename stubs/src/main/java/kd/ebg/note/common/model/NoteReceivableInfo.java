// Stand-in for the host platform: one receivable draft operation; drawerAccNo is the acting account.
package kd.ebg.note.common.model;

public class NoteReceivableInfo extends NoteInfo {
    private String opponentAccNo;

    public String getOpponentAccNo() { return opponentAccNo; }
    public void setOpponentAccNo(String opponentAccNo) { this.opponentAccNo = opponentAccNo; }
}
