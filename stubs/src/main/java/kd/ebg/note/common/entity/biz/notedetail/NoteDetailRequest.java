// Stand-in for the host platform: a draft query as the host receives it, before it picks a bank's adapter.
package kd.ebg.note.common.entity.biz.notedetail;

public class NoteDetailRequest {
    private Body body = new Body();

    public Body getBody() { return body; }
    public void setBody(Body body) { this.body = body; }

    public static class Body {
        private String isNewECDS;

        public String getIsNewECDS() { return isNewECDS; }
        public void setIsNewECDS(String isNewECDS) { this.isNewECDS = isNewECDS; }
    }
}
