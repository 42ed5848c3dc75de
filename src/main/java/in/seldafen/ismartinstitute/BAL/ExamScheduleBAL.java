/*
 * Holds one exam schedule entry. Marks is kept as a String, so setData stores it unparsed
 * alongside date, name and subject.
 */
package in.seldafen.ismartinstitute.BAL;

public class ExamScheduleBAL {
    public String date;
    public String name;
    public String marks;
    public String subjectname;

    public void setData(String date,String name,String marks,String subjectname) {
        this.date = date;
        this.name = name;
        this.marks = marks;
        this.subjectname = subjectname;
    }
}
