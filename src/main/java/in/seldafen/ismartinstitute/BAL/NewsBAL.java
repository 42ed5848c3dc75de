/*
 * Holds one news item for NewsRecyclerAdapter, which displays date, title, message and logo.
 * setData fills all nine public fields in one call.
 */
package in.seldafen.ismartinstitute.BAL;

public class NewsBAL {

    public String id;
    public String schoolid;
    public String date;
    public String title;
    /**
     * Shown through Html.fromHtml, so it may contain HTML markup.
     */
    public String message;
    public String isvisible;
    public String lastmodifiedby;
    public String lastmodifiedon;
    /**
     * Drawable resource id used as the row thumbnail background.
     */
    public int logo;

    public void setData(String id,String schoolid,String date,String title,String message,String isvisible,
                        String lastmodifiedby,String lastmodifiedon,int logo) {
        this.id = id;
        this.schoolid = schoolid;
        this.date = date;
        this.title = title;
        this.message = message;
        this.isvisible = isvisible;
        this.lastmodifiedby = lastmodifiedby;
        this.lastmodifiedon = lastmodifiedon;
        this.logo = logo;
    }
}
