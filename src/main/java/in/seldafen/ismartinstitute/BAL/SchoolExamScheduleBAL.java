/*
 * Holds an id, exam name and marks as strings, all assigned together by setData.
 */
package in.seldafen.ismartinstitute.BAL;

public class SchoolExamScheduleBAL {
    public String id;
    public String examname;
    public String marks;

    public void setData(String id,String examname,String marks) {
        this.id = id;
        this.examname = examname;
        this.marks = marks;
    }
}
