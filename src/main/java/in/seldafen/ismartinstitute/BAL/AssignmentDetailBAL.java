/*
 * Plain holder for one assignment row. It has seven public fields, all filled in one call to
 * setData, which copies each argument into the field of the same name without checks or
 * conversion.
 */
package in.seldafen.ismartinstitute.BAL;

public class AssignmentDetailBAL {

    public String date;
    public String subject;
    public String title;
    public String desc;
    public String sdate;
    public String column;
    public int logo;

    public void setData(String date,String subject,String title,String desc,String sdate,String column,int logo) {
        this.date = date;
        this.subject = subject;
        this.title = title;
        this.desc = desc;
        this.sdate = sdate;
        this.column = column;
        this.logo = logo;
    }
}
