/*
 * Holds one attendance record: date, status, lecture, name and an int logo. setData sets all five
 * public fields together.
 */
package in.seldafen.ismartinstitute.BAL;

public class AttandanceBAL {

    public String date;
    public String status;
    public String lecture;
    public String name;
    public int logo;

    public void setData(String date,String status,String lecture,String name,int logo) {
        this.date = date;
        this.status = status;
        this.lecture = lecture;
        this.name = name;
        this.logo = logo;
    }
}
