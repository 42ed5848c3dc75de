/*
 * Holds one announcement's date, title, description and int logo; setData overwrites all four
 * fields at once.
 */
package in.seldafen.ismartinstitute.BAL;

public class AnnouncementBAL {

    public String date;
    public String title;
    public String desc;
    public int logo;

    public void setData(String date,String title,String desc,int logo) {
        this.date = date;
        this.title = title;
        this.desc = desc;
        this.logo = logo;
    }
}
