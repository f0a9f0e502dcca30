// Stand-in for the host platform: the conditions of a draft query.
package kd.ebg.note.business.noteDetail.bank;

import java.time.LocalDate;

public class BankNoteDetailRequestBody {
    private String tranType;
    private String draftType;
    private String noteNo;
    private String startNo;
    private String endNo;
    private LocalDate startIssueDate;
    private LocalDate endIssueDate;
    private LocalDate startDueDate;
    private LocalDate endDueDate;

    public String getTranType() { return tranType; }
    public void setTranType(String tranType) { this.tranType = tranType; }
    public String getDraftType() { return draftType; }
    public void setDraftType(String draftType) { this.draftType = draftType; }
    public String getNoteNo() { return noteNo; }
    public void setNoteNo(String noteNo) { this.noteNo = noteNo; }
    public String getStartNo() { return startNo; }
    public void setStartNo(String startNo) { this.startNo = startNo; }
    public String getEndNo() { return endNo; }
    public void setEndNo(String endNo) { this.endNo = endNo; }
    public LocalDate getStartIssueDate() { return startIssueDate; }
    public void setStartIssueDate(LocalDate startIssueDate) { this.startIssueDate = startIssueDate; }
    public LocalDate getEndIssueDate() { return endIssueDate; }
    public void setEndIssueDate(LocalDate endIssueDate) { this.endIssueDate = endIssueDate; }
    public LocalDate getStartDueDate() { return startDueDate; }
    public void setStartDueDate(LocalDate startDueDate) { this.startDueDate = startDueDate; }
    public LocalDate getEndDueDate() { return endDueDate; }
    public void setEndDueDate(LocalDate endDueDate) { this.endDueDate = endDueDate; }
}
