// Stand-in for the host platform: what a payable and a receivable draft operation have in common,
// including the state that the host keeps for it.
package kd.ebg.note.common.model;

public class NoteInfo {
    private String billNo;
    private String drawerAccNo;
    private String startNo;
    private String endNo;
    private String noteStatus;
    private String cirStatus;
    private String operationCode;
    private Integer status;
    private String bankStatus;
    private String bankMsg;

    public String getBillNo() { return billNo; }
    public void setBillNo(String billNo) { this.billNo = billNo; }
    public String getDrawerAccNo() { return drawerAccNo; }
    public void setDrawerAccNo(String drawerAccNo) { this.drawerAccNo = drawerAccNo; }
    public String getStartNo() { return startNo; }
    public void setStartNo(String startNo) { this.startNo = startNo; }
    public String getEndNo() { return endNo; }
    public void setEndNo(String endNo) { this.endNo = endNo; }
    public String getNoteStatus() { return noteStatus; }
    public void setNoteStatus(String noteStatus) { this.noteStatus = noteStatus; }
    public String getCirStatus() { return cirStatus; }
    public void setCirStatus(String cirStatus) { this.cirStatus = cirStatus; }
    public String getOperationCode() { return operationCode; }
    public void setOperationCode(String operationCode) { this.operationCode = operationCode; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    /** The bank's code, or the plug-in's message, that came with the state. */
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankMsg() { return bankMsg; }
    public void setBankMsg(String bankMsg) { this.bankMsg = bankMsg; }
}
