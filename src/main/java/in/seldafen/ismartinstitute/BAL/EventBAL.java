/*
 * Holds one event record with its id fields, title, description, date and time, category,
 * visibility flag, last-modified fields, and two int fields, image and logo. Every field is
 * public, and setData assigns all fourteen in one call. A new instance has null strings and zero
 * ints until setData runs.
 */
package in.seldafen.ismartinstitute.BAL;

public class EventBAL {

    public String id;
    public String schoolid;
    public String ayid;
    public String divisionid;
    public String title;
    public String description;
    public String date;
    public String time;
    public String categoryid;
    public int image;
    public String isvisible;
    public String lastmodifiedby;
    public String lastmodifiedon;
    public int logo;

    /**
     * The arguments follow the field order exactly; since most are Strings, swapping two of them,
     * such as date and time, still compiles.
     */
    public void setData(String id,String schoolid,String ayid,String divisionid,String title,String description,
                        String date,String time,String categoryid,int image,String isvisible,
                        String lastmodifiedby,String lastmodifiedon,int logo) {
        this.id = id;
        this.schoolid = schoolid;
        this.ayid = ayid;
        this.divisionid = divisionid;
        this.title = title;
        this.description = description;
        this.date = date;
        this.time = time;
        this.categoryid = categoryid;
        this.image = image;
        this.isvisible = isvisible;
        this.lastmodifiedby = lastmodifiedby;
        this.lastmodifiedon = lastmodifiedon;
        this.logo = logo;
    }
}
