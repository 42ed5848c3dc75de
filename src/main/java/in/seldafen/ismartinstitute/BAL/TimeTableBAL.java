/*
 * Holds one timetable lecture: name, subject name, time and an int logo used as a drawable id by
 * TimeTableRecyclerAdapter. setData sets all four.
 */
package in.seldafen.ismartinstitute.BAL;

public class TimeTableBAL {

    public String name;
    /**
     * The field that TimeTableRecyclerAdapter.filter matches against.
     */
    public String subjectname;
    public String time;
    public int logo;

    public void setData(String name,String subjectname,String time,int logo) {
        this.name = name;
        this.subjectname = subjectname;
        this.time = time;
        this.logo = logo;
    }
}
